/*
 * Use case that forwards a mosaic use count to Manager, dropping its result.
 */
package com.lorvaria.touchpicretoucher.domain

class SetMosaicUseCountUseCase(private val manager: DomainContract.Manager) :
    DomainContract.SetMosaicUseCountUseCase {
    override fun invoke(useCount: Int) {
        manager.setMosaicUseCount(useCount)
    }
}
