/*
 * Callbacks the chat service exposes; ChatServicePresenter calls createBasicNotification with the
 * sender and text of a room's newest message.
 */
package com.se.passionfruitroom.chat.service

interface IChatService {
    fun listOfChatRoom(chatRoomIdList: List<String>)
    fun createNotification(chatRoomId: String, senderName: String, message: String)
    fun updateNewMessage(message: String)
    fun createBasicNotification(chatRoomId: String, senderName: String, message: String)
}
