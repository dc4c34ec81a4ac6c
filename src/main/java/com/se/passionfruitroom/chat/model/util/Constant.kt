/*
 * Gathers shared constants in a companion object, read as Constant.NAME: Firestore collection and
 * field names, action names, uppercase keys, request codes and language codes.
 */
package com.se.passionfruitroom.chat.model.util

interface Constant {
    companion object {
        /**
         * Unlike the Firestore field names below, these keys are uppercase strings equal to their
         * own constant names.
         */
        val USER_IDX = "USER_IDX"
        val USER_FULL_NAME = "USER_FULL_NAME"
        val HOME_OWNER_ID = "HOME_OWNER_ID"
        val HOME_OWNER_NAME = "HOME_OWNER_NAME"
        val WEB_URL = "WEB_URL"
        val LISTING_CODE = "LISTING_CODE"
        val ROOM_NAME = "ROOM_NAME"
        // Firebase Firestore Documents keys
        val CHAT_ROOMS = "ChatRooms"
        /**
         * Collection names used in Firestore paths; Firestore names are case-sensitive, so the
         * capitalization must match the stored data exactly.
         */
        val USERS = "Users"
        val MESSAGES = "Messages"

        // Fields for Users document references
        val AVATAR_URL = "avatarURL"
        val CONNECTION = "connections"
        val CREATED = "created"
        val DISPLAY_NAME = "displayName"
        val LAST_ONLINE = "lastOnline"
        val UPDATED = "updated"
        val USER_ID = "userID"

        // Fields for Messages document
        val TRANSLATED_MESSAGE = "translated"
        val SENDER = "sender"
        val PHOTO_URL = "photoURL"
        val TEXT = "text"
        val CHAT_ROOM_ID = "CHAT_ROOM_ID"
        val SENDER_ID = "SENDER_ID"
        val SENDER_NAME = "SENDER_NAME"

        // Action constants
        val ACTION_CONTINUE_CHATTING = "ACTION_CONTINUE_CHATTING"
        val ACTION_START_CHATTING = "ACTION_START_CHATTING"

        val ACTION_CAPTURE_PHOTO = "ACTION_CAPTURE_PHOTO"
        val ACTION_OPEN_IMAGE_DETAIL = "ACTION_OPEN_IMAGE_DETAIL"

        val ACTION_OPEN_IMAGE_FROM_GALLERY = "ACTION_OPEN_IMAGE_FROM_GALLERY"
        val ACTION_LISTEN_TO_MESSAGE = "ACTION_LISTEN_TO_MESSAGE"


		// Camera photo changes
        val REQUEST_CODE_CAPTURE_PHOTO = 1162
        val IMAGE_URL = "IMAGE_URL"

        /**
         * Differs from REQUEST_CODE_CAPTURE_PHOTO (1162), so a result handler comparing codes can
         * tell the two requests apart.
         */
        val REQUEST_CODE_PICK_IMAGE = 1126

        val IMAGE_PATH = "IMAGE_PATH"

        // Languages support
        val ENGLISH = "en"
        /**
         * Two-letter language codes, except Chinese, which carries a region tag.
         */
        val VI = "vi"
        val KOR = "ko"
        val THAI = "th"
        val CHINESE = "zh-CN"
        val SPANISH = "es"
        val JAPANESE = "ja"
        val FRENCH = "fr"
        /**
         * Three-letter codes; Chinese has three accepted spellings and Japanese two, one of which
         * equals JAPANESE.
         */
        val ENGLISH_ISO_CODE = "eng"
        val VIETNAMESE_ISO_CODE = "vie"
        val SPANISH_ISO_CODE = "spa"
        val THAI_ISO_CODE = "tha"
        val FRENCH_ISO_CODE = "fra"
        val CHINESE_ISO_CODE_1 = "zh"
        val CHINESE_ISO_CODE_2 = "zho"
        val CHINESE_ISO_CODE_3 = "chi"
        val KOR_ISO_CODE = "kor"
        val JAP_ISO_CODE_1 = "ja"
        val JAP_ISO_CODE_2 = "jpn"

        val IMAGE_FILE_PATH = "IMAGE_FILE_PATH"
        val SENDER_AVATAR = "SENDER_AVATAR"
        val RECEIVER_AVATAR = "RECEIVER_AVATAR"
        val FIREBASE_STORAGE_PHOTO_BUCKET = "gs://chat-photos.example"

		val UDID = "UDID"
        val USER_CHAT_NODE = "USER_CHAT_NODE"
        /**
         * Lowercase like the Firestore field names above, unlike the uppercase keys beside it.
         */
        val LAST_MESSAGE = "lastMsg"
        val TYPE = "type"

        val FIREBASE_AUTH_KEY = "YOUR_FIREBASE_SERVER_KEY"
    }
}
