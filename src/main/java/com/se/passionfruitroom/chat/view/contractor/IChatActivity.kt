package com.se.passionfruitroom.chat.view.contractor

import com.se.passionfruitroom.chat.model.vo.MessageVO

/**
 * Contract the chat screen implements so the chat logic can push room ids, user node ids, message
 * lists and translations to it without depending on the Activity class.
 */
interface IChatActivity {
    fun sendFirstMessage(chatRoomId: String)
    fun updateReceiverNodeId(receiverNodeId: String)
    fun updateSenderNodeId(senderNodeId: String)
    fun updateChatRoomId(chatRoomId: String)
    fun updateReceiverUDID(receiverUDID: List<String>)
    fun updateSenderUDID(senderUDID: List<String>)
    fun getChatRoomInfo()
    fun sendMessageAfterUpload(imageURL: String)
    /**
     * The newRoom flag passes through to this call unchanged, so one method serves both a newly
     * created room and an existing one.
     */
    fun getLatestChattingList(chatRoomId: String,
                              senderId: String,
                              userId: String,
                              senderAvatar: String,
                              receiverAvatar: String,
                              newRoom: Boolean)

    /**
     * Registers for messages in chatRoomId. lastMessage is taken along with the avatars needed
     * to render each incoming item.
     */
    fun registerToGetChatMessage(chatRoomId: String,
                                 senderId: String,
                                 userId: String,
                                 senderAvatar: String,
                                 receiverAvatar: String, lastMessage: String)

    fun initFirebase(chatRoomId: String, newRoom: Boolean)
    fun readyToStartChatting(receiverAvatar: String,
                             senderAvatar: String,
                             senderName: String,
                             receiverName: String)
    fun displayMessageList(messageList: List<MessageVO>)
    fun displayMessage(messageVO: MessageVO)
    fun displayLoadingBarWhenInitChatting(show: Boolean)
    fun hideLoadingBar()
    /**
     * position indexes the message list last given to displayMessageList, so it must still refer
     * to the same message when the result arrives.
     */
    fun updateTranslation(position: Int, textResult: String)
}
