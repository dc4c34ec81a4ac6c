/*
 * Binds an image message from the other party, showing the time, a photo thumbnail and the
 * partner's avatar. Tapping the thumbnail opens the full image. The avatar URL comes in through
 * the constructor, so it stays fixed for the life of the holder. The photo and the time come from
 * each MessageVO passed to bind.
 */
package com.se.passionfruitroom.chat.adapter.holder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.ImageDetailActivity
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.vo.MessageVO
import com.se.passionfruitroom.chat.util.TimeUtil
import com.squareup.picasso.Picasso

class ReceiverImageMessageViewHolder(val view: View, val receiverAvatar: String): RecyclerView.ViewHolder(view) {
    fun bind(messageVO: MessageVO) {
        // The time is set before the photo check, so it shows even when the message has no photo
        // URL.
        view.findViewById<TextView>(R.id.view_receiver_message_time).text = TimeUtil.getTimeAgo(messageVO.time, view.context)
        val image = view.findViewById(R.id.adapter_receiver_image_message_image) as ImageView

        // With no photo URL, no image is loaded and no click listener is set; a recycled view is
        // cleared of the image and listener it had before.
        if (!TextUtils.isEmpty(messageVO.photoUrl)) {
            // The photo is decoded to 350x350 and cropped to fill that box; the placeholder shows
            // until loading finishes.
            Picasso.with(view.context).
                    load(messageVO.photoUrl).
                    placeholder(R.drawable.ic_placeholder_image).
                    resize(350, 350).
                    centerCrop().
                    into(image)
            // The tap sends an explicit intent to ImageDetailActivity with the photo URL under
            // Constant.IMAGE_URL.
            image.setOnClickListener {
                val intent = Intent()
                intent.action = Constant.ACTION_OPEN_IMAGE_DETAIL
                intent.putExtra(Constant.IMAGE_URL, messageVO.photoUrl)
                intent.setClass(view.context, ImageDetailActivity::class.java)
                view.context.startActivity(intent)
            }
        } else {
            // Cancelling stops a pending load from this view's previous binding from landing in
            // the image after it has been cleared.
            Picasso.with(view.context).cancelRequest(image)
            image.setImageDrawable(null)
            image.setOnClickListener(null)
        }

        // With an empty avatar URL, the avatar view keeps whatever image it showed before.
        if (!TextUtils.isEmpty(receiverAvatar)) {
            Picasso.with(view.context)
                    .load(receiverAvatar)
                    .into(view.findViewById<RoundedImageView>(R.id.view_receiver_image_message_avatar))
        }
    }
}
