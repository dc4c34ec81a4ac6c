/*
 * End-to-end Robolectric checks of chat jobs j31 to j37, each run as the tenant anna talking to
 * the owner minh from ChatTestBase. Activities are built by hand from the intents that earlier
 * screens start, so control passes from screen to screen through Robolectric shadows. Results are
 * checked in three places: the message list adapter, the stub BackendServer's recorded pushes and
 * chat history, and the Firestore participant documents. Many steps finish on other threads, so
 * checks go through waitUntil or a short sleep followed by idle.
 */
package com.se.passionfruitroom.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cafe.adriel.kbus.KBus
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.ChatHistoryAdapter
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.model.util.MessageViewType
import com.se.passionfruitroom.chat.service.ChatService
import com.se.passionfruitroom.chat.view.component.ToolbarComponent
import com.se.passionfruitroom.stubserver.BackendServer
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.viewmodel.event.AuthEventObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : ChatTestBase() {

    @Test
    fun j31_startChatFromRoomDetail() {
        // Signs in as anna, because the room detail sends a signed-out user to sign-in instead of
        // chat.
        signIn(anna, "Anna Tran")
        val detail = Robolectric.buildActivity(RoomDetailActivity::class.java, Intent("OPEN_ROOM_DETAIL").putExtra("ROOM_ID", 1)).setup().get()
        val chatIcon = detail.findViewById<View>(R.id.component_contact_phone_chat)
        // The chat icon shows only after the room detail loads, so the test waits for it before
        // clicking.
        waitUntil("the room detail") { chatIcon.visibility == View.VISIBLE }
        chatIcon.performClick()
        val started = shadowOf(detail).nextStartedActivity
        val url = started.getStringExtra(Constant.WEB_URL)!!
        // The first message is the chat_first_message string, a space and the listing URL from
        // WEB_URL; the chat counts as open once that is its last message.
        val first = detail.getString(R.string.chat_first_message) + " " + url
        val chat = open(started) { it.messages().lastOrNull()?.message == first }
        assertEquals("Minh Nguyen", chat.findViewById<TextView>(R.id.view_toolbar_component_title).text.toString())
        // The push is addressed to minh's device token, which registerMinhsDevice stored before
        // the test.
        waitUntil("the push to Minh") { BackendServer.pushes.any { it["to"].asString == "udid-$minh" } }
        // Minh's participant document keeps the first message as lastMsg.
        assertEquals(first, participant("user-$minh")["lastMsg"])
        // Minh reads it on his side
        assertEquals(first, continueChat().messages().last().message)
    }

    @Test
    fun j32_chatHistoryNewestFirst() {
        // Anna's conversation with minh is created and gets a message before user 4's, so it is
        // the older of the two.
        startChat().send("about room 1")
        signIn(4, "Kenji Sato")
        open(Intent(Constant.ACTION_START_CHATTING).putExtra(Constant.HOME_OWNER_ID, minh).putExtra(Constant.WEB_URL, "http://rooms.example/2")
            .putExtra(Constant.ROOM_NAME, "Room").putExtra(Constant.SENDER_NAME, "Kenji Sato")) { it.messages().lastOrNull()?.message?.endsWith("/2") == true }
        signIn(minh, "Minh Nguyen")
        val history = openChatTab()
        val list = history.view!!.findViewById<RecyclerView>(R.id.component_my_recyclerview_list)
        waitUntil("both conversations") { list.adapter?.itemCount == 2 }
        // Newest first: user 4's conversation was started last, so it is row 0 and anna's is row
        // 1.
        assertEquals(listOf("Kenji Sato", "Anna Tran"), (list.adapter as ChatHistoryAdapter).chatHistoryList.map { it.displayName })
        assertEquals("about room 1", list.row(1).findViewById<TextView>(R.id.adapter_chat_history_sender_last_message).text.toString())
        list.row(1).performClick()
        val open = shadowOf(history.activity).nextStartedActivity
        assertEquals(Constant.ACTION_CONTINUE_CHATTING, open.action)
        assertEquals(room, open.getStringExtra(Constant.CHAT_ROOM_ID))
        // USER_IDX is sent as a Long, so it is read with getLongExtra and compared with anna as a
        // Long.
        assertEquals(anna.toLong(), open.getLongExtra(Constant.USER_IDX, 0))
    }

    @Test
    fun j33_conversationInOrderAndLive() {
        // Both activities stay open, so the reply must reach anna's screen live, without reopening
        // it.
        val annaChat = startChat()
        annaChat.send("one")
        val minhChat = continueChat()
        assertEquals("one", minhChat.messages().last().message)
        minhChat.send("two")
        waitUntil("Minh's reply at Anna") { annaChat.messages().lastOrNull()?.message == "two" }
        assertEquals(listOf("one", "two"), annaChat.messages().takeLast(2).map { it.message })
        // A message from the other side is a RECEIVER row, and one's own message is a SENDER row.
        assertEquals(MessageViewType.RECEIVER.type, annaChat.messages().last().messageViewType)
        assertEquals(MessageViewType.SENDER.type, minhChat.messages().last().messageViewType)
    }

    @Test
    fun j34_sendTextGalleryAndCameraPhotos() {
        val chat = startChat()
        chat.send("hello")
        // Text messages are logged to the backend's chat history with TYPE 1.
        waitUntil("the text's history entry") { BackendServer.chatHistory.any { it["TYPE"] == "1" && it["MESSAGE"] == "hello" } }

        chat.findViewById<View>(R.id.view_chat_action_photo).performClick()
        // The photo button starts a picker for a result; the test answers it with a file URI to a
        // red PNG.
        val pick = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(Color.RED))))
        waitUntil("the gallery photo") { chat.messages().last().messageViewType == MessageViewType.SENDER_IMAGE.type }
        val galleryUrl = chat.messages().last().photoUrl

        chat.findViewById<View>(R.id.view_chat_action_camera).performClick()
        val request = shadowOf(chat).nextStartedActivityForResult.intent
        // The camera request goes to ChatCameraActivity, built here from the chat's intent.
        val camera = Robolectric.buildActivity(ChatCameraActivity::class.java, request).setup().get()
        camera.findViewById<View>(R.id.activity_camera_capture).performClick()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val photo = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // The captured picture comes back as a Bitmap in the data extra, the way the image-capture
        // intent returns its thumbnail.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The camera screen finishes only after it has handled the picture, then hands back
        // RESULT_OK and the file path.
        waitUntil("the camera upload") { camera.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        // The chat gets the camera's result intent as its own activity result; IMAGE_FILE_PATH in
        // it is the photo URL the chat must show.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        val url = shadowOf(camera).resultIntent.getStringExtra(Constant.IMAGE_FILE_PATH)!!
        waitUntil("the camera photo") { chat.messages().last().photoUrl == url }
        // The URL points to a local file, which must exist.
        assertTrue(File(Uri.parse(url).path!!).isFile)

        // Each photo appears exactly once, so no photo is listed twice.
        for (photoUrl in listOf(galleryUrl, url)) assertEquals(1, chat.messages().count { it.photoUrl == photoUrl })
        // Photo messages are logged with TYPE 2 and their URL under PHOTO.
        waitUntil("the photo's history entry") { BackendServer.chatHistory.any { it["TYPE"] == "2" && it["PHOTO"] == url } }
        // Both participants' type is 2, matching the last message, which is a photo.
        for (node in listOf("user-$anna", "user-$minh")) assertEquals(2L, participant(node)["type"])
        // Four pushes: the first message, hello, the gallery photo and the camera photo.
        waitUntil("a push to Minh per message") { BackendServer.pushes.count { it["to"].asString == "udid-$minh" } >= 4 }
        // The latest push's notification body is the you_have_new_message string.
        assertEquals(chat.getString(R.string.you_have_new_message), BackendServer.pushes.last()["notification"].asJsonObject["body"].asString)
    }

    @Test
    fun j35_viewPhotoFullScreen() {
        val chat = startChat()
        chat.findViewById<View>(R.id.view_chat_action_photo).performClick()
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(Color.BLUE))))
        waitUntil("the photo") { chat.messages().last().messageViewType == MessageViewType.SENDER_IMAGE.type }
        // The last row is laid out through row() so that its image view exists to click.
        chat.list().row(chat.messages().size - 1).findViewById<View>(R.id.adapter_sender_image_message_image).performClick()
        val started = shadowOf(chat).nextStartedActivity
        assertEquals(chat.messages().last().photoUrl, started.getStringExtra(Constant.IMAGE_URL))
        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, started).setup().get()
        val image = detail.findViewById<ImageView>(R.id.activity_image_detail_image)
        // The full-size picture loads asynchronously; a BitmapDrawable means it has arrived.
        waitUntil("the full picture") { image.drawable is BitmapDrawable }
        // The toolbar's left action closes the viewer.
        detail.findViewById<ToolbarComponent>(R.id.activity_image_detail_toolbar).getActionLeft().performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun j36_receivedTextIsTranslated() {
        val annaChat = startChat()
        val minhChat = continueChat()
        annaChat.send("is it free")
        // Received text is translated for the reader; here the expected result is the original
        // prefixed by [en].
        waitUntil("the translation at Minh") { minhChat.messages().last().translatedMessage == "[en] is it free" }
        val row = minhChat.list().row(minhChat.messages().size - 1)
        assertEquals("[en] is it free", row.findViewById<TextView>(R.id.view_receiver_message_translated_content).text.toString())
        // The translated block of a received row is also made visible, not just filled.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.view_receiver_message_translated).visibility)
    }

    @Test
    fun j37_notificationForNewMessage() {
        // Minh has two older conversations; the newest ones are watched
        for (other in listOf(2, 4)) api("chat/setchatroom", "USER_IDX=$other&OTHER_USER_IDX=$minh&UDID=udid-$other")
        // Minh signs in so that the chat tab has a node to watch.
        signIn(minh, "Minh Nguyen")
        openChatTab()
        // Opening the tab starts the listener service; Robolectric records the intent instead of
        // running the service.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(Constant.ACTION_LISTEN_TO_MESSAGE, intent.action)
        // The node to watch is user- followed by minh's id.
        assertEquals("user-$minh", intent.getStringExtra(Constant.USER_CHAT_NODE))
        // Anna's first message is sent before the service exists, so it must not raise a
        // notification.
        val chat = startChat()
        // The service is built from the captured intent and given one start command, with flags 0
        // and start id 1.
        val service = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Gives background listeners real time to deliver, then idle runs whatever they posted to
        // the main looper.
        Thread.sleep(200)
        idle()
        // The message that was there before the service started is not new
        assertTrue(notifications.allNotifications.isEmpty())
        chat.send("still available?")
        // The notification's android.text extra holds the new message.
        waitUntil("the notification") { notifications.allNotifications.any { it.extras.getString("android.text") == "still available?" } }
        // Minh signs out: the chat tab stops the service, and Android destroys it
        RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE).edit().putInt("USER_ID", -1).commit()
        KBus.post(AuthEventObject("SignOut"))
        // Sign-out must stop ChatService, matched by class name.
        assertEquals(ChatService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        // Robolectric does not destroy a stopped service by itself, so the test does it.
        service.destroy()
        chat.send("are you there?")
        Thread.sleep(200)
        idle()
        // After destroy, no notification may appear for the later message.
        assertTrue(notifications.allNotifications.none { it.extras.getString("android.text") == "are you there?" })
    }

    /**
     * Writes a 40 by 30 PNG filled with one color to a new temp file, which is used as a gallery
     * pick.
     */
    private fun png(color: Int): File = File.createTempFile("pick", ".png").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
