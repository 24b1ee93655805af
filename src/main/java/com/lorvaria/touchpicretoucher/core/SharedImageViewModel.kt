/*
 * Holds the bitmap in LiveData; setImage uses setValue, so it must run on the main thread, and
 * active observers get the change at once, null included.
 */
package com.lorvaria.touchpicretoucher.core

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-wide: the photo picked on the main screen, and the result the Edit and Erase screens
 * apply to it.
 */
class SharedImageViewModel : ViewModel() {
    private val _image = MutableLiveData<Bitmap>()
    val image: LiveData<Bitmap> get() = _image

    fun setImage(image: Bitmap?) {
        _image.value = image
    }
}
