/*
 * Keeps the bitmap being edited in observable LiveData with two snapshots: the image first passed
 * to setEditImage, which resetEdit restores, and the value captured by editOn, which cancel
 * restores. Together they let a tool session be abandoned without losing earlier work. save and
 * rotateBitmap replace the LiveData value with a new bitmap, and purchaseStatus is cached from
 * isPurchase on each onResume.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.edit

import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.lifecycle.MutableLiveData

import com.lorvaria.touchpicretoucher.core.BaseViewModel
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_FLIP_H
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_FLIP_V
import com.renbetra.ecosystem.data.EcosystemRepository

class EditViewModel(
    ecosystem: EcosystemRepository
) : BaseViewModel(ecosystem) {

    val imageEdit = MutableLiveData<Bitmap>()
    private var imageOriginal: Bitmap? = null

    private var imageTemp: Bitmap? = null

    var purchaseStatus = false
        private set


    fun setEditImage(image: Bitmap) {
        imageEdit.value = image
        imageOriginal = image
    }

    fun editOn() {
        // Call before a tool session starts: cancel restores whatever was captured here, or posts
        // null if editOn never ran.
        imageTemp = imageEdit.value
    }

    fun save(image: Bitmap?) {
        imageEdit.value = image
    }

    fun cancel() {
        imageEdit.value = imageTemp
    }

    fun resetEdit() {
        imageEdit.value = imageOriginal
    }


    /**
     * degrees is ignored when type is a flip. A rotation of 90 on a 400x300 source yields 300x400,
     * because createBitmap sizes the result to the transformed bounds.
     */
    fun rotateBitmap(degrees: Float, type: String? = null) {
        imageEdit.value?.let { source ->
            val matrix = Matrix()
            when (type) {
                EDIT_FLIP_H -> {
                    matrix.postScale(-1f, 1f, source.width / 2f, source.height / 2f)
                }
                EDIT_FLIP_V -> {
                    matrix.postScale(1f, -1f, source.width / 2f, source.height / 2f)
                }
                else->{
                    matrix.postRotate(degrees)
                }
            }
            val rotatedBitmap = Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
            )
            imageEdit.value = rotatedBitmap
        }
    }

    fun onResume() {
        // Only an exact true counts, so a null value reads as not purchased.
        purchaseStatus = isPurchase().value == true
    }


    fun logEvent(event: String) {
        com.renbetra.ecosystem.data.logEvent(event)
    }
}
