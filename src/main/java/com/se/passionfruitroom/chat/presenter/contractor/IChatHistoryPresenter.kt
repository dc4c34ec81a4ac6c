/*
 * Contract for a chat history presenter: load history and node data for a user, look up senders of
 * listed rooms, reorder them, and remove listeners.
 */
package com.se.passionfruitroom.chat.presenter.contractor

import com.se.passionfruitroom.chat.model.data.ChatRoomData

interface IChatHistoryPresenter {
    fun getUserChatHistory(
        userNode: String,
        userIdx: String
    )

    fun getUserNodeData(
        userNode: String,
        userIdx: String,
        udid: String
    )

    fun getSenderInfo(chatRoomList: List<String>, userIdx: String)
    fun reOrderChatHistory(senderList: List<ChatRoomData>)
    fun removeListeners()
}
