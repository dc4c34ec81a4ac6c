/*
 * Keeps at most one ChatServicePresenter watching a user's chat node. It replaces the presenter
 * only when a start request brings a different non-empty node, and drops its listeners when the
 * service is destroyed. Of the presenter callbacks, only createBasicNotification has a body.
 */
package com.se.passionfruitroom.chat.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.model.util.Constant

/**
 * Started with ACTION_LISTEN_TO_MESSAGE and the user's chat node; notifies new messages in the
 * user's rooms through ChatServicePresenter.
 */
class ChatService : Service(), IChatService {
    /**
     * The node the current presenter was built for; it stays empty until the first valid start.
     */
    private var userNode = ""
    private var presenter: ChatServicePresenter? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val node = intent?.getStringExtra(Constant.USER_CHAT_NODE) ?: ""
        // A repeated start with the same node is ignored, so listeners are never doubled.
        if (intent?.action == Constant.ACTION_LISTEN_TO_MESSAGE && node.isNotEmpty() && node != userNode) {
            userNode = node
            presenter?.removeListeners()
            presenter = ChatServicePresenter(this).apply { getChatHistory(node) }
        }
        // When the system restarts a sticky service the intent may be null; it then fails the
        // checks above, and nothing listens until a new start brings a node.
        return START_STICKY
    }

    override fun onDestroy() {
        presenter?.removeListeners()
        super.onDestroy()
    }

    override fun listOfChatRoom(chatRoomIdList: List<String>) {}

    override fun createNotification(chatRoomId: String, senderName: String, message: String) {}

    override fun updateNewMessage(message: String) {}

    override fun createBasicNotification(chatRoomId: String, senderName: String, message: String) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O; creating the same id again updates that
        // channel instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.chat), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The room id's hash is the notification id, so a new message replaces the one already
        // shown for the same room.
        manager.notify(chatRoomId.hashCode(), NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_menu_green_chat)
            .setContentTitle(senderName)
            .setContentText(message)
            .setAutoCancel(true)
            .build())
    }

    companion object {
        const val CHANNEL_ID = "chat"
    }
}
