/*
 * Shared setup for chat tests: fixed user ids and a conversation id, sign-in by writing shared
 * preferences, direct POSTs to the stub backend, and ways to open ChatActivity and wait until it
 * is ready. startChat and continueChat both sign in first and then call open, so the signed-in
 * user matches the side being opened. The remaining helpers read that activity's message list, lay
 * out rows, fetch Firestore participants and open the chat tab.
 */
package com.se.passionfruitroom.chat

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.TestSupport
import com.se.passionfruitroom.chat.adapter.MessageListAdapter
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.vo.MessageVO
import com.se.passionfruitroom.chat.view.component.MessageListComponent
import com.se.passionfruitroom.stubserver.BackendServer
import com.se.passionfruitroom.view.fragment.ChatHistoryFragment
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Two users chatting: Anna Tran (3) asks Minh Nguyen (1), owner of room 1, about a listing. */
abstract class ChatTestBase : TestSupport() {
    protected val anna = 3
    protected val minh = 1
    /**
     * Id of the anna–minh conversation; chat history hands this same id to the screen it opens,
     * and participant() reads under it.
     */
    protected val room = "room-1-3"

    /**
     * Runs before each test.
     */
    @Before
    fun registerMinhsDevice() {
        // Minh's phone signed in before: the backend knows his device token.
        api("chat/setuser", "USER_IDX=$minh&UDID=udid-$minh")
    }

    protected fun signIn(id: Int, name: String) {
        // commit writes synchronously, so the next screen built reads the new user; USER_CHAT_NODE
        // is cleared on every sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE).edit()
            .putInt("USER_ID", id).putString("NAME", name).putString("UDID", "udid-$id").putString("USER_CHAT_NODE", "").commit()
    }

    /**
     * POSTs a form body to the stub backend and reads the whole reply; an error status makes the
     * read throw, which fails the test.
     */
    protected fun api(path: String, form: String) = (URL(BackendServer.baseUrl + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.use { it.readBytes() }
    }

    /** Anna taps chat on a listing of Minh's, as RoomDetailActivity starts it; ready once the first message shows. */
    protected fun startChat(url: String = "http://rooms.example/1?at=${System.nanoTime()}"): ChatActivity {
        signIn(anna, "Anna Tran")
        val intent = Intent(Constant.ACTION_START_CHATTING).putExtra(Constant.LISTING_CODE, 12).putExtra(Constant.ROOM_NAME, "Room")
            .putExtra(Constant.HOME_OWNER_ID, minh).putExtra(Constant.WEB_URL, url).putExtra(Constant.SENDER_NAME, "Anna Tran")
        return open(intent) { it.messages().lastOrNull()?.message?.endsWith(url) == true }
    }

    /** Minh opens the conversation from his chat history row, as ChatHistoryFragment starts it. */
    protected fun continueChat(): ChatActivity {
        signIn(minh, "Minh Nguyen")
        val intent = Intent(Constant.ACTION_CONTINUE_CHATTING).putExtra(Constant.CHAT_ROOM_ID, room)
            .putExtra(Constant.USER_IDX, anna.toLong()).putExtra(Constant.SENDER_NAME, "Anna Tran")
        // Ready once any message loads, so the conversation must already exist.
        return open(intent) { it.messages().isNotEmpty() }
    }

    protected fun open(intent: Intent, ready: (ChatActivity) -> Boolean): ChatActivity {
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        waitUntil("the conversation") { ready(chat) }
        return chat
    }

    protected fun ChatActivity.list(): RecyclerView = findViewById<MessageListComponent>(R.id.activity_chat_message_list).getList()

    /**
     * Returns an empty list while the adapter is missing or of another type, so waits can poll
     * before anything loads.
     */
    protected fun ChatActivity.messages(): List<MessageVO> = (list().adapter as? MessageListAdapter)?.getList().orEmpty()

    protected fun ChatActivity.send(text: String) {
        findViewById<EditText>(R.id.view_chat_action_content).setText(text)
        findViewById<View>(R.id.view_chat_action_send).performClick()
        // Waits until the text shows in this screen's own list.
        waitUntil("'$text' sent") { messages().any { it.message == text } }
    }

    /** Row [i] of a list, laid out first, as the screen would show it. */
    protected fun RecyclerView.row(i: Int): View {
        // Measuring at 1080 wide and up to 100000 tall lets rows bind;
        // findViewHolderForAdapterPosition gives null for an unbound row, and !! then fails.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    protected fun participant(node: String): DocumentSnapshot =
        FirebaseFirestore.getInstance().collection("ChatRooms").document(room).collection("Users").get().result!!.documents.first { it.id == node }

    /** The main screen with its chat tab open. */
    protected fun openChatTab(): ChatHistoryFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.component_my_bottom_bar_chat).performClick()
        idle()
        // Takes the last ChatHistoryFragment when more than one is present.
        return main.supportFragmentManager.fragments.filterIsInstance<ChatHistoryFragment>().last()
    }
}
