/*
 * Creates one data manager from DataFactory in onCreate and wraps it in one use case per stored
 * value or query, so every use case reads and writes the same store. The EcosystemRepository is
 * built after them from its preferences, purchase, ad and GDPR managers plus the application
 * context. Activities, view models and tests reach all of these through the App instance, which
 * Android creates before any screen exists.
 */
package com.lorvaria.touchpicretoucher.core

import android.app.Application

import com.lorvaria.touchpicretoucher.data.DataFactory
import com.lorvaria.touchpicretoucher.domain.GetAllImagesUseCase
import com.lorvaria.touchpicretoucher.domain.GetBlurUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.GetImageSavedCountUseCase
import com.lorvaria.touchpicretoucher.domain.GetMosaicUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.IsShowRateUsUseCase
import com.lorvaria.touchpicretoucher.domain.SaveUseTimeUseCase
import com.lorvaria.touchpicretoucher.domain.SetBlurUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.SetImageSavedCountUseCase
import com.lorvaria.touchpicretoucher.domain.SetMosaicUseCountUseCase
import com.renbetra.ecosystem.data.EcosystemRepository
import com.renbetra.ecosystem.data.SharedPref
import com.renbetra.ecosystem.data.gdpr.GDPRManager
import com.renbetra.ecosystem.data.purchase.PurchaseManagerImpl
import com.renbetra.ecosystem.data.sad.SADManagerImpl

/**
 * Builds the data layer, its use cases and the one EcosystemRepository that every view model gets
 * through the factory.
 */
open class App : Application() {
    /**
     * Every lateinit field here throws UninitializedPropertyAccessException if it is read before
     * onCreate has run; the tests call the use cases like functions, as in app.setBlurUseCount(0).
     */
    lateinit var ecosystem: EcosystemRepository
    lateinit var getBlurUseCount: GetBlurUseCountUseCase
    lateinit var setBlurUseCount: SetBlurUseCountUseCase
    lateinit var getMosaicUseCount: GetMosaicUseCountUseCase
    lateinit var setMosaicUseCount: SetMosaicUseCountUseCase
    lateinit var saveUseTime: SaveUseTimeUseCase
    lateinit var getImageSavedCount: GetImageSavedCountUseCase
    lateinit var setImageSavedCount: SetImageSavedCountUseCase
    lateinit var getAllImages: GetAllImagesUseCase
    lateinit var isShowRateUs: IsShowRateUsUseCase

    override fun onCreate() {
        super.onCreate()
        // The manager is built once and shared rather than made per use case, so a count written
        // by a set use case is what the matching get use case reads back.
        val manager = DataFactory.getManager(this)
        getBlurUseCount = GetBlurUseCountUseCase(manager)
        setBlurUseCount = SetBlurUseCountUseCase(manager)
        getMosaicUseCount = GetMosaicUseCountUseCase(manager)
        setMosaicUseCount = SetMosaicUseCountUseCase(manager)
        saveUseTime = SaveUseTimeUseCase(manager)
        getImageSavedCount = GetImageSavedCountUseCase(manager)
        setImageSavedCount = SetImageSavedCountUseCase(manager)
        getAllImages = GetAllImagesUseCase(manager)
        isShowRateUs = IsShowRateUsUseCase(manager)
        ecosystem = EcosystemRepository(
            SharedPref(this),
            PurchaseManagerImpl(),
            SADManagerImpl(),
            GDPRManager(),
            this
        )
    }
}
