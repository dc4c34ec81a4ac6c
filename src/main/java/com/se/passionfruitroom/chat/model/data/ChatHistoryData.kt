/*
 * Immutable value holding one chat history entry, with equality, hashing and copy generated by the
 * data class.
 */
package com.se.passionfruitroom.chat.model.data

import java.util.Date

data class ChatHistoryData(
		val chatRoomId: String,
		val senderId: String,
		val userIdx: Long,
		val displayName: String,
		val avatar: String,
		val updated: Date,
		val messageType: Long,
		val lastMessage: String
)
