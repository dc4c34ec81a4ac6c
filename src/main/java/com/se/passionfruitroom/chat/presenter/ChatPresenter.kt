/*
 * Drives the chat screen. It reads and writes a room's participants and messages in Firestore,
 * uploads images to Firebase Storage, calls a REST API for room creation, history and translation,
 * and posts push notifications over HTTP. Results reach the view in a chain. createNodeChatRoom
 * hands the view a room id, getParticipantInfo works out who is sender and who is receiver, and
 * getLatestChattingList shows the stored messages and asks the view to register for live updates.
 * registerToListenToChattingRoom then passes each new message to the view. The only state kept
 * here is the one live listener registration, which is replaced on every registration, and sending
 * a message writes a document first and then notifies each of the receiver's device tokens.
 */
package com.se.passionfruitroom.chat.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.firebase.FirebaseUtil
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.util.MessageTypeUtil
import com.se.passionfruitroom.chat.model.util.MessageVOUtil
import com.se.passionfruitroom.chat.model.util.MessageViewType
import com.se.passionfruitroom.chat.model.vo.MessageVO
import com.se.passionfruitroom.chat.presenter.contractor.IChatPresenter
import com.se.passionfruitroom.chat.util.LanguageUtil
import com.se.passionfruitroom.chat.view.contractor.IChatActivity
import com.se.passionfruitroom.model.api.ApiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Every result reaches the UI only through chatView calls; the presenter returns nothing to its
 * callers except the language code.
 */
class ChatPresenter(val chatView: IChatActivity) : IChatPresenter {
    /**
     * Live listener on the newest message of the current room. It is kept so that the next
     * registration can remove it first, leaving at most one such listener from this presenter.
     */
    private var chatRoomListener: ListenerRegistration? = null

    override fun updateChatHistory(
        chatRoomId: String,
        type: Int,
        senderId: Int,
        receiverId: Int,
        message: String,
        photoUrl: String,
        roomId: Int
    ) {

        // The call runs on an IO thread and is observed on the main thread; neither completion nor
        // error is passed on to the view.
        ApiHelper.create().updateChatHistory(chatRoomId, type, senderId, receiverId, message, photoUrl, roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {


            }, onComplete = {

            })

    }

    override fun uploadImage(fileName: Uri, chatRoomId: String, storage: FirebaseStorage) {
        // The object path is chat rooms / room id / the whole Uri string, so the same local Uri
        // uploaded twice into one room points at the same object.
        val storageReference: StorageReference = storage.reference
            .child(Constant.CHAT_ROOMS)
            .child(chatRoomId)
            .child(fileName.toString())
        val task: UploadTask = storageReference.putFile(fileName)

        task.addOnFailureListener {
        }.addOnSuccessListener {
            // The download URL is requested only after the upload succeeds, and the view gets that
            // remote URL, not the local Uri, to send as the image message.
            storageReference.downloadUrl.addOnSuccessListener {
                chatView.sendMessageAfterUpload(it.toString())
            }
        }
    }



    override fun getCurrentLanguageSettings(): String {
        // Returns the three-letter ISO 639-2 code of the default locale, for example "eng" for
        // English; the readers below pass it through LanguageUtil.getLanguageForTranslation before
        // it is attached to a message.
        return Locale.getDefault().getISO3Language()
    }

    override fun updateTranslationForMessage(
        chatRoomId: String,
        itemPosition: Int,
        translated: String,
        messageId: String,
        language: String
    ) {
        // Builds {TRANSLATED_MESSAGE: {language: translated}}. Because update sets the whole field
        // to this map, storing a second language replaces the first instead of adding beside it.
        val translatedMap = hashMapOf(language to translated)
        val itemMap = hashMapOf(Constant.TRANSLATED_MESSAGE to translatedMap)
        // Firestore update fails when the message document does not exist; nothing here reacts to
        // that outcome.
        FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .document(messageId)
            .update(itemMap)
    }


    @SuppressLint("CheckResult")
    override fun translate(chatRoomId: String, itemPosition: Int, to: String, content: String, messageId: String) {

        // The request runs on IO and the result is handled on the main thread, so the chatView
        // calls inside are safe for UI work.
        ApiHelper.create()
            .requestTranslate(to, content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The comparison ignores case. If the API returns the same text, for example
                // "Hello" for "hello", nothing is shown or stored, so a message already in the
                // target language gets no translation entry.
                if(content.toLowerCase() != it.textResult.toLowerCase()) {
                    chatView.updateTranslation(itemPosition, it.textResult)
                    // The translation is stored under the target code `to`. The room listener
                    // skips any message that has a translation field, so this write does not make
                    // the message appear again.
                    updateTranslationForMessage(chatRoomId, itemPosition, it.textResult, messageId, to)
                }
            },{
                // A failed translation is only logged; the view keeps the original text.
                Log.d("TranslateForChat", "${it.message}")
            })
    }



    @SuppressLint("CheckResult")
    override fun createNodeChatRoom(userId: String, otherUserId: String, udid: String) {

        // Asks the backend for the room between the two users and this device. The error branch is
        // empty, so on failure the view is never given a room id.
        ApiHelper.create()
            .requestNodeChatRoom(userId, otherUserId, udid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ nodeChatRoomResult ->
                if(nodeChatRoomResult != null) {
                    // initFirebase is called with the new id and true before the view stores that
                    // id via updateChatRoomId.
                    chatView.initFirebase(nodeChatRoomResult.chatRoomId, true)
                    chatView.updateChatRoomId(nodeChatRoomResult.chatRoomId)
                }
            }, {

            })
    }



    override fun getParticipantInfo(chatRoomId: String, userId: String, newRoom: Boolean) {
        // Reads the USERS subcollection of the room, which holds one document per participant.
        FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.USERS)
            .get()
            .addOnCompleteListener { task ->
                // A failed query has no result to read and starts nothing.
                if (!task.isSuccessful) return@addOnCompleteListener
                val snapshot: QuerySnapshot? = task.result

                if (snapshot != null) {
                    if (!snapshot.isEmpty) {
                        // The code takes documents 0 and 1 as the two participants. Whichever
                        // one's USER_ID equals userId becomes the sender, and the other becomes
                        // the receiver.
                        val userIdForUserA: String =
                            snapshot.documents[0].get(Constant.USER_ID).toString()
                        val userIdForUserB: String =
                            snapshot.documents[1].get(Constant.USER_ID).toString()
                        // UDID is cast to a list of strings; these are the device tokens that
                        // sendTextMessage and sendImageMessage later notify one by one.
                        val udidForUserA: List<String> =
                            snapshot.documents[0].get(Constant.UDID) as List<String>
                        val udidForUserB: List<String> =
                            snapshot.documents[1].get(Constant.UDID) as List<String>
                        var senderNodeId: String
                        var receiverNodeId: String
                        val senderAvatar: String
                        val receiverAvatar: String

                        // Example: documents [A with USER_ID "7", B with USER_ID "9"] and userId
                        // "9". The comparison fails, the else branch runs, B's document id becomes
                        // the sender node and A's the receiver node.
                        if (userIdForUserA == userId) {
                            senderNodeId = snapshot.documents[0].id
                            receiverNodeId = snapshot.documents[1].id
                            chatView.updateSenderNodeId(senderNodeId)
                            chatView.updateReceiverNodeId(receiverNodeId)
                            chatView.updateSenderUDID(udidForUserA)
                            chatView.updateReceiverUDID(udidForUserB)

                            senderAvatar = snapshot.documents[0].get(Constant.AVATAR_URL).toString()
                            receiverAvatar =
                                snapshot.documents[1].get(Constant.AVATAR_URL).toString()
                            val senderName =
                                snapshot.documents[0].get(Constant.DISPLAY_NAME).toString()
                            val receiverName =
                                snapshot.documents[1].get(Constant.DISPLAY_NAME).toString()
                            // The argument order is receiver avatar, sender avatar, sender name,
                            // receiver name; the avatars come before the names, in the opposite
                            // sender/receiver order.
                            chatView.readyToStartChatting(
                                receiverAvatar,
                                senderAvatar,
                                senderName,
                                receiverName
                            )
                        } else {
                            senderNodeId = snapshot.documents[1].id
                            receiverNodeId = snapshot.documents[0].id
                            chatView.updateSenderNodeId(senderNodeId)
                            chatView.updateReceiverNodeId(receiverNodeId)
                            chatView.updateSenderUDID(udidForUserB)
                            chatView.updateReceiverUDID(udidForUserA)


                            senderAvatar = snapshot.documents[1].get(Constant.AVATAR_URL).toString()
                            receiverAvatar =
                                snapshot.documents[0].get(Constant.AVATAR_URL).toString()
                            val senderName =
                                snapshot.documents[1].get(Constant.DISPLAY_NAME).toString()
                            val receiverName =
                                snapshot.documents[0].get(Constant.DISPLAY_NAME).toString()
                            chatView.readyToStartChatting(
                                receiverAvatar,
                                senderAvatar,
                                senderName,
                                receiverName
                            )
                        }
                        //display messages
                        chatView.getLatestChattingList(
                            chatRoomId,
                            senderNodeId,
                            senderNodeId,
                            senderAvatar,
                            receiverAvatar,
                            newRoom
                        )
                    }
                }
            }

    }

    override fun getLatestChattingList(
        activity: Activity,
        chatRoomId: String,
        sender: String,
        userId: String,
        senderAvatar: String,
        receiverAvatar: String,
        newRoom: Boolean
    ) {
        // Fetches every message of the room, oldest first by CREATED. Each one is sorted into one
        // of four view types by two tests: does SENDER equal userId, and does it have text or a
        // photo.
        FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .orderBy(Constant.CREATED, Query.Direction.ASCENDING)
            .get()
            .addOnCompleteListener { task ->
                // A failed query has no result to read and shows nothing.
                if (!task.isSuccessful) return@addOnCompleteListener
                // The task succeeded, so its result is present.
                val snapshot: QuerySnapshot = task.result!!
                val messageList = ArrayList<MessageVO>()
                // Documents that match none of the keep conditions below are dropped, so
                // messageList can be shorter than snapshot.documents.
                snapshot.forEach { documentSnapshot ->
                    if (documentSnapshot.get(Constant.SENDER).toString()
                            .equals(userId)
                    ) {
                        //sender text check
                        val message: String =
                            documentSnapshot.get(Constant.TEXT).toString()
                        // toString on a missing field gives the string "null", which is why each
                        // check compares against "null" as well as empty.
                        val time: String = documentSnapshot.get(Constant.CREATED).toString()

                        // A message with no text is treated as an image. It is kept only when it
                        // has both a photo URL and a CREATED value.
                        if (TextUtils.isEmpty(message) || message == "null" || message == "") {
                            val photoUrl: String = documentSnapshot
                                .get(Constant.PHOTO_URL).toString()
                            if (!TextUtils.isEmpty(photoUrl) && photoUrl != "null"
                                && photoUrl != "" && !TextUtils.isEmpty(time) && time != "null"
                                && time != ""
                            ) {
                                messageList.add(
                                    MessageVOUtil.createMessageVODocumentSnapshot(
                                        documentSnapshot, MessageTypeUtil.PICTURE,
                                        MessageViewType.SENDER_IMAGE.type, LanguageUtil.getLanguageForTranslation(
                                            getCurrentLanguageSettings()
                                        )
                                    )
                                )
                            }
                        } else {
                            // A text message is kept only when it has a CREATED value.
                            if (!TextUtils.isEmpty(time) && time != "null" && time != "") {
                                messageList.add(
                                    MessageVOUtil.createMessageVODocumentSnapshot(
                                        documentSnapshot,
                                        MessageTypeUtil.TEXT,
                                        MessageViewType.SENDER.type,
                                        LanguageUtil.getLanguageForTranslation(
                                            getCurrentLanguageSettings()
                                        )
                                    )
                                )
                            }
                        }

                    } else {
                        //receiver text check
                        val message: String =
                            documentSnapshot.get(Constant.TEXT).toString()
                        val time: String =
                            documentSnapshot.get(Constant.CREATED).toString()

                        // Same rule for the other participant's messages: no text means an image,
                        // kept only with both a photo URL and a time, and shown with the
                        // RECEIVER_IMAGE type.
                        if (TextUtils.isEmpty(message) || message == "null" || message == "") {
                            //text is null,here,check url
                            val photoUrl: String = documentSnapshot
                                .get(Constant.PHOTO_URL).toString()
                            if (!TextUtils.isEmpty(photoUrl) && photoUrl != "null"
                                && photoUrl != "" && !TextUtils.isEmpty(time) && time != "null"
                                && time != ""
                            ) {
                                messageList.add(
                                    MessageVOUtil.createMessageVODocumentSnapshot(
                                        documentSnapshot,
                                        MessageTypeUtil.PICTURE,
                                        MessageViewType.RECEIVER_IMAGE.type,
                                        LanguageUtil.getLanguageForTranslation(
                                            getCurrentLanguageSettings()
                                        )
                                    )
                                )
                            }
                        } else {
                            //display text
                            if (!TextUtils.isEmpty(time) && time != "null" && time != "") {
                                // Text from the other participant is kept only when it has a
                                // CREATED value and is shown with the RECEIVER type.
                                messageList.add(
                                    MessageVOUtil.createMessageVODocumentSnapshot(
                                        documentSnapshot,
                                        MessageTypeUtil.TEXT,
                                        MessageViewType.RECEIVER.type,
                                        LanguageUtil.getLanguageForTranslation(
                                            getCurrentLanguageSettings()
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
                // The branches differ only in lastMessage: the newest kept message's text or photo
                // URL, or "" when the room has no messages.
                if (snapshot.documents != null) {
                    if (snapshot.documents.size > 0) {
                        //retrieve the latest message (text or url)
                        val lastMessage: String = if (messageList[messageList.size - 1].message == "") {
                            messageList[messageList.size - 1].photoUrl
                        } else {
                            messageList[messageList.size - 1].message
                        }


                        //display the latest chatting list of current chatting room
                        chatView.displayMessageList(messageList)

                        //listen to the chat room
                        chatView.registerToGetChatMessage(
                            chatRoomId,
                            sender,
                            sender,
                            senderAvatar,
                            receiverAvatar,
                            lastMessage
                        )

                        // The loading bar is hidden on every path, with or without history.
                        chatView.hideLoadingBar()
                    } else {
                        //listen to the chat room
                        chatView.registerToGetChatMessage(chatRoomId,sender,sender,senderAvatar,receiverAvatar,"")
                        chatView.hideLoadingBar()
                    }
                }else {
                    //listen to the chat room
                    chatView.registerToGetChatMessage(chatRoomId,sender,sender,senderAvatar,receiverAvatar,"")
                    chatView.hideLoadingBar()
                }

                // For a new room, sendFirstMessage runs only after history and listener setup,
                // whichever branch was taken above.
                if(newRoom) {
                    chatView.sendFirstMessage(chatRoomId)
                }
            }
    }

    override fun registerToListenToChattingRoom(activity: Activity,
                                                chatRoomId: String,
                                                sender: String,
                                                userId: String,
                                                senderAvatar: String,
                                                receiverAvatar: String,
                                                lastMessage: String) {
        // Removing the old registration before adding the new one means switching rooms does not
        // leave a listener on the previous room.
        chatRoomListener?.remove()
        // Only the newest message is watched (CREATED descending, limit 1). Binding to the
        // activity lets Firestore detach the listener when that activity stops.
        chatRoomListener = FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .orderBy(Constant.CREATED, Query.Direction.DESCENDING)
            .limit(1)
            .addSnapshotListener(activity, EventListener<QuerySnapshot>{ snapshot, e ->
                if(e != null) {
                    // On a listener error the event is logged and skipped; the listener stays in
                    // chatRoomListener.
                    Log.e("ListenToChatRoom", "Error ${e.message}")
                    return@EventListener
                }
                if(snapshot != null) {
                    if(!snapshot.isEmpty) {
                        // documents[0] is the single newest message, because of the limit.
                        val message = snapshot.documents[0].get(Constant.TEXT).toString()
                        if(TextUtils.isEmpty(message) || message == "null" || message == "") {
                            val createdTime = snapshot.documents[0].get(Constant.CREATED).toString()
                            val photoUrl = snapshot.documents[0].get(Constant.PHOTO_URL).toString()
                            // An image is shown only when CREATED is set and its URL differs from
                            // lastMessage. This stops the first snapshot, which repeats the newest
                            // stored message, from adding it again.
                            if(createdTime != "null" && photoUrl != lastMessage) {
                                displayImageMessage(snapshot, sender, senderAvatar, receiverAvatar)
                            }

                        } else {
                            val createdTime = snapshot.documents[0].get(Constant.CREATED).toString()
                            val translation = snapshot.documents[0].get(Constant.TRANSLATED_MESSAGE).toString()
                            // Text is shown only when CREATED is set, it differs from lastMessage,
                            // and no translation field exists. The last test stops the snapshot
                            // fired by updateTranslationForMessage from adding the same message
                            // again.
                            if(createdTime != "null" && message != lastMessage && translation == "null") {

                                displayTextMessage(snapshot, sender, senderAvatar, receiverAvatar)
                            }

                        }
                    }
                }
            })
    }

    private fun displayTextMessage(
        documentSnapshot: QuerySnapshot,
        userId: String,
        senderAvatar: String,
        receiverAvatar: String
    ) {
        val createdTime: Date = documentSnapshot.documents[0].get(Constant.CREATED) as Date
        // If SENDER equals userId the message uses the SENDER view type; otherwise it uses
        // RECEIVER.
        if (documentSnapshot.documents[0].get(Constant.SENDER).toString().equals(userId)) {
            //display sendText when sender equals current user
            val message: String =
                documentSnapshot.documents[0].get(Constant.TEXT).toString()
            if (!TextUtils.isEmpty(message) || message != "null") {

                val messageVo =  MessageVOUtil.createMessageVOSnapshot(documentSnapshot,
                    MessageTypeUtil.TEXT,
                    MessageViewType.SENDER.type, LanguageUtil.getLanguageForTranslation(getCurrentLanguageSettings()))
                chatView.displayMessage(messageVo)
            }
        } else {
            //display receiveText when sender differs from current user
            val message: String =
                documentSnapshot.documents[0].get(Constant.TEXT).toString()
            if (!TextUtils.isEmpty(message) || message != "null") {
                val messageVo =  MessageVOUtil.createMessageVOSnapshot(
                    documentSnapshot,
                    MessageTypeUtil.TEXT,
                    MessageViewType.RECEIVER.type,
                    LanguageUtil.getLanguageForTranslation(getCurrentLanguageSettings())
                )
                chatView.displayMessage(messageVo)
            }
        }
    }

    override fun sendTextMessage(
        chatRoomId: String,
        message: String,
        sender: String,
        receiverUDID: List<String>,
        senderName: String,
        receiverUserNode: String,
        senderAvatar: String
    ) {
        // CREATED is a server timestamp, so ordering follows server time. The empty PHOTO_URL
        // together with the non-empty TEXT makes readers classify the message as text.
        val messageItemMap = hashMapOf(
            Constant.CREATED to FieldValue.serverTimestamp(),
            Constant.PHOTO_URL to "",
            Constant.SENDER to sender,
            Constant.TEXT to message
        )

        // add creates a document with a generated id.
        FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .add(messageItemMap)
            .addOnCompleteListener { task ->
                if(task.isSuccessful && task.result != null) {
                    // One notification is sent per receiver device token, and only after the write
                    // succeeds. receiverUserNode goes into the messageId argument of
                    // sendPushNotification.
                    for(notificationId in receiverUDID) {
                        sendPushNotification(notificationId, "high", message, senderName, chatRoomId, receiverUserNode, senderAvatar)
                    }
                }
            }
    }

    override fun sendImageMessage(
        context: Context,
        chatRoomId: String,
        imagePath: String,
        sender: String,
        receiverUDID: List<String>,
        senderName: String,
        receiverUserNode: String,
        senderAvatar: String
    ) {
        // TEXT is empty, which is what makes the history reader and the listener classify this
        // document as an image.
        val messageItemMap = hashMapOf(
            Constant.CREATED to FieldValue.serverTimestamp(),
            Constant.PHOTO_URL to imagePath,
            Constant.SENDER to sender,
            Constant.TEXT to ""
        )

        FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.MESSAGES)
            .add(messageItemMap)
            .addOnCompleteListener { task ->
                if(task.isSuccessful && task.result != null) {
                    for(notificationId in receiverUDID) {
                        // The notification body is the localized new-message string, not the image
                        // URL.
                        sendPushNotification(notificationId, "high", context.getString(R.string.you_have_new_message), senderName, chatRoomId, receiverUserNode, senderAvatar)
                    }
                }
            }
    }

    override fun displayImageMessage(
        documentSnapshot: QuerySnapshot,
        userId: String,
        senderAvatar: String,
        receiverAvatar: String
    ) {
        val createdTime: Date = documentSnapshot.documents[0]
            .get(Constant.CREATED) as Date
        val userIdFromServer: String = documentSnapshot.documents[0].get(Constant.SENDER).toString()
        // Comparing SENDER with userId decides between the SENDER_IMAGE and RECEIVER_IMAGE view
        // types.
        if (userIdFromServer == userId) {
            val messageVo = MessageVOUtil.createMessageVOSnapshot(documentSnapshot,
                MessageTypeUtil.PICTURE,
                MessageViewType.SENDER_IMAGE.type, LanguageUtil.getLanguageForTranslation(getCurrentLanguageSettings()))
            //display sendImage when userIdFromServer is sender
            chatView.displayMessage(messageVo)
        } else {
            val messageVo = MessageVOUtil.createMessageVOSnapshot(documentSnapshot,
                MessageTypeUtil.PICTURE,
                MessageViewType.RECEIVER_IMAGE.type, LanguageUtil.getLanguageForTranslation(getCurrentLanguageSettings()))
            //display receiveImage when userIdFromServer is receiver
            chatView.displayMessage(messageVo)
        }
    }

    override fun updateLastMessage(chatRoomId: String, userNode: String, type: Int, lastMessage: String) {

        // Sets type, last message and an UPDATED server timestamp on one participant's document in
        // USERS; update needs that document to exist already.
        val messageItemMap = hashMapOf(
            Constant.TYPE to type,
            Constant.LAST_MESSAGE to lastMessage,
            Constant.UPDATED to FieldValue.serverTimestamp()
        )
        FirebaseFirestore
            .getInstance()
            .collection(Constant.CHAT_ROOMS)
            .document(chatRoomId)
            .collection(Constant.USERS)
            .document(userNode)
            .update(messageItemMap)
    }



    override fun sendPushNotification(token: String, priority: String, message: String, sender: String, chatRoomId: String, messageId: String, avatar: String) {
        // Runs the blocking HTTP request on a background thread via Anko doAsync, so the caller's
        // thread is not held.
        doAsync {
            val notification = FirebaseUtil.createNotificationObject(message, sender, "default")
            val data = FirebaseUtil.createDataObject(chatRoomId,messageId, message, sender, avatar, "CHAT")
            // Builds the JSON request body from the token, the notification object and the CHAT
            // data object.
            val pushNotificationJSONObject = FirebaseUtil.createPushNotificationRequestJSON(token,"high", notification, data)

            // The endpoint can be overridden with the chat.push.url system property; otherwise the
            // built-in default is used.
            val url = URL(System.getProperty("chat.push.url", "https://fcm.googleapis.com/fcm/send"))
            val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            // The Authorization header carries the server key in the "key=" form.
            conn.setRequestProperty("Authorization", "key=${Constant.FIREBASE_AUTH_KEY}")

            val outputStream = OutputStreamWriter(conn.outputStream)
            outputStream.write(pushNotificationJSONObject)
            // Flushing writes the JSON body to the connection before the response is read.
            outputStream.flush()

            // Reading the input stream completes the request. The collected body is not used
            // afterwards. Errors are caught and ignored, including an HTTP error status, for which
            // HttpURLConnection throws when inputStream is read.
            try {
                BufferedReader(InputStreamReader(conn.inputStream)).use {
                    val response: StringBuffer = StringBuffer()
                    var line = it.readLine()
                    while (line != null) {
                        response.append(line)
                        line = it.readLine()
                    }
                }
            } catch (exception: Exception) {

            }
        }

    }


}
