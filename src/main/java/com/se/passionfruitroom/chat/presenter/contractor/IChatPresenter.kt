/*
 * Contract for a single chat room presenter: it listens to a room and loads its latest messages,
 * sends text and image messages with push notifications, keeps the room's last message and history
 * up to date, and translates messages. Most methods take the room's chatRoomId string, while
 * updateChatHistory also carries Int ids for sender, receiver and room.
 */
package com.se.passionfruitroom.chat.presenter.contractor

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage

interface IChatPresenter {
    fun registerToListenToChattingRoom(
        activity: Activity,
        chatRoomId: String,
        sender: String,
        userId: String,
        senderAvatar: String,
        receiverAvatar: String,
        lastMessage: String
    )

    /**
     * receiverUDID is a list, so one message can notify several receivers.
     */
    fun sendTextMessage(
        chatRoomId: String,
        message: String,
        sender: String,
        receiverUDID: List<String>,
        senderName: String,
        receiverUserNode: String,
        senderAvatar: String
    )

    /**
     * Takes a local imagePath plus a Context, unlike uploadImage, which takes a Uri and a
     * FirebaseStorage instance.
     */
    fun sendImageMessage(
        context: Context,
        chatRoomId: String,
        imagePath: String,
        sender: String,
        receiverUDID: List<String>,
        senderName: String,
        receiverUserNode: String,
        senderAvatar: String
    )

    fun createNodeChatRoom(
        userId: String,
        otherUserId: String,
        udid: String
    )

    /**
     * Addresses a single token, whereas the send methods take a list of receiver UDIDs.
     */
    fun sendPushNotification(
        token: String,
        priority: String,
        message: String,
        sender: String,
        chatRoomId: String,
        messageId: String,
        avatar: String
    )

    fun getLatestChattingList(
        activity: Activity,
        chatRoomId: String,
        sender: String,
        userId: String,
        senderAvatar: String,
        receiverAvatar: String,
        newRoom: Boolean
    )

    fun getParticipantInfo(
        chatRoomId: String,
        userId: String,
        newRoom: Boolean
    )

    fun updateLastMessage(
        chatRoomId: String,
        userNode: String,
        type: Int,
        lastMessage: String
    )

    fun updateChatHistory(
        chatRoomId: String,
        type: Int,
        senderId: Int,
        receiverId: Int,
        message: String,
        photoUrl: String,
        roomId: Int
    )

    fun displayImageMessage(
        documentSnapshot: QuerySnapshot,
        userId: String,
        senderAvatar: String,
        receiverAvatar: String
    )

    fun uploadImage(
        fileName: Uri,
        chatRoomId: String,
        storage: FirebaseStorage
    )

    /**
     * translate and updateTranslationForMessage share chatRoomId, itemPosition and messageId, so a
     * translated result can be written back to the same message and list row.
     */
    fun translate(
        chatRoomId: String,
        itemPosition: Int,
        to: String,
        content: String,
        messageId: String
    )

    fun getCurrentLanguageSettings(): String
    fun updateTranslationForMessage(
        chatRoomId: String,
        itemPosition: Int,
        translated: String,
        messageId: String,
        language: String
    )
}
