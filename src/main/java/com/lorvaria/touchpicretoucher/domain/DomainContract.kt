/*
 * Declares the domain boundary: a Manager interface for the data layer to implement, and one
 * single-method use-case interface per Manager operation, each called like a function through
 * operator invoke. Together they cover listing image Uris, reading and writing blur, mosaic and
 * saved-image counts, recording a use time, and deciding whether to show a rate-us prompt.
 */
package com.lorvaria.touchpicretoucher.domain

import android.net.Uri

interface DomainContract {
    interface Manager {
        fun getAllImages(): List<Uri>
        /**
         * Returns Unit?, unlike setImageSavedCount; the use case discards the result.
         */
        fun setBlurUseCount(count: Int): Unit?
        fun getBlurUseCount(): Int
        fun setMosaicUseCount(count: Int): Unit?
        fun getMosaicUseCount(): Int
        fun setImageSavedCount(count: Int)
        fun getImageSavedCount(): Int
        fun saveUseTime()
        fun isShowRateUs(): Boolean
    }

    interface GetAllImagesUseCase {
        operator fun invoke(): List<Uri>
    }
    interface SetBlurUseCountUseCase {
        operator fun invoke(useCount: Int)
    }
    interface GetBlurUseCountUseCase {
        operator fun invoke(): Int
    }
    interface SetMosaicUseCountUseCase {
        operator fun invoke(useCount: Int)
    }
    interface GetMosaicUseCountUseCase {
        operator fun invoke(): Int
    }
    interface GetImageSavedCountUseCase {
        operator fun invoke(): Int
    }
    interface SetImageSavedCountUseCase {
        operator fun invoke(count: Int)
    }
    interface SaveUseTimeUseCase {
        operator fun invoke()
    }

    interface IsShowRateUsUseCase {
        operator fun invoke(): Boolean
    }
}
