/*
 * Declares the storage the manager depends on: a key-value store for the rate-prompt date and
 * usage counters, and a source of image URIs.
 */
package com.lorvaria.touchpicretoucher.data.manager

import android.net.Uri

interface DataContract {
    interface Shared{
        //SharedPref
        fun getShowDate(): Long
        fun saveShowDate(currentDate: Long)
        fun getSavedImageCount(): Int
        fun saveSavedImageCount(count: Int)

        fun getBlurUseCount(): Int
        fun saveBlurUseCount(count: Int)
        fun getMosaicUseCount(): Int
        fun saveMosaicUseCount(count: Int)
    }

    interface FileService{
        //FileService
        fun getAllImages(): List<Uri>
    }

}
