/*
 * Use case that passes a saved-image count straight through to the Manager.
 */
package com.lorvaria.touchpicretoucher.domain

class SetImageSavedCountUseCase(private val manager: DomainContract.Manager) :
    DomainContract.SetImageSavedCountUseCase {
    override fun invoke(count: Int) {
        manager.setImageSavedCount(count)
    }
}
