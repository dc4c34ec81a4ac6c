/*
 * Reads a Firestore document's Constant.USER_ID field as text; a missing field yields the string
 * "null".
 */
package com.se.passionfruitroom.chat.model.util

import com.google.firebase.firestore.QueryDocumentSnapshot

class ChatHistoryDataUtil {
    //TODO: complete this util.
    fun createChatHistoryData(document: QueryDocumentSnapshot){
        val roomId = document.get(Constant.USER_ID).toString()
        val chatRoomId = document.get(Constant.USER_ID).toString()

    }
}
