/*
 * Supplies square, centre-cropped image cells for an AbsListView grid, one per Uri in photoList,
 * with Glide loading each image into its cell.
 */
package com.lorvaria.touchpicretoucher.presentation.main_screen

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide

class MainScreenAdapter (
    private val context: Context,
    var photoList: List<Uri>,
    private val columnWidth: Int
) : BaseAdapter() {

    override fun getCount(): Int {
        return photoList.size
    }

    override fun getItem(position: Int): Any {
        return photoList[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids follow list order rather than the Uri.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val imageView: ImageView
        // Only new cells get their size and padding; a recycled view keeps what it was given here.
        if (convertView == null) {
            imageView = ImageView(context)
            imageView.layoutParams = AbsListView.LayoutParams(columnWidth, columnWidth)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setPadding(5, 5, 5, 5)
        } else {
            // The cast holds because getView only ever returns ImageViews.
            imageView = convertView as ImageView
        }
        Glide.with(context)
            .load(photoList[position])
            .into(imageView)

        return imageView
    }
}
