/*
 * Chooses the view holder class for an inflated row from its integer view type. Text holders get
 * the item click listener, image holders get only the view and avatar, and only receiver text
 * holders get the translation callback.
 */
package com.se.passionfruitroom.chat.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import com.se.passionfruitroom.chat.adapter.MessageListAdapter
import com.se.passionfruitroom.chat.model.util.MessageViewType

object ViewHolderFactory {
	/**
	 * A viewType outside the four MessageViewType values falls back to a sender text holder
	 * instead of throwing.
	 */
	fun create(view: View, viewType: Int, itemClick: MessageListAdapter.OnItemClickListener,
	           updateTranslation: ReceiverMessageViewHolder.UpdateTranslatedData, avatar: String): RecyclerView.ViewHolder = when (viewType) {
		MessageViewType.SENDER.type -> SenderMessageViewHolder(view, avatar, itemClick)
		MessageViewType.RECEIVER.type -> ReceiverMessageViewHolder(view, itemClick, updateTranslation, avatar)
		MessageViewType.RECEIVER_IMAGE.type -> ReceiverImageMessageViewHolder(view, avatar)
		MessageViewType.SENDER_IMAGE.type -> SenderImageMessageViewHolder(view, avatar)
		else -> SenderMessageViewHolder(view, avatar, itemClick)
	}
}
