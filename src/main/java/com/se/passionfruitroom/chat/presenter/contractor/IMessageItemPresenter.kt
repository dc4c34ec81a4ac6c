/*
 * Lets a message row request translation of its content.
 */
package com.se.passionfruitroom.chat.presenter.contractor

interface IMessageItemPresenter {

    fun translate(itemPosition: Int, to: String, content: String, messageId: String)
}
