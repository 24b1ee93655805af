/*
 * Holds the main screen's state as LiveData: storage permission status and the list of image URIs,
 * plus the file used for camera captures. Permission is checked once, in init, and is true only if
 * both read and write storage are granted. photoList stays unset until permitsObtained runs the
 * image use case. getNewFile creates and remembers a file in the app's external pictures
 * directory, and getNewPhotoFile returns that file later.
 */
package com.lorvaria.touchpicretoucher.presentation.main_screen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.text.format.DateFormat
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseViewModel
import com.lorvaria.touchpicretoucher.domain.GetAllImagesUseCase
import com.lorvaria.touchpicretoucher.domain.SaveUseTimeUseCase
import com.renbetra.ecosystem.data.EcosystemRepository
import java.io.File
import java.util.Date

class MainScreenViewModel (
    ecosystem:EcosystemRepository?,
    private val context: Context,
    private val getAllImages: GetAllImagesUseCase,
    private val saveUseTime: SaveUseTimeUseCase,
):BaseViewModel(ecosystem){

    /**
     * This is written only in init, so a permission granted at runtime is not reflected here. The
     * fragment reacts to the grant through its own permission callback.
     */
    private val isPermission = MutableLiveData<Boolean>()
    private val photoList = MutableLiveData<List<Uri>>()

    /**
     * Holds the last file returned by getNewFile. It stays null until the first call, and
     * getNewPhotoFile then returns null.
     */
    private var newPhoto: File? = null

    init {
        Log.d("TAG", "конструктор  MainScreenViewModel")
        isPermission.value = ((ActivityCompat.checkSelfPermission(context,
            Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED))
    }

    fun isPermission(): LiveData<Boolean> = isPermission
    fun getPhotoList(): LiveData<List<Uri>> = photoList

    fun permitsObtained() {
        photoList.value = getAllImages.invoke()
    }
    fun saveUseTime() {
        saveUseTime.invoke()
    }
    fun logEvent(event:String){
        com.renbetra.ecosystem.data.logEvent(event)
    }

    /**
     * The name is the current date formatted with the destination string resource, followed by the
     * image_ext resource. The file is remembered before it is returned so the camera result can
     * find it.
     */
    fun getNewFile(): File {
        val newPhoto = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            DateFormat.format(
                context.getString(R.string.destination),
                Date()
            ).toString() + context.getString(R.string.image_ext)
        )
        this.newPhoto = newPhoto
        return newPhoto
    }

    fun getNewPhotoFile():File?{
        return newPhoto
    }
}
