/*
 * Robolectric checks of chat rules at the edges, run on the same anna-and-minh setup from
 * ChatTestBase. The cases are: a send with an empty box, text sent after photo sends, chat entry
 * while signed out, and the chat history's pull-to-refresh. They also cover how the history reacts
 * to sign-out and to a new user, a refresh with nothing to show, and which messages get translated
 * and where the translation is kept. As in the job tests, each case builds screens from captured
 * intents and waits on asynchronous results.
 */
package com.se.passionfruitroom.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import cafe.adriel.kbus.KBus
import com.google.firebase.firestore.FirebaseFirestore
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.util.MessageViewType
import com.se.passionfruitroom.chat.view.util.LoadingBar
import com.se.passionfruitroom.stubserver.BackendServer
import com.se.passionfruitroom.view.activity.LoginOptionActivity
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.view.fragment.ChatHistoryFragment
import com.se.passionfruitroom.viewmodel.event.AuthEventObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest : ChatTestBase() {

    @Test
    fun eachMessageShowsOnceAfterPhotoSends() {
        val chat = startChat()
        // Opening the chat showed a LoadingBar, which is hidden again once the first message is
        // in.
        assertTrue(ShadowDialog.getLatestDialog() is LoadingBar)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val pushes = BackendServer.pushes.size
        // The text box is empty here, so clicking send must push nothing.
        chat.findViewById<View>(R.id.view_chat_action_send).performClick()
        idle()
        assertEquals(pushes, BackendServer.pushes.size)
        repeat(2) {
            chat.findViewById<View>(R.id.view_chat_action_photo).performClick()
            // Each round writes a new temp file with its own name, so the wait below matches that
            // round's photo.
            val photo = File.createTempFile("pick", ".png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
            shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            // The photo URL ends with the name of the picked file.
            waitUntil("photo $it") { chat.messages().any { m -> m.photoUrl.endsWith(photo.name) } }
        }
        chat.send("after the photos")
        val minhChat = continueChat()
        chat.send("and again")
        waitUntil("the text at Minh") { minhChat.messages().any { it.message == "and again" } }
        // Each text must appear exactly once on both sides, whether sent after the two photos or
        // while minh's chat is open.
        for (list in listOf(chat.messages(), minhChat.messages())) {
            assertEquals(1, list.count { it.message == "after the photos" })
            assertEquals(1, list.count { it.message == "and again" })
        }
    }

    @Test
    fun signedOutUserIsSentToSignIn() {
        // A USER_ID of -1 marks the user as signed out.
        RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE).edit().putInt("USER_ID", -1).commit()
        val detail = Robolectric.buildActivity(RoomDetailActivity::class.java, Intent("OPEN_ROOM_DETAIL").putExtra("ROOM_ID", 1)).setup().get()
        val chatIcon = detail.findViewById<View>(R.id.component_contact_phone_chat)
        waitUntil("the room detail") { chatIcon.visibility == View.VISIBLE }
        chatIcon.performClick()
        // Tapping chat while signed out opens sign-in instead of a conversation.
        assertEquals(LoginOptionActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        val history = openChatTab()
        val signIn = history.view!!.findViewById<View>(R.id.fragment_chat_history_sign_in)
        assertEquals(View.VISIBLE, signIn.visibility)
        signIn.performClick()
        val login = shadowOf(history.activity).nextStartedActivity
        assertEquals(LoginOptionActivity::class.java.name, login.component!!.className)
        // The request action tells the sign-in screen that it was opened from chat history.
        assertEquals(ChatHistoryFragment.CHAT_HISTORY_LOGIN_REQUEST, login.action)
    }

    @Test
    fun historyRefreshesAndFollowsSignOut() {
        val chat = startChat()
        chat.send("refresh me")
        signIn(minh, "Minh Nguyen")
        val history = openChatTab()
        val refresh = history.view!!.findViewById<SwipeRefreshLayout>(R.id.component_my_recyclerview_content)
        val list = history.view!!.findViewById<View>(R.id.fragment_chat_history_list)
        // The list is shown only once the conversation has loaded.
        waitUntil("the conversation") { list.visibility == View.VISIBLE }
        // Reads the private mListener field to get the fragment's refresh listener and call it as
        // a pull would; this depends on that field name inside SwipeRefreshLayout.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        // Setting refreshing first means the wait below passes only when the fragment turns it
        // off.
        refresh.isRefreshing = true
        pull.onRefresh()
        waitUntil("the refreshed list") { !refresh.isRefreshing }
        assertEquals(View.VISIBLE, list.visibility)

        RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE).edit().putInt("USER_ID", -1).commit()
        KBus.post(AuthEventObject("SignOut"))
        // Sign-out swaps the list for the sign-in prompt at once, with no wait.
        assertEquals(View.VISIBLE, history.view!!.findViewById<View>(R.id.fragment_chat_history_sign_in).visibility)
        assertEquals(View.GONE, list.visibility)
        // Kenji signs in on the same phone and pulls the list: his node is fetched, Minh's rooms are no longer watched
        signIn(4, "Kenji Sato")
        pull.onRefresh()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the recorded started services until one watches user-4; generateSequence stops at
        // the first null.
        waitUntil("Kenji's chat node") { generateSequence { app.nextStartedService }.any { it.getStringExtra(Constant.USER_CHAT_NODE) == "user-4" } }
        chat.send("are you still there?")
        Thread.sleep(200)
        idle()
        // Anna's new message goes to minh's room, which is no longer watched, so the list stays
        // hidden.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun pullingAnEmptyHistoryEndsTheRefresh() {
        // Minh has only a registered device and no conversation, so his history is empty.
        signIn(minh, "Minh Nguyen")
        val history = openChatTab()
        val refresh = history.view!!.findViewById<SwipeRefreshLayout>(R.id.component_my_recyclerview_content)
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        refresh.isRefreshing = true
        pull.onRefresh()
        // An empty result must still turn refreshing off.
        waitUntil("the refresh to end") { !refresh.isRefreshing }
    }

    @Test
    fun onlyReceivedTextIsTranslatedAndTheTranslationIsKept() {
        val annaChat = startChat()
        val minhChat = continueChat()
        minhChat.send("my own words")
        annaChat.send("her words")
        waitUntil("the translation at Minh") { minhChat.messages().last().translatedMessage == "[en] her words" }
        // Minh's own message is left untranslated, with an empty translation.
        assertEquals("", minhChat.messages().first { it.message == "my own words" }.translatedMessage)
        // Reads the stored message straight from Firestore; the result is taken without waiting,
        // so the query must already be complete.
        val stored = FirebaseFirestore.getInstance().collection("ChatRooms").document(room).collection("Messages").get().result!!
            .documents.first { it["text"] == "her words" }
        // The translation is kept on the message as a map from language code to text.
        assertEquals(mapOf("en" to "[en] her words"), stored["translated"])
        // A freshly opened chat shows the same translation on the received message.
        assertEquals("[en] her words", continueChat().messages().first { it.messageViewType == MessageViewType.RECEIVER.type && it.message == "her words" }.translatedMessage)
    }
}
