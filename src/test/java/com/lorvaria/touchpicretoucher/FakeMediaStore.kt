/*
 * Imitates the media provider for Robolectric tests, so the app's image queries, inserts, updates
 * and file opens all end up here. A row's id is its 1-based position in rows. insert hands that id
 * out, query lists it, update indexes back with it, and file names the image bytes after it.
 */
package com.lorvaria.touchpicretoucher

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * Test-only MediaStore ("media"): keeps each image's row in insertion order (the default order a
 * query gets) and its bytes in a file, so the gallery can list and open images and a save can be
 * read back.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * Index i holds the row whose id is i + 1. Rows are never removed, since delete does nothing.
     */
    val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       args: Array<out String>?, sortOrder: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply {
            // Every row is listed whatever the selection, projection or sort order, using the same
            // 1-based ids that insert returns; with three rows the query yields 1, 2, 3.
            rows.indices.forEach { addRow(arrayOf<Any>(it + 1L)) }
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Stores a copy of the values, so later changes by the caller don't reach the stored row;
        // null stores an empty row.
        rows.add(ContentValues(values ?: ContentValues()))
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // Id 1 maps to index 0, and an id that was never inserted throws. The method always
        // reports one row changed.
        rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
        return 1
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null

    fun file(uri: Uri) = File(context!!.cacheDir, "media_" + uri.lastPathSegment)

    /** Adds a PNG image as another app would; the newest gets the highest id. */
    fun add(image: Bitmap): Uri {
        val uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        file(uri).outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    companion object {
        fun register(): FakeMediaStore =
            Robolectric.buildContentProvider(FakeMediaStore::class.java).create("media").get()
    }
}
