/*
 * Backs the chat message list: each MessageVO's messageViewType picks one of four layouts, and
 * ViewHolderFactory builds the matching holder with the click listener, this adapter as the
 * translation callback and the avatar of that side. Translated text returned by a holder is
 * written onto the message, and then that row is redrawn.
 */
package com.se.passionfruitroom.chat.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.holder.ReceiverImageMessageViewHolder
import com.se.passionfruitroom.chat.adapter.holder.ReceiverMessageViewHolder
import com.se.passionfruitroom.chat.adapter.holder.SenderImageMessageViewHolder
import com.se.passionfruitroom.chat.adapter.holder.SenderMessageViewHolder
import com.se.passionfruitroom.chat.adapter.holder.ViewHolderFactory
import com.se.passionfruitroom.chat.model.util.MessageViewType
import com.se.passionfruitroom.chat.model.vo.MessageVO

class MessageListAdapter(private var messageList: MutableList<MessageVO>, val itemClick: OnItemClickListener,
                         val receiverAvatar: String, val senderAvatar: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ReceiverMessageViewHolder.UpdateTranslatedData {

    interface OnItemClickListener {
        fun invoke(adapterPosition: Int, messageVO: MessageVO, view: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than these three, including an unknown value, gets the sender text
        // layout.
        val layout = when (viewType) {
            MessageViewType.RECEIVER.type -> R.layout.adapter_receiver_message
            MessageViewType.RECEIVER_IMAGE.type -> R.layout.adapter_receiver_image_message
            MessageViewType.SENDER_IMAGE.type -> R.layout.adapter_sender_image_message
            else -> R.layout.adapter_sender_message
        }
        // Both receiver types get receiverAvatar; every other type gets senderAvatar.
        val avatar = if (viewType == MessageViewType.RECEIVER.type || viewType == MessageViewType.RECEIVER_IMAGE.type) receiverAvatar else senderAvatar
        return ViewHolderFactory.create(LayoutInflater.from(parent.context).inflate(layout, parent, false), viewType, itemClick, this, avatar)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SenderMessageViewHolder -> holder.bind(messageList[position])
            is ReceiverMessageViewHolder -> holder.bind(messageList[position])
            is SenderImageMessageViewHolder -> holder.bind(messageList[position])
            is ReceiverImageMessageViewHolder -> holder.bind(messageList[position])
        }
    }

    /**
     * The stored value is used unchanged as the RecyclerView view type, so it must match the
     * checks in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = messageList[position].messageViewType

    override fun getItemCount(): Int = messageList.size

    /**
     * The position must still be inside the list, or updateTranslation throws an index error.
     */
    override fun update(position: Int, translated: String) = updateTranslation(position, translated)

    fun getList(): List<MessageVO> = messageList

    /**
     * Out-of-range positions such as -1 give null instead of throwing.
     */
    fun getItemAt(position: Int): MessageVO? = messageList.getOrNull(position)

    fun addMessage(messageVO: MessageVO) {
        // Only appends; the caller must notify the adapter for the row to appear.
        messageList.add(messageVO)
    }

    fun updateMessageList(list: MutableList<MessageVO>) {
        // Replaces the backing list without a notify call, and later adds go to the new list.
        messageList = list
    }

    fun updateTranslation(itemPosition: Int, textResult: String) {
        messageList[itemPosition].translatedMessage = textResult
        notifyItemChanged(itemPosition)
    }
}
