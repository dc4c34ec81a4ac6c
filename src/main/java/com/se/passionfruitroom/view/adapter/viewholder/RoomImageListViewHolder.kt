/*
 * Wraps one image row of a room gallery and displays it by handing the given URL to a Fresco
 * SimpleDraweeView, which loads the image.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R

class RoomImageListViewHolder(
    val view: View
) : RecyclerView.ViewHolder(view) {

    fun bind(imageUrl: String) {
        val imageUri = Uri.parse(imageUrl)
        view.findViewById<SimpleDraweeView>(R.id.adapter_room_image_list_image).setImageURI(imageUri.toString())
    }
}
