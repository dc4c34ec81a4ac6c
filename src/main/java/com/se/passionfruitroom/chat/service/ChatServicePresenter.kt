package com.se.passionfruitroom.chat.service

import android.util.Log

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.se.passionfruitroom.chat.model.data.ChatHistoryData
import com.se.passionfruitroom.chat.model.data.ChatRoomData
import com.se.passionfruitroom.chat.model.util.Constant
import java.util.Date

/**
 * Listens to the user's chat rooms and raises a local notification through chatService when a new
 * message arrives.
 */
class ChatServicePresenter(val chatService: IChatService): IChatServicePresenter {
    private val listeners = ArrayList<ListenerRegistration>()
    private val roomListeners = ArrayList<ListenerRegistration>()
    private var startRooms: Set<String>? = null
    private val lastMessageIds = HashMap<String, String>()

    /**
     * Listens for changes to the user document; each change starts the whole lookup chain again,
     * in place of the room listeners of the previous one.
     */
    override fun getChatHistory(userNode: String) {
        listeners += FirebaseFirestore.getInstance().collection(Constant.USERS)
            .document(userNode)
            .addSnapshotListener { values, e ->
                Log.d("GetUserChatHistory", values.toString())
                if (values != null) {
                    if (startRooms == null) startRooms = (values[Constant.CHAT_ROOMS] as? List<String>).orEmpty().toSet()
                    roomListeners.forEach { it.remove() }
                    roomListeners.clear()
                    if (values[Constant.CHAT_ROOMS] != null) {
                        val chatRoomList = values[Constant.CHAT_ROOMS] as List<String>
                        if (chatRoomList.isNotEmpty()) {
                            // Both the room id and userIdx are passed empty, so no user id is
                            // matched and the first user of each room is taken as the other
                            // participant.
                            getSenderInfo(chatRoomList.toMutableList(), "", "")
                        }
                    }
                }
            }
    }

    override fun getSenderInfo(
        chatRoomList: List<String>,
        chatRoomId: String,
        userIdx: String
    ) {
//        chatRoomId <-> senderId
        val senderList = arrayListOf<ChatRoomData>()
        // One query per room; results arrive asynchronously and in any order.
        for (chatRoom in chatRoomList) {
            FirebaseFirestore.getInstance()
                .collection(Constant.CHAT_ROOMS)
                .document(chatRoom)
                .collection(Constant.USERS)
                .get()
                .addOnCompleteListener {
                    // A failed query has no result to read and adds no entry.
                    if (!it.isSuccessful) return@addOnCompleteListener
                    var otherId = ""
//                    Retrieve 2 users' information in a chat room
                    val res = it.result
                    // Assumes every room holds at least two user documents; fewer makes the index
                    // lookup throw.
                    val firstUser = res!!.documents[0].get(Constant.USER_ID).toString()
                    val secUser = res.documents[1].get(Constant.USER_ID).toString()
                    // If both user ids equal userIdx, otherId stays empty and the later document
                    // lookup uses an empty id.
                    if (firstUser != userIdx) {
                        otherId = res.documents[0].id
                    } else if (secUser != userIdx) {
                        otherId = res.documents[1].id
                    }
                    val data = ChatRoomData(
                        chatRoom,
                        otherId
                    )
                    senderList.add(data)
                    if (senderList.isNotEmpty()) {
                        // Continues only when the last reply arrives; a room whose query fails
                        // never adds an entry, so the next step never runs.
                        if (senderList.size == chatRoomList.size) {
                            reOrderChatHistory(
                                senderList
                            )
                        }
                    }
                }
        }
    }

    override fun reOrderChatHistory(senderList: List<ChatRoomData>) {
        val chatHistoryList = arrayListOf<ChatHistoryData>()
        for (item in senderList) {
            val users = FirebaseFirestore.getInstance().collection(Constant.CHAT_ROOMS)
            // A snapshot listener, not a one-off read: each later change to this sender adds
            // another entry to chatHistoryList.
            roomListeners += users.document(item.chatRoomId)
                .collection(Constant.USERS).document(item.senderId)
                .addSnapshotListener { value, _ ->
//                    Listen for changes / addition of item for SENDER info
                    Log.d("SenderInfo", value.toString())
                    // A listener error comes with no snapshot and adds no entry.
                    if (value == null) return@addSnapshotListener
                    val displayNameValue = value.get(Constant.DISPLAY_NAME)
                    val userIdValue = value.get(Constant.USER_ID)
                    val avatarUrlValue = value.get(Constant.AVATAR_URL)
                    val updated = value.getDate(Constant.UPDATED)
                    val lastMessageValue = value.get(Constant.LAST_MESSAGE)
                    val typeValue = value.get(Constant.TYPE)
                    // A field that is missing or has a different type, for example a USER_ID
                    // stored as a string instead of a Long, is taken as empty, 0 or now.
                    val data = ChatHistoryData(
                        item.chatRoomId,
                        item.senderId,
                        (userIdValue as? Number)?.toLong() ?: 0L,
                        displayNameValue as? String ?: "",
                        avatarUrlValue as? String ?: "",
                        updated ?: Date(),
                        (typeValue as? Number)?.toLong() ?: 0L,
                        lastMessageValue as? String ?: ""
                    )
                    chatHistoryList.add(data)
                    if (chatHistoryList.isNotEmpty()) {
                        // Checks for exact equality, so the ordering runs once when every sender
                        // has reported; later updates push the size past senderList.size and are
                        // ignored.
                        if (chatHistoryList.size == senderList.size) {
                            // Descending by update time, so index 0 is the room updated most
                            // recently. With times 10, 30, 20 the order becomes 30, 20, 10.
                            val newList = chatHistoryList.sortedWith(compareByDescending { it.updated.time })
                            // Only the two most recently updated rooms are watched for messages.
                            registerToMessageHub(newList[0].chatRoomId)
                            if (newList.size > 1) {
                                registerToMessageHub(newList[1].chatRoomId)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Watches only the newest message of the room, ordered by CREATED, and notifies with its
     * sender and text when it is new: a room the user already had when the service started
     * notifies from its next message on, a room added later from its first, and a message is
     * notified once however often the room is watched again.
     */
    override fun registerToMessageHub(chatRoomId: String) {
        roomListeners += FirebaseFirestore.getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .orderBy(Constant.CREATED, Query.Direction.DESCENDING).limit(1)
            .addSnapshotListener { value, error ->
                if (error != null) {
                    Log.e("ListenToChatRoom", "Error ${error.message}")
                } else {
                    // An empty room produces no notification.
                    if (value != null && !value.isEmpty) {
                        Log.d("ChatService", value.documents[0].get(Constant.TEXT).toString())
                        Log.d("ChatService", value.documents[0].get(Constant.SENDER).toString())
                        val sender = value.documents[0].get(Constant.SENDER).toString()
                        val message = value.documents[0].get(Constant.TEXT).toString()
                        val previous = lastMessageIds.put(chatRoomId, value.documents[0].id)
                        if (previous != value.documents[0].id && (previous != null || startRooms?.contains(chatRoomId) != true)) {
                            chatService.createBasicNotification(chatRoomId, sender, message)
                        }
                    }
                }
            }
    }

    /**
     * Same query and notification as registerToMessageHub.
     */
    override fun registerToMessageHub2(chatRoomId: String) {
        FirebaseFirestore.getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .orderBy(Constant.CREATED, Query.Direction.DESCENDING).limit(1)
            .addSnapshotListener { value, error ->
                if (error != null) {
                    Log.e("ListenToChatRoom", "Error ${error.message}")
                } else {
                    if (value != null && !value.isEmpty) {
                        Log.d("ChatService", value.documents[0].get(Constant.TEXT).toString())
                        Log.d("ChatService", value.documents[0].get(Constant.SENDER).toString())
                        val sender = value.documents[0].get(Constant.SENDER).toString()
                        val message = value.documents[0].get(Constant.TEXT).toString()
                        chatService.createBasicNotification(chatRoomId, sender, message)
                    }
                }
            }
    }

    override fun removeListeners() {
        listeners.forEach { it.remove() }
        listeners.clear()
        roomListeners.forEach { it.remove() }
        roomListeners.clear()
    }
}
