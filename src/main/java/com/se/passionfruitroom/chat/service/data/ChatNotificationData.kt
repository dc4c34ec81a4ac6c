package com.se.passionfruitroom.chat.service.data

/**
 * This data class contains information to present notification.
 * chatRoomId: the chat room id of this receiver message.
 * sender: the sender user's email/id.
 * message: the content of this message.
 * */
data class ChatNotificationData(val chatRoomId: String, val sender: String, val message: String)
