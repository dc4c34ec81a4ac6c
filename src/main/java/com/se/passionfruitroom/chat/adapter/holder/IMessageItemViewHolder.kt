/*
 * Callback that gives a message row the translated text for its position.
 */
package com.se.passionfruitroom.chat.adapter.holder

interface IMessageItemViewHolder {
    fun updateTranslation(itemPosition: Int, textResult: String)
}
