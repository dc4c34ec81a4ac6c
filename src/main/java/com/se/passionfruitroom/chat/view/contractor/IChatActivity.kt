package com.se.passionfruitroom.chat.view.contractor

import com.se.passionfruitroom.chat.model.vo.MessageVO

/**
 * Contract the chat screen implements so the chat logic can push room ids, user node ids, message
 * lists and translations to it without depending on the Activity class.
 */
interface IChatActivity {
    fun sendFirstMessage(mNodeChatRoom: String)
    fun updateReceiverNodeId(receiverNodeId: String)
    fun updateSenderNodeId(senderNodeId: String)
    fun updateChatRoomId(chatRoomID: String)
    fun updateReceiverUDID(receiverUUID: List<String>)
    fun updateSenderUDID(senderUUID: List<String>)
    fun getChatRoomInfo()
    fun sendMessageAfterUpload(imageURL: String)
    /**
     * The isNewRoom flag passes through to this call unchanged, so one method serves both a newly
     * created room and an existing one.
     */
    fun getLatestChattingList(nodeChatRoom: String,
                              sender: String,
                              userIDX: String,
                              senderAvatar: String,
                              receiverAvatar: String,
                              isNewRoom: Boolean)

    /**
     * Registers for messages in nodeChatRoom. lastMessage is taken along with the avatars needed
     * to render each incoming item.
     */
    fun registerToGetChatMessage(nodeChatRoom: String,
                                 sender: String,
                                 userIDX: String,
                                 senderAvatar: String,
                                 receiverAvatar: String, lastMessage: String)

    fun initFirebase(mNodeUserChat: String, isNewRoom: Boolean)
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
