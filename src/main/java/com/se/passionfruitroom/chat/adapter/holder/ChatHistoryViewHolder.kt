/*
 * Binds one row of the chat-history list from a ChatHistoryData, showing the partner's name,
 * avatar and last message, and passes taps to the adapter's click listener. bind is the main path
 * and runs once for each row shown. updateSenderInfo writes to the same name and avatar views from
 * separate values, so whichever of the two runs last decides what the row shows.
 */
package com.se.passionfruitroom.chat.adapter.holder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.ChatHistoryAdapter
import com.se.passionfruitroom.chat.model.data.ChatHistoryData
import com.squareup.picasso.Picasso

import java.util.Date

class ChatHistoryViewHolder(val view: View, val itemClick: ChatHistoryAdapter.OnItemClickListener) : RecyclerView.ViewHolder(view), IChatHistoryViewHolder {
    /**
     * Being lateinit, reading this before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatRoomId: String

    override fun updateSenderId(senderId: String) {

    }

    override fun updateReceiverId(receiverId: String) {

    }

    /**
     * Unlike bind, this loads the avatar at full size and does not check for an empty URL first.
     */
    override fun updateSenderInfo(userId: String, name: String, avatar: String, updated: Date) {
        view.findViewById<TextView>(R.id.adapter_chat_history_sender_name).text = name
        Picasso.with(view.context)
                .load(avatar)
                .into(view.findViewById<RoundedImageView>(R.id.adapter_chat_history_sender_avatar))
    }
    fun bind(chatHistoryData: ChatHistoryData) {
        view.findViewById<TextView>(R.id.adapter_chat_history_sender_name).text = chatHistoryData.displayName
        // The avatar is scaled to 50x50 and fitted inside the view without cropping; the load is
        // skipped when the partner has no avatar.
        if (!TextUtils.isEmpty(chatHistoryData.avatar)) {
            Picasso.with(view.context)
                    .load(chatHistoryData.avatar)
                    .resize(50, 50)
                    .centerInside()
                    .into(view.findViewById<RoundedImageView>(R.id.adapter_chat_history_sender_avatar))
        }
        view.findViewById<TextView>(R.id.adapter_chat_history_sender_last_message).text = chatHistoryData.lastMessage
        // Each bind replaces the listener, so a recycled view opens only the row it was bound to
        // last. A tap does nothing unless both the room id and the sender id are non-empty; null
        // counts as empty to TextUtils. userIdx, name and avatar are passed on unchecked.
        view.setOnClickListener {
            if(!TextUtils.isEmpty(chatHistoryData.chatRoomId) && !TextUtils.isEmpty(chatHistoryData.senderId)) {
                itemClick.invoke(
                        chatHistoryData.chatRoomId,
                        chatHistoryData.senderId,
                        chatHistoryData.userIdx,
                        chatHistoryData.displayName,
                        chatHistoryData.avatar
                )
            }
        }
    }
}
