/*
 * Use case that reads the blur use count by delegating to Manager.
 */
package com.lorvaria.touchpicretoucher.domain

class GetBlurUseCountUseCase(private val manager: DomainContract.Manager) :
    DomainContract.GetBlurUseCountUseCase {
    override fun invoke(): Int {
        return manager.getBlurUseCount()
    }
}
