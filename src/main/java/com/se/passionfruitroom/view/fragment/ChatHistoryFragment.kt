/*
 * Shows the signed-in user's chat history, or a sign-in prompt with an empty state when no user id
 * is stored. When the view is created, the fragment reads the device id, chat node and user id
 * from shared preferences. A stored id leads to a fresh presenter request, and the IChatHistory
 * callbacks setUserNodeChat, displayChatHistory and hideLoading then update the screen. The stored
 * id is checked again on resume, on pull-to-refresh and on a KBus sign-out event; a missing id
 * (-1) removes presenter listeners, clears the node and stops ChatService. Presenter listeners and
 * the KBus subscription are released in onDestroyView.
 */
package com.se.passionfruitroom.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.ChatActivity
import com.se.passionfruitroom.chat.adapter.ChatHistoryAdapter
import com.se.passionfruitroom.chat.model.data.ChatHistoryData
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.presenter.ChatHistoryPresenter
import com.se.passionfruitroom.chat.presenter.contractor.IChatHistoryPresenter
import com.se.passionfruitroom.chat.service.ChatService
import com.se.passionfruitroom.chat.view.contractor.IChatHistory
import com.se.passionfruitroom.view.activity.LoginOptionActivity
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.dialog.ProgressDialog
import com.se.passionfruitroom.viewmodel.event.AuthEventObject

class ChatHistoryFragment : Fragment(), IChatHistory {

    // Views are looked up in the current view on each access
    private val signIn: TextView
        get() = view!!.findViewById<TextView>(R.id.fragment_chat_history_sign_in)
    private val noChatHistory: View
        get() = view!!.findViewById<View>(R.id.fragment_chat_history_no_message)
    private val myList: MyRecyclerViewComponent
        get() = view!!.findViewById<MyRecyclerViewComponent>(R.id.fragment_chat_history_list)

    /**
     * Starts at 0 until checkUserId's subscription stores the preference value; -1 means no
     * signed-in user, and the value is passed to the presenter and adapter as a string.
     */
    var userId: Int = 0
    var udid: String = ""
    lateinit var chatHistoryAdapter: ChatHistoryAdapter
    lateinit var chatHistoryPresenter: IChatHistoryPresenter

    /**
     * Read by requestChatHistory; it is set from preferences in onViewCreated, by setUserNodeChat,
     * or to "" when no user is signed in.
     */
    lateinit var userNode: String

    private lateinit var rxSharedPreferences: RxSharedPreferences

    private var progressDialog: ProgressDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_chat_history,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rxSharedPreferences = RxSharedPreferences.with(activity?.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))

        // apply runs its block on the first subscription's Disposable, so the node subscribe
        // simply follows the udid subscribe; both results land in fields that requestChatHistory
        // later hands to the presenter.
        rxSharedPreferences.getString("UDID", "")
            .subscribe({ udid -> this.udid = udid }, { e -> Log.d("ChatHistory", "get udid $e") })
            .apply { rxSharedPreferences.getString("USER_CHAT_NODE", "")
                .subscribe({ node ->  userNode = node}, { e ->
                    Log.d("ChatHistory", "get user node $e")
                }) }

        checkUserId(rxSharedPreferences)
        // The list gets an empty adapter straight away and displayChatHistory replaces it with
        // real rows; userId here is whatever checkUserId has stored so far, 0 if nothing yet.
        setupChatHistoryAdapter(ArrayList(), userId.toString())
        initItemClick()

        // Pull-to-refresh re-reads the stored id, so a signed-in user gets a new request and a
        // signed-out one sees the prompt.
        myList.getRefresh().setOnRefreshListener {
            checkUserId(rxSharedPreferences)
        }
        onSignOut()

    }

    private fun checkUserId(rxSharedPreferences: RxSharedPreferences){
        rxSharedPreferences.getInt("USER_ID", -1).subscribe({ userId ->
            this.userId = userId

            // -1 is the default passed to getInt, so it comes back when no USER_ID is stored.
            if (this.userId != -1) {
                this.signIn.visibility = View.GONE
                requestChatHistory()
            } else {
                // The signed-out user's listeners and notifications stop, and the next sign-in
                // fetches its own chat node.
                if (this::chatHistoryPresenter.isInitialized) chatHistoryPresenter.removeListeners()
                userNode = ""
                context?.stopService(Intent(context, ChatService::class.java))
                this.signIn.visibility = View.VISIBLE
                this.noChatHistory.visibility = View.VISIBLE
                this.myList.visibility = View.GONE
            }
        }, {})
    }

    override fun initItemClick() {
        signIn.setOnClickListener {
            openAuth()
        }
    }

    /**
     * The intent carries this fragment's action constant and REQUEST_LOGIN_AS set to
     * NO_REQUEST_TYPE; on return, onResume re-checks the stored id.
     */
    private fun openAuth() {
        val intent = Intent()
        intent.action = CHAT_HISTORY_LOGIN_REQUEST
        intent.setClass(context, LoginOptionActivity::class.java)
        intent.putExtra("REQUEST_LOGIN_AS", "NO_REQUEST_TYPE")
        startActivity(intent)
    }

    /**
     * Re-checking here picks up a sign-in or sign-out that happened while another screen was in
     * front.
     */
    override fun onResume() {
        super.onResume()
        checkUserId(rxSharedPreferences)
    }

    /**
     * The node is kept for later requests, and ChatService is started with
     * ACTION_LISTEN_TO_MESSAGE and the node as an extra; checkUserId stops the same service when
     * no user id is stored.
     */
    override fun setUserNodeChat(userNode: String) {
        this.userNode = userNode
        context?.startService(Intent(Constant.ACTION_LISTEN_TO_MESSAGE, null, context, ChatService::class.java).putExtra(Constant.USER_CHAT_NODE, userNode))
    }

    override fun requestChatHistory() {
        // A new presenter is built on every request and the old one's listeners are removed;
        // context!! throws if this runs while the fragment is detached.
        if (this::chatHistoryPresenter.isInitialized) chatHistoryPresenter.removeListeners()
        chatHistoryPresenter = ChatHistoryPresenter(this, context!!)
        Log.d("ChatHistory", "request chat history $userNode")
        Log.d("ChatHistory", "request chat history $userId")
        Log.d("ChatHistory", "request chat history $udid")
        chatHistoryPresenter.getUserNodeData(userNode, userId.toString(), udid)
    }

    /**
     * Both branches stop the progress and refresh indicators; an empty list shows the no-message
     * view and installs an empty adapter, so rows from an earlier result are cleared, while e.g.
     * three items show the list with three rows.
     */
    override fun displayChatHistory(chatHistoryList: List<ChatHistoryData>) {
        if (chatHistoryList.isNotEmpty()) {
            noChatHistory?.visibility = View.GONE
            myList?.visibility = View.VISIBLE
            myList?.displayProgress(false)
            myList?.displayRefresh(false)
            setupChatHistoryAdapter(chatHistoryList, userId.toString())
        } else {
            noChatHistory?.visibility = View.VISIBLE
            myList?.visibility = View.GONE
            myList?.displayProgress(false)
            myList?.displayRefresh(false)
            setupChatHistoryAdapter(listOf(), userId.toString())
        }
    }

    /**
     * Each call builds a new adapter and listener; the local chatHistoryAdapter shadows the field
     * of the same name. A tapped row opens ChatActivity with ACTION_CONTINUE_CHATTING and that
     * row's room id, sender id, index, name and avatar.
     */
    private fun setupChatHistoryAdapter(chatHistoryList: List<ChatHistoryData>, userId: String){
        val onItemClickListener = object : ChatHistoryAdapter.OnItemClickListener {
            override fun invoke(chatRoomId: String, senderId: String, userIdx: Long, senderName: String, avatar: String) {
                val intent = Intent()
                intent.setClass(context, ChatActivity::class.java)
                intent.action = Constant.ACTION_CONTINUE_CHATTING
                intent.putExtra(Constant.CHAT_ROOM_ID, chatRoomId)
                intent.putExtra(Constant.SENDER_ID, senderId)
                intent.putExtra(Constant.USER_IDX, userIdx)
                intent.putExtra(Constant.SENDER_NAME, senderName)
                intent.putExtra(Constant.RECEIVER_AVATAR, avatar)
                startActivity(intent)
            }
        }
        val chatHistoryAdapter = ChatHistoryAdapter(chatHistoryList, userId, onItemClickListener)
        myList.setChatHistoryAdapter(chatHistoryAdapter)
    }


    /**
     * Stops both indicators without switching between the list and the empty view.
     */
    override fun hideLoading() {
        myList?.displayRefresh(false)
        myList?.displayProgress(false)
    }

    /**
     * The subscription is keyed by this fragment, which lets KBus.unsubscribe(this) in
     * onDestroyView remove it; only "SignOut" events trigger the re-check, which shows the prompt
     * if no id remains stored.
     */
    override fun onSignOut() {
        KBus.subscribe<AuthEventObject>(this) {
            if (it.authType == "SignOut") {
                checkUserId(rxSharedPreferences)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The history listeners and the sign-out handler end with the view they update.
        if (this::chatHistoryPresenter.isInitialized) chatHistoryPresenter.removeListeners()
        KBus.unsubscribe(this)
    }

    companion object {
        /**
         * Set as the action of the login intent built in openAuth.
         */
        const val CHAT_HISTORY_LOGIN_REQUEST = "CHAT_HISTORY_LOGIN_REQUEST"
        fun newInstance(): ChatHistoryFragment {
            return ChatHistoryFragment()
        }
    }
}
