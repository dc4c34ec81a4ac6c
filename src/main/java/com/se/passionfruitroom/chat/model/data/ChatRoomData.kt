/*
 * Pairs a chat room id with a sender id; both fields are reassignable.
 */
package com.se.passionfruitroom.chat.model.data

data class ChatRoomData(var chatRoomId: String, var senderId: String)
