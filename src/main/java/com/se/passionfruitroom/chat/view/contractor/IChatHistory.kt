/*
 * Declares the chat-history screen's contract: requesting history, showing results and loading
 * state, item clicks and sign-out.
 */
package com.se.passionfruitroom.chat.view.contractor

import com.se.passionfruitroom.chat.model.data.ChatHistoryData

interface IChatHistory {
    fun requestChatHistory()
    fun onSignOut()
    fun setUserNodeChat(userNode: String)
    fun hideLoading()
    fun displayChatHistory(chatHistoryList: List<ChatHistoryData>)
    fun initItemClick()
}
