/*
 * Use case returning the mosaic use count, read directly from the injected Manager.
 */
package com.lorvaria.touchpicretoucher.domain

class GetMosaicUseCountUseCase(private val manager: DomainContract.Manager) :
    DomainContract.GetMosaicUseCountUseCase {
    override fun invoke(): Int {
        return manager.getMosaicUseCount()
    }
}
