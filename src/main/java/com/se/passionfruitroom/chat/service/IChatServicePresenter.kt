/*
 * getChatHistory passes room ids to getSenderInfo, whose results go to reOrderChatHistory, which
 * hands up to two most recently updated rooms to registerToMessageHub; removeListeners removes the
 * registered listeners.
 */
package com.se.passionfruitroom.chat.service

import com.se.passionfruitroom.chat.model.data.ChatRoomData

interface IChatServicePresenter {
    fun getChatHistory(userNode: String)
    fun getSenderInfo(
        chatRoomList: List<String>,
        chatRoomId: String,
        userIdx: String
    )
    fun reOrderChatHistory(senderList: List<ChatRoomData>)
    fun registerToMessageHub(chatRoomId: String)
    fun registerToMessageHub2(chatRoomId: String)
    fun removeListeners()
}
