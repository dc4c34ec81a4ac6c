/*
 * Shows one image picked for upload and wires its remove button to the adapter's listener.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.UploadImageListAdapter
import com.se.passionfruitroom.viewmodel.vo.UploadImageVO

class UploadImageViewHolder(
    val view: View,
    private val itemClickListener: UploadImageListAdapter.OnItemClickListener
) : RecyclerView.ViewHolder(view) {

    /**
     * Only the remove icon takes clicks, not the whole row. The remove callback reports the data
     * together with the index captured at this bind.
     */
    fun bind(data: UploadImageVO, index: Int) {
        val imageUri = Uri.parse(data.imagePath)

        view.findViewById<SimpleDraweeView>(R.id.adapter_upload_room_image).setImageURI(imageUri)

        view.findViewById<ImageView>(R.id.adapter_upload_room_remove).setOnClickListener {
            itemClickListener.onRemoveImageItemClick(data, index)
        }
    }
}
