/*
 * Control passes from the capture button, through the camera app's result, to onPhotoSaved, which
 * is the one method subclasses override to answer differently.
 */
package com.se.passionfruitroom.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.interfaces.ICameraActivity
import com.se.passionfruitroom.view.util.FileUtil

/**
 * Takes a photo with the device camera app, saves it with FileUtil and answers RESULT_CAPTURED
 * with the saved file's uri string in FILE_NAME. Subclasses answer in their own form through
 * onPhotoSaved.
 */
open class CameraActivity : BaseActivity(), ICameraActivity {

    companion object {
        /**
         * Callers must test for this code rather than RESULT_OK to get the saved file.
         */
        const val RESULT_CAPTURED = 435
        private const val REQUEST_IMAGE_CAPTURE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        initItemClick()
    }

    override fun initItemClick() {
        findViewById<View>(R.id.activity_camera_capture).setOnClickListener { capture() }
    }

    override fun capture() {
        // No output uri is given, so the camera app returns only a small bitmap in the data extra.
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing or non-Bitmap extra gives null; a canceled or unrelated result then leaves the
        // screen open with no answer set.
        val bitmap = data?.extras?.get("data") as? Bitmap
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && bitmap != null) {
            val fileName = FileUtil.getGeneratedFileName()
            FileUtil.saveFile(this, bitmap, fileName)
            onPhotoSaved(Uri.fromFile(getFileStreamPath(fileName)).toString())
        }
    }

    open fun onPhotoSaved(fileUri: String) {
        // ChatCameraActivity overrides this to upload the photo instead.
        setResult(RESULT_CAPTURED, Intent().putExtra("FILE_NAME", fileUri))
        finish()
    }
}
