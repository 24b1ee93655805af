/*
 * Lists every image in the device's shared MediaStore collection as content URIs, newest first, by
 * querying only each row's id and appending it to the collection URI.
 */
package com.lorvaria.touchpicretoucher.data.file_service

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import com.lorvaria.touchpicretoucher.data.manager.DataContract

class FileService(private val context: Context): DataContract.FileService {
    override fun getAllImages(): List<Uri> {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        // A null cursor gives an empty list. Rows come oldest first, reversed below.
        val cursor = context.contentResolver.query(
            collection, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} ASC"
        )
        val images = mutableListOf<Uri>()
        cursor?.use {
            // Looked up once rather than per row; throws IllegalArgumentException if the
            // projection lacks the id column.
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (it.moveToNext()) {
                // Each id becomes a content URI under the same collection, e.g. id 42 gives the
                // collection URI ending in /42.
                val uri = Uri.withAppendedPath(collection, it.getString(idColumn))
                images.add(uri)
            }
        }
        // Newest images first
        images.reverse()
        return images
    }
}
