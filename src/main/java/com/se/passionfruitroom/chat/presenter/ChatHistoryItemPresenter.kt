/*
 * Fills one chat history row from Firestore using two chained snapshot listeners. The first
 * watches a chat room's users subcollection and picks the participant whose user id differs from
 * the given user. It passes that participant's and the other participant's document ids to the row
 * as sender and receiver, then starts the second listener on the sender's document. The second
 * listener passes that document's display name, user id, avatar link and update date to the row.
 * Each listener is kept in a field and removed before a new one is registered, so the presenter
 * keeps at most one of each active.
 */
package com.se.passionfruitroom.chat.presenter

import android.util.Log

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.se.passionfruitroom.chat.adapter.holder.IChatHistoryViewHolder
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.presenter.contractor.IChatHistoryItemPresenter

class ChatHistoryItemPresenter(val chatHistoryItem: IChatHistoryViewHolder) :
    IChatHistoryItemPresenter {
    private var roomUsersListener: ListenerRegistration? = null
    private var senderDetailListener: ListenerRegistration? = null

    override fun requestChatHistoryItemData(chatRoomId: String, userId: String) {
        // A rebind of the row replaces the listener of the previous binding.
        roomUsersListener?.remove()
        roomUsersListener = FirebaseFirestore.getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.USERS)
            .addSnapshotListener { value, error ->

                var senderId = ""

                // both participant documents are read below
                if (value!= null && value.documents.size> 1) {

                    // Only the first two documents are compared. Any further users in the room are
                    // ignored.
                    val firstUserId = "${value.documents[0].get(Constant.USER_ID)}"
                    val secondUserId = "${value.documents[1].get(Constant.USER_ID)}"

                    // For example, with ids A and B and userId B, document 0 is the sender. If
                    // both ids equal userId, neither branch runs and senderId stays empty.
                    if (firstUserId != userId) {
                        chatHistoryItem.updateSenderId(value.documents[0].id)
                        chatHistoryItem.updateReceiverId(
                            value.documents[1].id
                        )
                        senderId = value.documents[0].id

                    } else if (secondUserId != userId) {
                        chatHistoryItem.updateSenderId(value.documents[1].id)
                        chatHistoryItem.updateReceiverId(value.documents[0].id)
                        senderId = value.documents[1].id
                    }

                    // Runs on every snapshot of the users collection; each replaces the detail
                    // listener of the previous one.
                    requestSenderDetailInfo(chatRoomId,senderId)
                }
            }
    }

    override fun requestSenderDetailInfo(
        chatRoomId: String,
        userNode: String
    ) {

        // Removing the old listener here stops a previous sender's updates from overwriting the
        // row.
        senderDetailListener?.remove()
        senderDetailListener = FirebaseFirestore.getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.USERS)
            .document(userNode)
            .addSnapshotListener { value, error ->
                Log.d("SenderInfo", value.toString())

                // A listener error comes with no snapshot and changes nothing shown.
                if (value == null) return@addSnapshotListener
                // These fields are read untyped. The casts below throw if the name or avatar is
                // missing or not a string, and a missing update date throws at the non-null
                // assertion.
                val name = value.get(Constant.DISPLAY_NAME)
                val userId = value.get(Constant.USER_ID)
                val imageUrl = value.get(Constant.AVATAR_URL)
                val lastActivity = value.getDate(Constant.UPDATED)

                // The user id goes through string interpolation, so a missing field arrives as the
                // text "null".
                chatHistoryItem.updateSenderInfo(
                    "$userId",
                    name as String,
                    imageUrl as String,
                    lastActivity!!
                )

            }

    }
}
