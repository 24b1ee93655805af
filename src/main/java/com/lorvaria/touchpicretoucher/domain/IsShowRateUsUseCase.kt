/*
 * Use case returning the Manager's isShowRateUs answer with no further logic.
 */
package com.lorvaria.touchpicretoucher.domain

class IsShowRateUsUseCase(private val manager: DomainContract.Manager) :
    DomainContract.IsShowRateUsUseCase {
    override fun invoke(): Boolean {
        return manager.isShowRateUs()
    }
}
