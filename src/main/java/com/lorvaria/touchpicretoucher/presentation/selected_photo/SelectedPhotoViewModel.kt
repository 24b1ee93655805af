/*
 * Holds the bitmap shown on screen and writes it to shared storage, either as it is or with a
 * watermark centred on a copy. The resulting URI is published through imageSavedUri for the screen
 * to share. Below Android Q it writes a JPEG to the app's external pictures folder, adds a copy to
 * MediaStore, and returns a FileProvider URI. On Q and later it creates a pending MediaStore
 * entry, writes a PNG into it, and then clears the pending flag. It also keeps a saved-image count
 * and a cached purchase flag, and passes events and use time on to the injected services.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseViewModel
import com.lorvaria.touchpicretoucher.domain.GetImageSavedCountUseCase
import com.lorvaria.touchpicretoucher.domain.SaveUseTimeUseCase
import com.lorvaria.touchpicretoucher.domain.SetImageSavedCountUseCase
import com.renbetra.ecosystem.data.EcosystemRepository
import com.renbetra.ecosystem.data.logEvent as logAnalyticsEvent
import java.io.File
import java.io.FileOutputStream

class SelectedPhotoViewModel(
    ecosystem: EcosystemRepository,
    private val saveUseTime: SaveUseTimeUseCase,
    private val getImageSavedCount: GetImageSavedCountUseCase,
    private val setImageSavedCount: SetImageSavedCountUseCase
) : BaseViewModel(ecosystem) {

    private val _imageEdit = MutableLiveData<Bitmap>()
    val imageEdit: LiveData<Bitmap> get() = _imageEdit

    /**
     * Can be set to null when the Q+ insert fails; the fragment skips null values.
     */
    private val _imageSavedUri = MutableLiveData<Uri>()
    val imageSavedUri: LiveData<Uri> get() = _imageSavedUri

    /** The saved image the screen last shared. */
    var savedImageUri: Uri? = null

    /**
     * Written only by onResume, so it is false until the first resume.
     */
    private var _purchaseStatus = false
    val purchaseStatus: Boolean get() = _purchaseStatus

    fun setImageBitmap(image: Bitmap) {
        _imageEdit.value = image
    }

    fun saveUseTime() {
        saveUseTime.invoke()
    }

    /**
     * Does nothing when no bitmap has been set; the watermarked copy is saved, never the on-screen
     * bitmap.
     */
    fun saveImageWithWatermark(context: Context) {
        _imageEdit.value?.let { getImageWithWatermark(it, context) }?.let { saveImage(it, context) }
    }

    fun saveImageWithOutWatermark(context: Context) {
        _imageEdit.value?.let { saveImage(it, context) }
    }

    private fun saveImage(image: Bitmap, context: Context) {
        _imageSavedUri.value = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveImageInLegacy(image, context)
        } else {
            saveImageInQ(image, context)
        }
    }

    private fun getImageWithWatermark(image: Bitmap, context: Context): Bitmap {
        // The copy keeps the source's size and pixel config, so the original bitmap is left
        // unchanged.
        val result = Bitmap.createBitmap(image.width, image.height, image.config)
        val canvas = Canvas(result)
        canvas.drawBitmap(image, 0f, 0f, null)
        val watermark = BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark)
        // Centres the watermark; for example, on a 1080x1920 image a 200x100 watermark is drawn at
        // (440, 910).
        canvas.drawBitmap(
            watermark,
            image.width / 2f - watermark.width / 2f,
            image.height / 2f - watermark.height / 2f,
            null
        )
        return result
    }

    private fun saveImageInLegacy(image: Bitmap, context: Context): Uri {
        val filename = "IMG_" + System.currentTimeMillis() + ".jpg"
        val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(path, filename)
        // The use block closes the stream after the JPEG is written at quality 100.
        FileOutputStream(file).use {
            image.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        // This adds a second copy to the MediaStore images collection; its returned URI is not
        // used, and the shared URI points to the app's own file.
        MediaStore.Images.Media.insertImage(context.contentResolver, image, filename, filename)
        // The authority is the package name plus ".provider", and it has to match a FileProvider
        // declared for the app.
        return FileProvider.getUriForFile(context, "${context.applicationContext?.packageName}" + ".provider", file)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveImageInQ(image: Bitmap, context: Context): Uri? {
        // Written as PNG below, so named and typed as PNG.
        val filename = "IMG_" + System.currentTimeMillis() + ".png"
        // The entry stays pending until the image data has been written
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val contentResolver = context.contentResolver
        // If the insert returns null, no stream is opened and the function returns null.
        val imageUri = contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        val outputStream = imageUri?.let { contentResolver?.openOutputStream(it) }
        outputStream?.use {
            image.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        outputStream?.flush()
        outputStream?.close()

        // Clearing means the update writes only IS_PENDING = 0, which makes the finished entry
        // visible.
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        if (imageUri != null) {
            contentResolver?.update(imageUri, contentValues, null, null)
        }
        return imageUri
    }

    /**
     * Reads the stored count and writes it back plus one, so 3 becomes 4.
     */
    fun imageSaved(){
        val count = getImageSavedCount.invoke()
        setImageSavedCount.invoke(count + 1)
    }

    fun onResume() {
        // Comparing with true turns a null purchase value into false.
        _purchaseStatus = isPurchase().value == true
    }

    fun logEvent(event: String) {
        logAnalyticsEvent(event)
    }

}
