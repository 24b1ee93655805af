package com.lorvaria.touchpicretoucher.utils

import androidx.fragment.app.Fragment
import com.lorvaria.touchpicretoucher.core.App
import com.lorvaria.touchpicretoucher.di.ViewModelFactory

fun Fragment.getViewModelFactory(owner: Fragment = this): ViewModelFactory {
    // requireActivity() throws IllegalStateException if the fragment is not attached, so call this
    // only from onCreate onward. The cast fails unless the application class is App.
    val app = requireActivity().applicationContext as App

    // The application context goes in rather than the activity, so the factory never holds an
    // activity. The fragment given (this one by default) is passed as owner.
    return ViewModelFactory(
        ecosystem = app.ecosystem,
        getBlurUseCount = app.getBlurUseCount,
        setBlurUseCount = app.setBlurUseCount,
        getMosaicUseCount = app.getMosaicUseCount,
        setMosaicUseCount = app.setMosaicUseCount,
        saveUseTime = app.saveUseTime,
        getImageSavedCount = app.getImageSavedCount,
        setImageSavedCount = app.setImageSavedCount,
        context = app,
        getAllImages = app.getAllImages,
        owner = owner
    )
}
