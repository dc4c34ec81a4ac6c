/*
 * Loads the user's chat rooms and keeps a live, newest-first chat history list in the view.
 * getUserNodeData uses the given user node or asks the API for one. getUserChatHistory then
 * watches the user document for room ids, getSenderInfo watches each room's users to find the
 * other participant, and reOrderChatHistory watches that participant's entry for name, avatar,
 * time and last message. The user document listener goes into listeners, and all room-level
 * listeners go into roomListeners, which is emptied on each user document change. removeListeners
 * stops all of these and the pending API request.
 */
package com.se.passionfruitroom.chat.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.model.data.ChatHistoryData
import com.se.passionfruitroom.chat.model.data.ChatRoomData
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.presenter.contractor.IChatHistoryPresenter
import com.se.passionfruitroom.chat.view.contractor.IChatHistory
import com.se.passionfruitroom.model.api.ApiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class ChatHistoryPresenter(val chatHistory: IChatHistory, val context: Context) :
    IChatHistoryPresenter {
    /**
     * Holds the user document listener registrations; each getUserChatHistory call adds one and
     * only removeListeners clears them.
     */
    private val listeners = ArrayList<ListenerRegistration>()
    /**
     * Holds every listener made by getSenderInfo and reOrderChatHistory; cleared on each user
     * document snapshot and in removeListeners.
     */
    private val roomListeners = ArrayList<ListenerRegistration>()
    /**
     * The pending user node request, kept so removeListeners can dispose it.
     */
    private var nodeRequest: Disposable? = null

    @SuppressLint("CheckResult")
    override fun getUserNodeData(userNode: String, userIdx: String, udid: String) {
        // A non-empty node skips the network call and goes straight to the Firestore lookup.
        if (!TextUtils.isEmpty(userNode)) {
            chatHistory.setUserNodeChat(userNode)
            getUserChatHistory(userNode, userIdx)
        } else {
            // The request runs on the IO scheduler and delivers on the main thread, since the
            // callbacks touch the view.
            nodeRequest = ApiHelper.create().requestNodeUser(userIdx, udid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (null != it) {
                        // A response with result false makes no view call at all, including
                        // hideLoading.
                        if (it.result) {
                            chatHistory.setUserNodeChat(it.userNode)
                            getUserChatHistory(it.userNode, userIdx)
                        }
                    }
                }, {
                    // Errors are only logged, so the view gets no hideLoading call on this path.
                    Log.d("GetUserNodeData", "${it.message}")
                })
        }
    }

    override fun getUserChatHistory(userNode: String, userIdx: String) {
        // This is a live listener, so every change to the user document restarts the whole lookup
        // chain below, in place of the room listeners of the previous one.
        listeners += FirebaseFirestore.getInstance()
            .collection(Constant.USERS)
            .document(userNode)
            .addSnapshotListener { snapshot, _ ->
                Log.d("GetUserChatHistory", "$snapshot")
                if (null != snapshot) {
                    roomListeners.forEach { it.remove() }
                    roomListeners.clear()
                    if (null != snapshot.get(Constant.CHAT_ROOMS)) {
                        val data = snapshot.get(Constant.CHAT_ROOMS) as List<String>
                        // An empty room list has nothing to load, so it hides the loading indicator.
                        if (data.isNotEmpty()) {
                            // A mutable copy is passed; getSenderInfo compares its size with the
                            // number of answered rooms.
                            getSenderInfo(data.toMutableList(), userIdx)
                        } else {
                            chatHistory.hideLoading()
                        }
                    } else {
                        chatHistory.hideLoading()
                    }
                } else {
                    chatHistory.hideLoading()
                }
            }
    }

    override fun getSenderInfo(chatRoomList: List<String>, userIdx: String) {
        // Collects one ChatRoomData per room, made of the room id and the other user's document
        // id; the listener closures keep it alive.
        val senderList: MutableList<ChatRoomData> = ArrayList()
        // Ids of rooms that have already answered with two users; its size tells when every room
        // has answered.
        val answeredRooms = HashSet<String>()
        // Each room gets its own live listener, and all of them write into the shared senderList.
        // Only a room's first answer counts: later snapshots of it add nothing.
        chatRoomList.forEach { chatRoomId ->
            roomListeners += FirebaseFirestore.getInstance()
                .collection(Constant.CHAT_ROOMS)
                .document(chatRoomId)
                .collection(Constant.USERS)
                .addSnapshotListener { snapshot, _ ->
                    if (null != snapshot) {
                        val data = snapshot.documents
                        // Only the first two documents are read, so a room needs at least two user
                        // entries; fewer hide the loading indicator.
                        if (data.isNotEmpty() && data.size >= 2) {
                            if (!answeredRooms.add(chatRoomId)) return@addSnapshotListener
                            val firstUser = data[0]
                            val secondUser = data[1]
                            // A missing user id field becomes the text null through toString.
                            val firstUserId = firstUser?.get(Constant.USER_ID).toString()
                            val secondUserId = secondUser?.get(Constant.USER_ID).toString()
                            // The document ids are kept, not the user id fields, because
                            // reOrderChatHistory uses them as document paths.
                            val firstUserChatHistoryId = firstUser.id
                            val secondUserChatHistoryId = secondUser.id
                            // Whichever user matches userIdx, the other is the sender: users [A,
                            // B] with userIdx A stores B's document id.
                            if (firstUserId == userIdx) {
                                senderList.add(
                                    ChatRoomData(
                                        chatRoomId,
                                        secondUserChatHistoryId
                                    )
                                )
                            } else if (secondUserId == userIdx) {
                                senderList.add(
                                    ChatRoomData(
                                        chatRoomId,
                                        firstUserChatHistoryId
                                    )
                                )
                            }

                            // Rooms whose two users both differ from userIdx add no entry but still
                            // count as answered. With 3 rooms, the reorder runs once, after the
                            // third room's first answer.
                            if (senderList.isNotEmpty() && answeredRooms.size == chatRoomList.size) {
                                reOrderChatHistory(senderList)
                            }
                        } else {
                            chatHistory.hideLoading()
                        }
                    } else {
                        chatHistory.hideLoading()
                    }
                }
        }
    }

    /**
     * Each sender listener adds to one list shared by all of them and sends the whole sorted list
     * to the view every time any of them fires.
     */
    override fun reOrderChatHistory(senderList: List<ChatRoomData>) {
        val chatHistoryList = ArrayList<ChatHistoryData>()

        senderList.forEach {
            val senderId = it.senderId
            // Firestore rejects an empty document path, so entries without a sender id get no
            // listener.
            if (!senderId.isNullOrEmpty()) {
                roomListeners += FirebaseFirestore.getInstance()
                    .collection(Constant.CHAT_ROOMS)
                    .document(it.chatRoomId)
                    .collection(Constant.USERS)
                    .document(senderId)
                    .addSnapshotListener { snapshot, _ ->
                        // A listener error comes with no snapshot and changes nothing shown.
                        if (null == snapshot) return@addSnapshotListener
                        val displayName = snapshot.get(Constant.DISPLAY_NAME)
                        val userId = snapshot.get(Constant.USER_ID)
                        val avatarUrl = snapshot.get(Constant.AVATAR_URL)
                        val updated = snapshot.get(Constant.UPDATED)
                        val lastMessage = snapshot.get(Constant.LAST_MESSAGE)
                        val type = snapshot.get(Constant.TYPE)
                        // If updated is not a Date, the current time is used, which puts this
                        // entry first after the sort.
                        val date = if (updated is Date) {
                            updated
                        } else {
                            Date()
                        }
                        // A missing, non-text or blank last message shows the generic new-message
                        // string.
                        var messageContent =
                            context.getString(R.string.you_have_new_message)
                        if (lastMessage is String && lastMessage.isNotBlank()) {
                            messageContent = lastMessage
                        }
                        // A field that is absent or has another type is taken as empty or 0. A
                        // Firestore integer arrives as a Long.
                        val data = ChatHistoryData(
                            it.chatRoomId,
                            senderId,
                            (userId as? Number)?.toLong() ?: 0L,
                            displayName as? String ?: "",
                            avatarUrl as? String ?: "",
                            date,
                            (type as? Number)?.toLong() ?: 0L,
                            messageContent
                        )
                        // Every snapshot appends a new entry, so a room that changes ends up with
                        // several entries here.
                        chatHistoryList.add(data)
                        // Sorts by updated time ascending, then reverses to get newest first.
                        val listSortedInDesc =
                            chatHistoryList.sortedWith(compareBy<ChatHistoryData> { historyData -> historyData.updated.time }).reversed()
                        // distinctBy keeps the first entry per display name, so only the newest
                        // survives: entries for one name at times 10 and 12 sort as 12, 10 and
                        // only 12 stays. Senders in different rooms who share a display name also
                        // collapse to one row.
                        val listRemovedDuplicateUser =
                            listSortedInDesc.distinctBy { historyData -> historyData.displayName }
                        chatHistory.displayChatHistory(listRemovedDuplicateUser)
                    }
            }
        }
    }

    /**
     * Disposes the node request and removes both groups of Firestore listeners.
     */
    override fun removeListeners() {
        nodeRequest?.dispose()
        listeners.forEach { it.remove() }
        listeners.clear()
        roomListeners.forEach { it.remove() }
        roomListeners.clear()
    }
}
