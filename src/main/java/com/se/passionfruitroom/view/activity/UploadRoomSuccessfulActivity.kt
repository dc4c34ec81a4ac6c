/*
 * Shows a frame animation once a room upload has finished, then closes after a fixed delay. When
 * it closes it reports success both to the activity that launched it and to KBus subscribers. Back
 * presses do nothing, so the delayed callback is the only way this screen closes itself.
 */
package com.se.passionfruitroom.view.activity

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView

import cafe.adriel.kbus.KBus

import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject

class UploadRoomSuccessfulActivity : BaseActivity() {

    private val image: ImageView by lazy { findViewById<ImageView>(R.id.activity_upload_success_image) }

    private lateinit var animationDrawable: AnimationDrawable

    override fun onBackPressed() {
        // Back navigation is disabled while the success animation plays
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_success)

        image.setBackgroundResource(R.drawable.egg2_ani)
        // The cast only works if egg2_ani is an animation-list drawable; any other drawable type
        // would throw ClassCastException here.
        animationDrawable = image.background as AnimationDrawable
        animationDrawable.start()

        val handler = Handler()

        // After 3000 ms, in this order, the animation stops, RESULT_OK is set,
        // UploadFinishedEventObject(true) is posted, and finish() runs.
        handler.postDelayed( {
            animationDrawable.stop()
            setResult(Activity.RESULT_OK)
            KBus.post(UploadFinishedEventObject(true))
            finish()
        }, 3000)
    }
}
