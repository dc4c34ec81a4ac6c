/*
 * Requests one history row's room data and its sender's details.
 */
package com.se.passionfruitroom.chat.presenter.contractor

interface IChatHistoryItemPresenter {
    fun requestChatHistoryItemData(chatRoomId: String, userId: String)
    fun requestSenderDetailInfo(chatRoomId: String, userNode: String)
}
