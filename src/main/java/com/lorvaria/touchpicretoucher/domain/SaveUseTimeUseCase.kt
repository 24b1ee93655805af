/*
 * Use case that records a use time by calling Manager.saveUseTime.
 */
package com.lorvaria.touchpicretoucher.domain

class SaveUseTimeUseCase(private val manager: DomainContract.Manager) :
    DomainContract.SaveUseTimeUseCase {
    override fun invoke() {
        manager.saveUseTime()
    }
}
