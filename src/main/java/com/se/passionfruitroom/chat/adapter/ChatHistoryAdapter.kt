/*
 * Lists chat rooms from the list given at construction, one ChatHistoryData per row, with binding
 * and click handling left to ChatHistoryViewHolder.
 */
package com.se.passionfruitroom.chat.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.holder.ChatHistoryViewHolder
import com.se.passionfruitroom.chat.model.data.ChatHistoryData

class ChatHistoryAdapter(val chatHistoryList: List<ChatHistoryData>, val userId: String, val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    /**
     * Each holder receives this listener when it is created and invokes it itself; the adapter
     * never calls it.
     */
    interface OnItemClickListener {
        fun invoke(chatRoomId: String, senderId: String, userIdx: Long, senderName: String, avatar: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder =
        ChatHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_chat_history, parent, false), onItemClickListener)

    /**
     * Rows read the list passed in; the adapter neither changes it nor issues notify calls.
     */
    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) = holder.bind(chatHistoryList[position])

    override fun getItemCount(): Int = chatHistoryList.size
}
