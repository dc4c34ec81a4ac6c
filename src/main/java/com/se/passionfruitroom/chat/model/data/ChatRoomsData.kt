/*
 * Wraps a single integer id in an immutable data class.
 */
package com.se.passionfruitroom.chat.model.data

data class ChatRoomsData(val id: Int)
