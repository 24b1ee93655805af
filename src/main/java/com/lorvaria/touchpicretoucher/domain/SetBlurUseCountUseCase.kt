/*
 * Use case that forwards a blur use count to Manager, dropping its result.
 */
package com.lorvaria.touchpicretoucher.domain

class SetBlurUseCountUseCase(private val manager: DomainContract.Manager) :
    DomainContract.SetBlurUseCountUseCase {
    override fun invoke(useCount: Int) {
        manager.setBlurUseCount(useCount)
    }
}
