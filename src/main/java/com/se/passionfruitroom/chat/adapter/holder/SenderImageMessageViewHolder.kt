/*
 * Binds an image message sent by the local user, showing a photo thumbnail, the time and the
 * sender's avatar. Tapping the thumbnail opens the full image. The avatar URL is fixed for each
 * holder through the constructor. Each bind reads the photo URL and the time from the MessageVO.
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

class SenderImageMessageViewHolder(val view: View, val avatar: String): RecyclerView.ViewHolder(view) {

    fun bind(messageVO: MessageVO) {
        val image = view.findViewById<ImageView>(R.id.adapter_sender_image_message_image)

        // The time, the image, the avatar and the click handler are all set only when a photo URL
        // exists; otherwise a recycled view is cleared of the image and listener it had before.
        if (!TextUtils.isEmpty(messageVO.photoUrl)) {
            // Because this is inside the photo check, a message without a photo URL leaves the
            // time text unchanged, so a recycled row keeps its earlier time.
            view.findViewById<TextView>(R.id.view_sender_image_message_time).text = TimeUtil.getTimeAgo(messageVO.time, view.context)

            // The photo is decoded to 350x350 and centre-cropped, with a placeholder shown until
            // it loads.
            Picasso.with(view.context).
                    load(messageVO.photoUrl).
                    placeholder(R.drawable.ic_placeholder_image).
                    resize(350, 350).
                    centerCrop().
                    into(image)

            // Unlike the receiver holders, the avatar load here does not check for an empty URL
            // first.
            Picasso.with(view.context)
                    .load(avatar)
                    .into(view.findViewById<RoundedImageView>(R.id.view_sender_message_avatar))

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
            // Cancelling stops a load still pending from the previous binding from filling the
            // image after it has been cleared.
            Picasso.with(view.context).cancelRequest(image)
            image.setImageDrawable(null)
            image.setOnClickListener(null)
        }

    }
}
