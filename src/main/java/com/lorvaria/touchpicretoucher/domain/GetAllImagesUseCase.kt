/*
 * Use case that returns the image Uri list straight from the injected Manager.
 */
package com.lorvaria.touchpicretoucher.domain

import android.net.Uri

class GetAllImagesUseCase(private val manager: DomainContract.Manager) :
    DomainContract.GetAllImagesUseCase {
    override fun invoke(): List<Uri> {
        return manager.getAllImages()
    }
}
