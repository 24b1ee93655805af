/*
 * Use case returning the saved-image count, read directly from the injected Manager.
 */
package com.lorvaria.touchpicretoucher.domain

class GetImageSavedCountUseCase(private val manager: DomainContract.Manager) :
    DomainContract.GetImageSavedCountUseCase {
    override fun invoke(): Int {
        return manager.getImageSavedCount()
    }
}
