/*
 * Gson reads the JSON key nodeChatRoom into the chatRoomId string.
 */
package com.se.passionfruitroom.chat.model.response

import com.google.gson.annotations.SerializedName

data class NodeChatRoomResponse(
    @SerializedName("nodeChatRoom") val chatRoomId: String
)
