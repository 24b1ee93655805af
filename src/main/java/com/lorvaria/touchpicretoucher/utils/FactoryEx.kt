package com.lorvaria.touchpicretoucher.utils

import androidx.fragment.app.Fragment
import com.lorvaria.touchpicretoucher.core.App
import com.lorvaria.touchpicretoucher.di.ViewModelFactory

fun Fragment.getViewModelFactory(owner: Fragment = this): ViewModelFactory {
    // requireActivity() throws IllegalStateException if the fragment is not attached, so call this
    // only from onCreate onward. The cast fails unless the application class is App.
    val ecosystem = (requireActivity().applicationContext as App).ecosystem
    val getBlurUseCount = (requireActivity().applicationContext as App).getBlurUseCount
    val setBlurUseCount = (requireActivity().applicationContext as App).setBlurUseCount
    val getMosaicUseCount = (requireActivity().applicationContext as App).getMosaicUseCount
    val setMosaicUseCount = (requireActivity().applicationContext as App).setMosaicUseCount
    val saveUseTime = (requireActivity().applicationContext as App).saveUseTime
    val getImageSavedCount = (requireActivity().applicationContext as App).getImageSavedCount
    val setImageSavedCount = (requireActivity().applicationContext as App).setImageSavedCount
    val getAllImages = (requireActivity().applicationContext as App).getAllImages

    // The application context goes in rather than the activity, so the factory never holds an
    // activity. The fragment given (this one by default) is passed as owner.
    return ViewModelFactory(
        ecosystem = ecosystem,
        getBlurUseCount = getBlurUseCount,
        setBlurUseCount = setBlurUseCount,
        getMosaicUseCount = getMosaicUseCount,
        setMosaicUseCount = setMosaicUseCount,
        saveUseTime = saveUseTime,
        getImageSavedCount = getImageSavedCount,
        setImageSavedCount = setImageSavedCount,
        context = requireActivity().applicationContext,
        getAllImages = getAllImages,
        owner = owner
    )
}
