/*
 * Callbacks that give a chat-history row its sender, receiver and sender-profile updates.
 */
package com.se.passionfruitroom.chat.adapter.holder

import java.util.Date

interface IChatHistoryViewHolder {
    fun updateSenderId(senderId: String)

    fun updateReceiverId(receiverId: String)

    fun updateSenderInfo(userId: String, name: String, avatar: String, updated: Date)
}
