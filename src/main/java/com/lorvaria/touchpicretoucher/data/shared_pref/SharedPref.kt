/*
 * Persists the rate-prompt date and three usage counters in one private preferences file, reading
 * each with a zero default and writing each through its own editor with apply.
 */
package com.lorvaria.touchpicretoucher.data.shared_pref

import android.content.Context

import com.lorvaria.touchpicretoucher.data.manager.DataContract
import com.lorvaria.touchpicretoucher.utils.constants.BLUR_USE_COUNT
import com.lorvaria.touchpicretoucher.utils.constants.MEASUREMENT
import com.lorvaria.touchpicretoucher.utils.constants.MOSAIC_USE_COUNT
import com.lorvaria.touchpicretoucher.utils.constants.SAVED_IMAGE
import com.lorvaria.touchpicretoucher.utils.constants.SHOW_DATE

class SharedPref(val context: Context): DataContract.Shared {
    /**
     * Opened once per instance; MODE_PRIVATE limits the file to this app.
     */
    private val sharedPreferences = context.getSharedPreferences(MEASUREMENT, Context.MODE_PRIVATE)
    override fun getShowDate(): Long {
        // Zero when nothing has been saved yet, which the manager reads as the prompt never having
        // been shown.
        return sharedPreferences.getLong(SHOW_DATE, 0L)
    }

    override fun saveShowDate(currentDate: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(SHOW_DATE, currentDate)
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply()
    }

    override fun getSavedImageCount(): Int {
        // A missing key reads as 0, the starting count on a fresh install.
        return sharedPreferences.getInt(SAVED_IMAGE, 0)
    }

    override fun saveSavedImageCount(count: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(SAVED_IMAGE, count)
        editor.apply()
    }

    override fun getBlurUseCount(): Int {
        return sharedPreferences.getInt(BLUR_USE_COUNT, 0)
    }

    override fun saveBlurUseCount(count: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(BLUR_USE_COUNT, count)
        editor.apply()
    }

    override fun getMosaicUseCount(): Int {
        return sharedPreferences.getInt(MOSAIC_USE_COUNT, 0)
    }

    override fun saveMosaicUseCount(count: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(MOSAIC_USE_COUNT, count)
        editor.apply()
    }
}
