/*
 * Builds one shared domain manager on first request, wiring preferences and MediaStore access into
 * it, and returns that same instance on every later call.
 */
package com.lorvaria.touchpicretoucher.data

import android.content.Context

import com.lorvaria.touchpicretoucher.data.file_service.FileService
import com.lorvaria.touchpicretoucher.data.manager.ManagerImpl
import com.lorvaria.touchpicretoucher.data.shared_pref.SharedPref
import com.lorvaria.touchpicretoucher.domain.DomainContract

object DataFactory {
    private var manager: DomainContract.Manager? = null

    fun getManager(context: Context): DomainContract.Manager {
        // Only the first call's context is used to build the manager; contexts passed on later
        // calls are ignored.
        if (manager == null) {
            val sharedPref = SharedPref(context)
            val fileService = FileService(context)
            manager = ManagerImpl(
                sharedPref,
                fileService
            )
        }
        return manager!!
    }
}
