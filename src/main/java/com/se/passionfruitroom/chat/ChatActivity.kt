/*
 * Runs a one-to-one chat screen: it reads the signed-in user from shared preferences, then either
 * opens a new room with a listing owner or reopens an existing room, depending on the intent
 * action. ChatPresenter is built around this activity and does the room, message, upload and
 * translation work. The IChatActivity overrides below take back room and node ids, device id
 * lists, avatars, messages and translations, and store them in the lateinit fields. Send, camera
 * and photo actions need chatRoomId, senderId, receiverId and receiverUDID to be set before they
 * run. Translation is asked for only for receiver messages scrolled into view.
 */
package com.se.passionfruitroom.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.MessageListAdapter
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.util.MessageViewType
import com.se.passionfruitroom.chat.model.vo.MessageVO
import com.se.passionfruitroom.chat.presenter.ChatPresenter
import com.se.passionfruitroom.chat.util.LanguageUtil
import com.se.passionfruitroom.chat.view.component.ChatActionComponent
import com.se.passionfruitroom.chat.view.component.MessageListComponent
import com.se.passionfruitroom.chat.view.component.ToolbarComponent
import com.se.passionfruitroom.chat.view.contractor.IChatActivity
import com.se.passionfruitroom.chat.view.util.LoadingBar

import java.io.IOException

class ChatActivity : BaseActivity(), IChatActivity {

    // User
    lateinit var userIdx: String
    /**
     * Node ids come from updateReceiverNodeId and updateSenderNodeId. The send button checks both
     * for emptiness, and each send updates the last message under both.
     */
    lateinit var receiverId: String
    lateinit var senderId: String
    lateinit var senderName: String
    /**
     * Filled from the NAME preference, which defaults to an empty string, and passed as the sender
     * name on every send.
     */
    lateinit var userFullName: String
    lateinit var receiverAvatar: String
    lateinit var senderAvatar: String
    /**
     * Numeric ids used for chat history entries. senderIdx always comes from userIdx, so a missing
     * USER_ID preference gives -1.
     */
    var receiverIdx: Int = 0
    var senderIdx: Int = 0
    /**
     * Device id lists handed back by the presenter. receiverUDID is passed to every text and image
     * send.
     */
    lateinit var senderUDID: List<String>
    lateinit var receiverUDID: List<String>

    /**
     * Set only on the start-chatting path. Rooms that are reopened keep 0 and an empty name, and
     * that 0 goes into every chat history entry.
     */
    var roomListingCode: Int = 0
    var roomName: String = ""

    // Listing owner and listing page
    var homeOwnerIdx: Int = 0
    /**
     * Set only on the start-chatting path and read by sendFirstMessage, which appends it to the
     * greeting text.
     */
    lateinit var webUrl: String

    // Adapter
    lateinit var messageListAdapter: MessageListAdapter

    // Chat
    lateinit var chatRoomId: String
    /**
     * Replaced each time displayLoadingBarWhenInitChatting(true) runs, so stop() only reaches the
     * most recently shown bar.
     */
    lateinit var loadingBar: LoadingBar
    /**
     * Read from the UDID preference (default empty) and passed to createNodeChatRoom when a new
     * room is made.
     */
    lateinit var udid: String
    /**
     * Assigned only when a picked image is uploaded.
     */
    lateinit var storage: FirebaseStorage

    // Presenter
    lateinit var chatPresenter: ChatPresenter

    /**
     * Sets up the lateinit fields for the chosen intent action, then wires the scroll listener,
     * the send, camera and photo buttons, and the back arrow.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        // Required Init
        val auth: FirebaseAuth = FirebaseAuth.getInstance()
        // The three preference subscriptions fill userIdx, userFullName and udid. Their error
        // callbacks are empty, so a failed read leaves the field unassigned.
        val rxPrefs = RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
        chatPresenter = ChatPresenter(this)

        // Get data from cache
        rxPrefs.getInt("USER_ID", -1).subscribe({ user_id -> this.userIdx = user_id.toString() }, {})
        rxPrefs.getString("NAME", "").subscribe({ name -> this.userFullName = name }, {})
        rxPrefs.getString("UDID", "").subscribe({ UDID -> this.udid = UDID }, {})

        // Read chat parameters from the intent
        if (intent.action == Constant.ACTION_START_CHATTING) {
            // Start a new chat with the listing owner
            this.roomListingCode = intent.getIntExtra(Constant.LISTING_CODE, 0)
            // Start path: a room is opened against a listing. Its code, name, owner and page URL
            // come from intent extras.
            this.roomName = intent.getStringExtra(Constant.ROOM_NAME)
            this.homeOwnerIdx = intent.getIntExtra(Constant.HOME_OWNER_ID, 0)
            this.webUrl = intent.getStringExtra(Constant.WEB_URL)

            // The listing owner becomes the receiver. senderIdx reads userIdx, so the USER_ID
            // subscription must have assigned it by now, or reading the lateinit property throws.
            this.receiverIdx = this.homeOwnerIdx
            this.senderIdx = this.userIdx.toInt()
            this.senderName = intent.getStringExtra(Constant.SENDER_NAME)

            val toolbar: ToolbarComponent = this.findViewById(R.id.activity_chat_toolbar)
            toolbar.setTitle(this.senderName)

            // Get home owner info
            this.getChatRoomInfo()
        } else if (intent.action == Constant.ACTION_CONTINUE_CHATTING) {
            // Continue an existing chat room
            this.chatRoomId = intent.getStringExtra(Constant.CHAT_ROOM_ID)
            // USER_IDX is read as a Long and narrowed to Int, so values outside the Int range
            // wrap.
            this.receiverIdx = intent.getLongExtra(Constant.USER_IDX, 0).toInt()
            this.senderName = intent.getStringExtra(Constant.SENDER_NAME)
            this.senderIdx = this.userIdx.toInt()

            val toolbar: ToolbarComponent = this.findViewById(R.id.activity_chat_toolbar)
            toolbar.setTitle(this.senderName)

            // Display loading bar while initialising
            this.displayLoadingBarWhenInitChatting(true)

            // Load participant info from Firebase
            this.initFirebase(this.chatRoomId, false)
        }

        // Translate messages that become visible while scrolling
        val recyclerView: RecyclerView = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList()
        // Any scroll, including one done in code, checks whether the last visible row needs a
        // translation.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Update last visible item
                updateLastVisibleChatItem()
            }
        })

        val chatAction: ChatActionComponent = this.findViewById(R.id.activity_chat_action)
        val chatActionSend: ImageView = chatAction.findViewById(R.id.view_chat_action_send)
        chatActionSend.setOnClickListener {
            // Sends only when the input has text and both node ids are non-empty. Text sends pass
            // message type 1 to updateLastMessage and updateChatHistory.
            if (!this.findViewById<ChatActionComponent>(R.id.activity_chat_action).isContentEmpty() &&
                    !TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(receiverId)) {

                // Vibrate
                this.vibrate()

                // Send
                this.chatPresenter.sendTextMessage(chatRoomId, this.findViewById<ChatActionComponent>(R.id.activity_chat_action).content, this.senderId, this.receiverUDID, this.userFullName, this.senderId, this.senderAvatar)
                // The last message is written once for the sender node and once for the receiver
                // node, so both room listings show the same preview.
                this.chatPresenter.updateLastMessage(this.chatRoomId, this.senderId, 1, this.findViewById<ChatActionComponent>(R.id.activity_chat_action).content)
                this.chatPresenter.updateLastMessage(this.chatRoomId, this.receiverId, 1, this.findViewById<ChatActionComponent>(R.id.activity_chat_action).content)

                // Keep the text for the history before the input is cleared
                val content = this.findViewById<ChatActionComponent>(R.id.activity_chat_action).content

                // Clean edit text
                this.findViewById<ChatActionComponent>(R.id.activity_chat_action).clearMessage()

                // CHAT HISTORY
                this.chatPresenter.updateChatHistory(this.chatRoomId, 1, senderIdx, receiverIdx, content, "", this.roomListingCode)
            }
        }

        val chatCamera: ImageView = chatAction.findViewById(R.id.view_chat_action_camera)
        chatCamera.setOnClickListener {
            // Vibrate
            this.vibrate()

            // Move to camera
            val intent: Intent = Intent()
            // The camera screen gets the room id. It answers through onActivityResult with
            // REQUEST_CODE_CAPTURE_PHOTO and an IMAGE_FILE_PATH extra.
            intent.setClass(this, ChatCameraActivity::class.java)
            intent.action = Constant.ACTION_CAPTURE_PHOTO
            intent.putExtra(Constant.CHAT_ROOM_ID, this.chatRoomId)
            this.startActivityForResult(intent, Constant.REQUEST_CODE_CAPTURE_PHOTO)
        }

        val chatPhoto: ImageView = chatAction.findViewById(R.id.view_chat_action_photo)
        chatPhoto.setOnClickListener {
            // Vibrate
            this.vibrate()

            // Pick an image
            val intent: Intent = Intent()
            // The chooser limits picking to image MIME types. The result comes back under
            // REQUEST_CODE_PICK_IMAGE and is uploaded there.
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), Constant.REQUEST_CODE_PICK_IMAGE)
        }

        val toolbar: ToolbarComponent = this.findViewById(R.id.activity_chat_toolbar)
        toolbar.setActionLeftImage(R.drawable.ic_back_arrow)
        toolbar.getActionLeft().setOnClickListener { finish() }
    }

    /**
     * Asks for an English translation of the first visible row when it is an untranslated receiver
     * message. It runs only once the adapter holds more than 3 items, and the row position is
     * passed so updateTranslation can fill in that row.
     */
    private fun updateFirstVisibleChatItem() {
        if (this.messageListAdapter.getItemCount() > 3) {
            // Get first visible item of chat list
            val linearLayoutManager : LinearLayoutManager = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().layoutManager as LinearLayoutManager
            val firstVisibleItemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
            val messageListAdapter: MessageListAdapter = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().adapter as MessageListAdapter
            val message: MessageVO? = messageListAdapter.getItemAt(firstVisibleItemPosition)

            if (message != null) {
                // Judge if the first visible item is receiver's message, and not translated yet
                if (message.messageViewType == MessageViewType.RECEIVER.type && (TextUtils.isEmpty(message.translatedMessage) || message.translatedMessage.equals("null"))) {
                    // Translate
                    this.chatPresenter.translate(this.chatRoomId, firstVisibleItemPosition, Constant.ENGLISH, message.message, message.id)
                }
            }
        }
    }

    /**
     * Checks the last visible row and translates it into the language from
     * getCurrentLanguageSettings. It reads messageListAdapter, so initMessageListAdapter must have
     * run first.
     */
    private fun updateLastVisibleChatItem() {
        if (this.messageListAdapter.getItemCount() > 0) {
            // Get last visible item of chat list
            val linearLayoutManager : LinearLayoutManager = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().layoutManager as LinearLayoutManager
            val lastVisibleItemPosition: Int = linearLayoutManager.findLastVisibleItemPosition()

            // Position 0 and NO_POSITION (-1) are skipped. A lone first message is handled by
            // forceToTranslateFirstMessage instead.
            if (lastVisibleItemPosition > 0) {
                val messageListAdapter: MessageListAdapter = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().adapter as MessageListAdapter
                val message: MessageVO? = messageListAdapter.getItemAt(lastVisibleItemPosition)
                if (message != null) {
                    // Judge if the last visible item is receiver's message, and not translated yet
                    if (message.messageViewType == MessageViewType.RECEIVER.type && (TextUtils.isEmpty(message.translatedMessage) || message.translatedMessage.equals("null"))) {
                        // Translate
                        this.chatPresenter.translate(this.chatRoomId, lastVisibleItemPosition, LanguageUtil.getLanguageForTranslation(this.chatPresenter.getCurrentLanguageSettings()), message.message, message.id)
                    }
                }
            }
        }
    }

    /**
     * Start path only: shows the non-cancelable loading bar and asks the presenter to create a
     * room node for the user and the listing owner.
     */
    override fun getChatRoomInfo() {
        this.displayLoadingBarWhenInitChatting(true)

        // Create chat room node
        this.chatPresenter.createNodeChatRoom(this.userIdx, this.homeOwnerIdx.toString(), this.udid)
    }

    /**
     * Appends one message, then scrolls to the newest row. For example, after a third message is
     * added, sizeList is 3 and the list scrolls to position 2. When the list has just one item, it
     * does not scroll.
     */
    override fun displayMessage(messageVO: MessageVO) {
        // Update adapter
        this.messageListAdapter.addMessage(messageVO)
        this.messageListAdapter.notifyDataSetChanged()

        // Scroll to the latest item
        val sizeList: Int = this.messageListAdapter.getList().size
        if (sizeList != 1) {
            // Do not scroll for the first item
            this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().layoutManager.scrollToPosition(sizeList -1)
        }

        // Always true after an add, so both the first and last visible rows are checked for
        // translation.
        if (sizeList > 0) {
            // Update visible chat items
            this.updateFirstVisibleChatItem()
            this.updateLastVisibleChatItem()
        }
    }

    /**
     * An empty room id is ignored. Otherwise the presenter loads the participant info for this
     * user, and newRoom tells it whether the room was just made.
     */
    override fun initFirebase(chatRoomId: String, newRoom: Boolean) {
        if (!TextUtils.isEmpty(chatRoomId)) {
            // Get participant info
            this.chatPresenter.getParticipantInfo(chatRoomId, userIdx, newRoom)
        }
    }

    override fun updateChatRoomId(chatRoomId: String) {
        this.chatRoomId = chatRoomId
    }

    override fun updateSenderNodeId(senderNodeId: String) {
        this.senderId = senderNodeId
    }

    override fun updateSenderUDID(senderUDID: List<String>) {
        this.senderUDID = senderUDID
    }

    override fun updateReceiverUDID(receiverUDID: List<String>) {
        this.receiverUDID = receiverUDID
    }

    override fun updateReceiverNodeId(receiverNodeId: String) {
        this.receiverId = receiverNodeId
    }

    /**
     * Caches both avatars for later sends and re-registrations, then has the presenter listen to
     * the room from lastMessage on.
     */
    override fun registerToGetChatMessage(chatRoomId: String, senderId: String, userId: String, senderAvatar: String, receiverAvatar: String, lastMessage: String) {
        this.senderAvatar = senderAvatar
        this.receiverAvatar = receiverAvatar
        this.chatPresenter.registerToListenToChattingRoom(this, chatRoomId, senderId, userId, senderAvatar, receiverAvatar, lastMessage)
    }

    /**
     * Caches the avatars the same way as registerToGetChatMessage, then asks the presenter for the
     * room's recent messages.
     */
    override fun getLatestChattingList(chatRoomId: String, senderId: String, userId: String, senderAvatar: String, receiverAvatar: String, newRoom: Boolean) {
        this.senderAvatar = senderAvatar
        this.receiverAvatar = receiverAvatar
        this.chatPresenter.getLatestChattingList(this, chatRoomId, senderId, userId, senderAvatar, receiverAvatar, newRoom)
    }

    /**
     * Re-binds the existing adapter to the list and replaces its contents, so messageListAdapter
     * must already be set by readyToStartChatting.
     */
    override fun displayMessageList(messageList: List<MessageVO>) {
        // Init list
        this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).createList(this, this.messageListAdapter)

        // Load to the adapter
        this.messageListAdapter.updateMessageList(messageList.toMutableList())
        this.messageListAdapter.notifyDataSetChanged()

        // Scroll to the latest item
        this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().layoutManager.scrollToPosition(messageList.size-1)

        if (messageList.isNotEmpty()) {
            // When only one message is loaded, the scroll listener's position > 0 check can never
            // reach it, so it is translated here.
            if (messageList.size == 1) {
                // Firstly load and there is only one message, we will force to translate it
                this.forceToTranslateFirstMessage()
            }
        }
    }

    /**
     * Same check as the visible-row helpers, applied to adapter position 0 with English as the
     * target.
     */
    private fun forceToTranslateFirstMessage() {
        // Get first message of chat list
        val messageListAdapter: MessageListAdapter = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().adapter as MessageListAdapter
        val message: MessageVO? = messageListAdapter.getItemAt(0)

        if (message != null) {
            // Judge if the first visible item is receiver's message, and not translated yet
            if (message.messageViewType == MessageViewType.RECEIVER.type && (TextUtils.isEmpty(message.translatedMessage) || message.translatedMessage.equals("null"))) {
                // Translate
                this.chatPresenter.translate(this.chatRoomId, 0, Constant.ENGLISH, message.message, message.id)
            }
        }
    }

    /**
     * Builds the adapter with an item-click listener that does nothing, and attaches it to the
     * message list. Every later adapter lookup depends on this.
     */
    private fun initMessageListAdapter(messageList: List<MessageVO>, receiverAvatar: String, senderAvatar: String) {
        this.messageListAdapter = MessageListAdapter(messageList.toMutableList(), object : MessageListAdapter.OnItemClickListener {
            override fun invoke(adapterPosition: Int, messageVO: MessageVO, view: View) {
                // Item clicks are ignored
            }
        }, receiverAvatar, senderAvatar)

        this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).createList(this, this.messageListAdapter)
    }

    @SuppressLint("ServiceCast")
    private fun vibrate() {
        // Gives a 50 ms vibration on button taps, and only on devices that have a vibrator.
        val vibrator: Vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(50)
        }
    }

    /**
     * Writes a finished translation into the adapter row at the position sent with the translate
     * request.
     */
    override fun updateTranslation(position: Int, textResult: String) {
        val adapter: MessageListAdapter = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().adapter as MessageListAdapter
        adapter.updateTranslation(position, textResult)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Camera result: the local file path becomes the photo field. Image sends use message type
        // 2 with empty last-message text.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUEST_CODE_CAPTURE_PHOTO) {
            if (data != null) {
                // Path of the captured photo
                Log.d("ChatActivity", data.getStringExtra(Constant.IMAGE_FILE_PATH) + "")
                val message: String = data.getStringExtra(Constant.IMAGE_FILE_PATH)

                // An empty path sends nothing, and the listener is not re-attached.
                if (message.isNotEmpty()) {
                    // Send message
                    this.chatPresenter.sendImageMessage(this, this.chatRoomId, message, this.senderId, this.receiverUDID, this.userFullName, this.senderId, this.senderAvatar)
                    this.chatPresenter.updateLastMessage(this.chatRoomId, this.senderId, 2, "")
                    this.chatPresenter.updateLastMessage(this.chatRoomId, this.receiverId, 2, "")

                    // CHAT HISTORY
                    this.chatPresenter.updateChatHistory(this.chatRoomId, 2, senderIdx, receiverIdx, "", message, this.roomListingCode)

                    // Re-attach chat message listener
                    this.reAttachChatListener(true)
                }
            }
        } else if (requestCode == Constant.REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.data != null) {
                        // The picked content Uri is uploaded. Success is expected to come back
                        // through sendMessageAfterUpload, which does the image send.
                        val photoUri: Uri = data.data;
                        try {
                            // The storage instance is bound to the bucket in
                            // FIREBASE_STORAGE_PHOTO_BUCKET and kept on the activity.
                            val storage: FirebaseStorage = FirebaseStorage.getInstance(Constant.FIREBASE_STORAGE_PHOTO_BUCKET)
                            this.storage = storage
                            this.chatPresenter.uploadImage(photoUri, this.chatRoomId, this.storage)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-registers the room listener, passing the newest adapter item's photo URL (for photo
     * sends) or text as lastMessage. For example, with 4 items it uses item 3. With an empty
     * adapter nothing is registered.
     */
    private fun reAttachChatListener(send_photo: Boolean) {
        // Re-attach
        val adapter: MessageListAdapter = this.findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList().adapter as MessageListAdapter
        val sizeOfAdapter: Int = adapter.getItemCount()
        if (sizeOfAdapter >= 1) {
            val message: String = if (send_photo) adapter.getItemAt(sizeOfAdapter - 1)!!.photoUrl else adapter.getItemAt(sizeOfAdapter - 1)!!.message
            this.chatPresenter.registerToListenToChattingRoom(this, this.chatRoomId, this.senderId, this.receiverId, this.senderAvatar, this.receiverAvatar, message)
        } else if (sizeOfAdapter > 0) {
            val message: String = if (send_photo) adapter.getItemAt(sizeOfAdapter)!!.photoUrl else adapter.getItemAt(sizeOfAdapter)!!.message
            this.chatPresenter.registerToListenToChattingRoom(this, this.chatRoomId, this.senderId, this.receiverId, this.senderAvatar, this.receiverAvatar, message)
        }
    }

    /**
     * imageURL is the uploaded photo's address. It fills the photo field of the history entry, and
     * the text field stays empty.
     */
    override fun sendMessageAfterUpload(imageURL: String) {
        // Send message
        this.chatPresenter.sendImageMessage(this, this.chatRoomId, imageURL, this.senderId, this.receiverUDID, this.userFullName, this.senderId, this.senderAvatar)
        this.chatPresenter.updateLastMessage(this.chatRoomId, this.senderId, 2, "")
        this.chatPresenter.updateLastMessage(this.chatRoomId, this.receiverId, 2, "")

        // CHAT HISTORY
        this.chatPresenter.updateChatHistory(this.chatRoomId, 2, this.senderIdx, this.receiverIdx, "", imageURL, this.roomListingCode)

        // Re-attach chat message listener
        this.reAttachChatListener(true)
    }

    /**
     * Closes the loading bar, starts with an empty adapter, and replaces the title set in onCreate
     * with the receiver's name.
     */
    override fun readyToStartChatting(receiverAvatar: String, senderAvatar: String, senderName: String, receiverName: String) {
        this.hideLoadingBar()

        // Init adapter
        this.initMessageListAdapter(ArrayList(), receiverAvatar, senderAvatar)

        // Set title
        val toolbar: ToolbarComponent = this.findViewById(R.id.activity_chat_toolbar)
        toolbar.setTitle(receiverName)
    }

    /**
     * show=true always makes a new non-cancelable bar. show=false stops the current one, which
     * must have been shown at least once, or the lateinit read throws.
     */
    override fun displayLoadingBarWhenInitChatting(show: Boolean) {
        if (show) {
            // Loading for preparing for chatting
            this.loadingBar = LoadingBar(this, "Prepare for chatting", null)
            this.loadingBar.setCancelable(false)
            this.loadingBar.show()
        } else {
            this.loadingBar.stop()
        }
    }

    override fun hideLoadingBar() {
        // Same requirement as the hide branch of displayLoadingBarWhenInitChatting: loadingBar
        // must have been assigned.
        this.loadingBar.stop()
    }

    override fun sendFirstMessage(chatRoomId: String) {
        // The greeting is the chat_first_message string, a space, and webUrl. It is sent to the
        // room id passed in rather than the chatRoomId field, and it writes no chat history entry.
        val message: String = this.getString(R.string.chat_first_message) + " " + this.webUrl
        this.chatPresenter.sendTextMessage(chatRoomId, message, this.senderId, this.receiverUDID, this.userFullName, this.senderId, this.senderAvatar)
        this.chatPresenter.updateLastMessage(chatRoomId, this.senderId, 1, message)
        this.chatPresenter.updateLastMessage(chatRoomId, this.receiverId, 1, message)
    }
}
