/*
 * Implements the domain manager by handing counters and image lists to the injected store and file
 * service, while timing the session in memory to decide when to ask for a rating. Construction
 * starts the session clock, saveUseTime measures elapsed time from it, and isShowRateUs combines
 * that measurement with the stored show date and saved-image count.
 */
package com.lorvaria.touchpicretoucher.data.manager

import com.lorvaria.touchpicretoucher.domain.DomainContract
import com.lorvaria.touchpicretoucher.utils.constants.SAVED_IMAGE_COUNT
import com.lorvaria.touchpicretoucher.utils.constants.SIX_MONTHS
import com.lorvaria.touchpicretoucher.utils.constants.TWENTY_MINUTES

import java.util.Calendar

class ManagerImpl(
    private val sharedPreferences: DataContract.Shared,
    private val fileService: DataContract.FileService
) : DomainContract.Manager {

    /**
     * Wall-clock milliseconds at construction; it is never reset, so measured use time always
     * counts from when the manager was created.
     */
    private var startTime: Long
    private var useTimeInMilliseconds: Long = 0L
    /**
     * In-memory copy of the stored show date, kept equal to storage by saveShowDate.
     */
    private var showDate: Long

    override fun setBlurUseCount(count: Int) {
        sharedPreferences.saveBlurUseCount(count)
    }

    override fun setMosaicUseCount(count: Int) {
        sharedPreferences.saveMosaicUseCount(count)
    }

    init {
        showDate = sharedPreferences.getShowDate()
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        startTime = currentDate.time
    }

    override fun getAllImages() = fileService.getAllImages()
    override fun saveUseTime() {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        // Overwrites rather than adds: a start of 1,000,000 and a current time of 1,600,000 give
        // 600,000 ms.
        useTimeInMilliseconds = currentDate.time - startTime
    }

    // Shows rate-us at most once per ~6 months, after 20 minutes of use or more than 3 saved images
    override fun isShowRateUs(): Boolean {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        // 0 means the prompt was never shown.
        if (showDate == 0L || currentDate.time - showDate > SIX_MONTHS) {
            // Checked before the saved-count branch; clearing the measured time keeps it at zero
            // until saveUseTime runs again.
            if (useTimeInMilliseconds > TWENTY_MINUTES) {
                saveShowDate(currentDate.time)
                useTimeInMilliseconds = 0L
                return true
            }
            if (sharedPreferences.getSavedImageCount() > SAVED_IMAGE_COUNT) {
                saveShowDate(currentDate.time)
                return true
            }
        }
        return false
    }

    override fun getImageSavedCount() = sharedPreferences.getSavedImageCount()
    override fun setImageSavedCount(count: Int) {
        sharedPreferences.saveSavedImageCount(count)
    }

    /**
     * Updates memory and storage together, so later isShowRateUs calls in this process return
     * false until the interval has passed again.
     */
    private fun saveShowDate(currentDate: Long) {
        showDate = currentDate
        sharedPreferences.saveShowDate(currentDate)
    }

    override fun getBlurUseCount() = sharedPreferences.getBlurUseCount()
    override fun getMosaicUseCount() = sharedPreferences.getMosaicUseCount()
}
