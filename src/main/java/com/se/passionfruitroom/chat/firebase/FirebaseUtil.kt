/*
 * Builds the JSON parts of a push notification request: a notification object, a data object
 * describing the chat message, and a top-level request joining them with the target token and
 * priority. Build both inner objects first, then pass them to createPushNotificationRequestJSON,
 * which returns the serialized string.
 */
package com.se.passionfruitroom.chat.firebase

import org.json.JSONObject

class FirebaseUtil {
	companion object {
		fun createPushNotificationRequestJSON(token: String, priority: String, notificationData: JSONObject, data: JSONObject): String {
			return JSONObject().apply {
				put("to", token)
				put("priority", priority)
				put("notification", notificationData)
				put("data", data)
			}.toString()
		}

		fun createNotificationObject(body: String, title: String, sound: String): JSONObject {
			return JSONObject().apply {
				put("body", body)
				put("title", title)
				put("sound", sound)
				// Fixed value, so every notification built here carries the same click action.
				put("click_action", "com.se.passionfruit.chat.notification")
			}
		}

		fun createDataObject(chatRoomId: String, messageId: String, content: String, sender: String, avatar: String, notificationType: String): JSONObject {
			return JSONObject().apply {
				put("roomId", chatRoomId)
				put("messageId", messageId)
				put("content", content)
				put("sender", sender)
				put("avatar", avatar)
				put("type", notificationType)
			}
		}

	}
}
