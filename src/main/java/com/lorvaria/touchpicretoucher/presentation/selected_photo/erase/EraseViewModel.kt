/*
 * Holds the image for the blur and mosaic erase screen, using the same original, session snapshot
 * and LiveData scheme as the edit screen. It also keeps a use count per tool, loaded from use
 * cases at construction and persisted through the property setters. purchaseStatus is refreshed
 * from isPurchase on each onResume.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.erase

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

import com.lorvaria.touchpicretoucher.core.BaseViewModel
import com.lorvaria.touchpicretoucher.domain.GetBlurUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.GetMosaicUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.SetBlurUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.SetMosaicUseCountUseCase
import com.renbetra.ecosystem.data.EcosystemRepository

class EraseViewModel(
    ecosystem: EcosystemRepository,
    getBlurUseCount:GetBlurUseCountUseCase,
    private val setBlurUseCount:SetBlurUseCountUseCase,
    getMosaicUseCount:GetMosaicUseCountUseCase,
    private val setMosaicUseCount:SetMosaicUseCountUseCase
) : BaseViewModel(ecosystem) {

    var purchaseStatus = false
        private set

    var imageOriginal:Bitmap?=null
    private var imageTemp:Bitmap?=null
    var blurUseCount: Int=0
        set(value) {
            // Every assignment is persisted before it is stored, including the one in init, which
            // writes the loaded value straight back.
            setBlurUseCount(value)
            field=value
        }

    var mosaicUseCount: Int=0
        set(value) {
            setMosaicUseCount(value)
            field=value
        }


    val imageEdit = MutableLiveData<Bitmap>()

    init {
        blurUseCount=getBlurUseCount()
        mosaicUseCount=getMosaicUseCount()
    }
    /**
     * Unlike the edit screen, this accepts null, which clears both the shown image and the reset
     * target.
     */
    fun setImage(image:Bitmap?){
        imageEdit.value =image
        imageOriginal=image
    }

    fun editOn() {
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


    fun onResume(){
        purchaseStatus=isPurchase().value==true
    }

    fun logEvent(event:String){
        com.renbetra.ecosystem.data.logEvent(event)
    }
}
