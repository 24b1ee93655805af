/*
 * Creates the app's view models for saved-state owners, giving each only the dependencies its
 * constructor takes. create checks the requested class against a fixed list in order and builds
 * the first one that fits. The same repository and use case instances are shared by every view
 * model this factory builds.
 */
package com.lorvaria.touchpicretoucher.di

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.lorvaria.touchpicretoucher.core.BaseViewModel
import com.lorvaria.touchpicretoucher.domain.GetAllImagesUseCase
import com.lorvaria.touchpicretoucher.domain.GetBlurUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.GetImageSavedCountUseCase
import com.lorvaria.touchpicretoucher.domain.GetMosaicUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.SaveUseTimeUseCase
import com.lorvaria.touchpicretoucher.domain.SetBlurUseCountUseCase
import com.lorvaria.touchpicretoucher.domain.SetImageSavedCountUseCase
import com.lorvaria.touchpicretoucher.domain.SetMosaicUseCountUseCase
import com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenViewModel
import com.lorvaria.touchpicretoucher.presentation.selected_photo.SelectedPhotoViewModel
import com.lorvaria.touchpicretoucher.presentation.selected_photo.edit.EditViewModel
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.EraseViewModel
import com.lorvaria.touchpicretoucher.presentation.splash.SplashViewModel
import com.renbetra.ecosystem.data.EcosystemRepository

/**
 * This builds every view model from the same use cases and the one EcosystemRepository.
 */
class ViewModelFactory(
    private val ecosystem: EcosystemRepository,
    private val getBlurUseCount: GetBlurUseCountUseCase,
    private val setBlurUseCount: SetBlurUseCountUseCase,
    private val getMosaicUseCount: GetMosaicUseCountUseCase,
    private val setMosaicUseCount: SetMosaicUseCountUseCase,
    private val saveUseTime: SaveUseTimeUseCase,
    private val getImageSavedCount: GetImageSavedCountUseCase,
    private val setImageSavedCount: SetImageSavedCountUseCase,
    private val context: Context,
    private val getAllImages: GetAllImagesUseCase,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) :
    AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * The casts to T cannot be checked at runtime because T is erased, so the isAssignableFrom
     * test before each cast is what keeps them correct.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return when {
            // isAssignableFrom is true when the requested class equals or is a supertype of the
            // listed one, so order decides overlaps: a request for plain ViewModel matches this
            // first branch and gets an EraseViewModel.
            modelClass.isAssignableFrom(EraseViewModel::class.java) -> {
                EraseViewModel(
                    ecosystem,
                    getBlurUseCount,
                    setBlurUseCount,
                    getMosaicUseCount,
                    setMosaicUseCount
                ) as T
            }
            modelClass.isAssignableFrom(EditViewModel::class.java) -> {
                EditViewModel(ecosystem) as T
            }
            // Receives the same saveUseTime instance as the main screen view model.
            modelClass.isAssignableFrom(SelectedPhotoViewModel::class.java) -> {
                SelectedPhotoViewModel(
                    ecosystem,
                    saveUseTime,
                    getImageSavedCount,
                    setImageSavedCount
                ) as T
            }
            modelClass.isAssignableFrom(MainScreenViewModel::class.java) -> {
                // Only this view model receives the Context and the image-listing use case.
                MainScreenViewModel(ecosystem, context, getAllImages, saveUseTime) as T
            }
            // Reached only when none of the four classes above is assignable to the requested
            // type.
            modelClass.isAssignableFrom(BaseViewModel::class.java) -> {
                BaseViewModel(ecosystem) as T
            }
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                SplashViewModel(ecosystem) as T
            }
            else -> {
                // Any class outside this list fails here instead of being built by reflection, so
                // each new view model needs its own branch.
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}
