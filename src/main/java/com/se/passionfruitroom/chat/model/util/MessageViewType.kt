package com.se.passionfruitroom.chat.model.util

/**
 * Maps sender and receiver rows, plain or image, to the ints 0 to 3 held in type.
 */
enum class MessageViewType (val type: Int){
    SENDER(0),
    RECEIVER(1),
    RECEIVER_IMAGE(2),
    SENDER_IMAGE(3);
}
