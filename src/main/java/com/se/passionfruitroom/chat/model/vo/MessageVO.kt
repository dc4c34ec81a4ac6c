/*
 * Holds one chat message: its id, text, photo link, message type, view type, translation and time.
 */
package com.se.passionfruitroom.chat.model.vo

import com.se.passionfruitroom.chat.model.util.MessageTypeUtil

data class MessageVO (
    var id:String,
    var message:String,
    var photoUrl:String,
    var messageType: MessageTypeUtil,
    var messageViewType:Int,
    var translatedMessage:String,
    var time:Long,
) {
}
