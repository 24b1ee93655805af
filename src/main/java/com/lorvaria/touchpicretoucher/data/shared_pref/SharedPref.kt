package com.lorvaria.touchpicretoucher.data.shared_pref

import android.content.Context

import com.lorvaria.touchpicretoucher.data.manager.DataContract

class SharedPref(val context: Context): DataContract.Shared {
    /**
     * All values share one private preferences file. Renaming a key makes earlier stored values
     * read back as their defaults.
     */
    private val sharedPreferences = context.getSharedPreferences("meas", Context.MODE_PRIVATE)
    override fun getShowDate(): Long {
        // This returns 0 when nothing has been stored, which ManagerImpl treats as never shown.
        return sharedPreferences.getLong("showDate", 0L)
    }

    override fun saveShowDate(currentDate: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong("showDate", currentDate)
        // apply() writes to disk in the background. Reads made right afterwards already see the
        // new value.
        editor.apply()
    }

    override fun getSavedImageCount(): Int {
        return sharedPreferences.getInt("savedImage", 0)
    }

    override fun saveSavedImageCount(mileage: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt("savedImage", mileage)
        editor.apply()
    }

    override fun getBlurUseCount(): Int {
        return sharedPreferences.getInt("blurUseCount", 0)
    }

    override fun saveBlurUseCount(count: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt("blurUseCount", count)
        editor.apply()
    }

    override fun getMosaicUseCount(): Int {
        return sharedPreferences.getInt("mosaicUseCount", 0)
    }

    override fun saveMosaicUseCount(count: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt("mosaicUseCount", count)
        editor.apply()
    }
}
