/*
 * Replaces the camera screen's local-file answer with an upload, so the chat gets a remote URL
 * instead of a device path.
 */
package com.se.passionfruitroom.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.view.activity.CameraActivity

/**
 * Captures through CameraActivity, uploads the photo to the room's Storage folder and answers
 * RESULT_OK with its download URL in IMAGE_FILE_PATH.
 */
class ChatCameraActivity : CameraActivity() {
    override fun onPhotoSaved(fileUri: String) {
        val photoUri: Uri = Uri.parse(fileUri)
        // The object goes under the chat rooms folder, then the room id from the intent, then the
        // local file's name.
        val storageReference = FirebaseStorage.getInstance(Constant.FIREBASE_STORAGE_PHOTO_BUCKET).reference
            .child(Constant.CHAT_ROOMS)
            .child(intent.getStringExtra(Constant.CHAT_ROOM_ID))
            .child(photoUri.lastPathSegment)
        // A failed upload closes the screen without setResult, so the caller receives
        // RESULT_CANCELED.
        storageReference.putFile(photoUri).addOnFailureListener {
            finish()
        }.addOnSuccessListener {
            storageReference.downloadUrl.addOnSuccessListener {
                setResult(Activity.RESULT_OK, Intent().putExtra(Constant.IMAGE_FILE_PATH, it.toString()))
                finish()
            }
        }
    }
}
