package com.se.passionfruitroom.chat.model.util

/**
 * Lists the three kinds of message content: text, picture and emoticon.
 */
enum class MessageTypeUtil {
    TEXT,
    PICTURE,
    EMOTICON
}
