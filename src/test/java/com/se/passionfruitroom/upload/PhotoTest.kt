/*
 * Checks the photo list of UploadPage4Fragment against both sources offered by the
 * SelectImageSource dialog, and what the page sends on next. chooseSource opens that dialog and
 * taps one source. takePhoto plays the camera path. The gallery path is played by answering the
 * recorded GET_CONTENT request with two cache files in one ClipData. The KBus subscription made in
 * the test is removed after it, so a later test does not receive its events.
 */
package com.se.passionfruitroom.upload

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import cafe.adriel.kbus.KBus
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.fragment.UploadPage4Fragment
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage4EventObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J29: page 4 takes a photo with CameraActivity, picks from the gallery (the Louvre replacement) and removes one. */
@RunWith(RobolectricTestRunner::class)
class PhotoTest : UploadTestBase() {

    @After
    fun stopListening() = KBus.unsubscribe(this)

    private fun chooseSource(page4: UploadPage4Fragment, id: Int) {
        page4.click(R.id.fragment_upload_page_4_capture_image)
        // Runs pending main-looper work so the dialog fragment is attached and has a view before
        // it is looked up by tag.
        idle()
        (main.supportFragmentManager.findFragmentByTag("SelectImageSource") as DialogFragment).view!!.findViewById<android.view.View>(id).performClick()
    }

    @Test
    fun takePickAndRemovePhotos() {
        signIn()
        openUploadTab()
        // No ticket page is passed here; the test only waits until page 4 exists with a view.
        waitUntil("the wizard") { main.supportFragmentManager.fragments.any { it is UploadPage4Fragment && it.view != null } }
        val page4 = page<UploadPage4Fragment>()
        val list = page4.view!!.findViewById<RecyclerView>(R.id.fragment_upload_page_2_upload_image_list)

        chooseSource(page4, R.id.dialog_select_image_camera)
        val photo = takePhoto(main)
        assertTrue(photo.startsWith("file://") && File(Uri.parse(photo).path!!).length() > 0)
        assertEquals(1, list.adapter!!.itemCount)

        // A few bytes are enough, since only the count and paths of the files are checked, not
        // their image content.
        val picked = listOf("a.jpg", "b.png").map { File(RuntimeEnvironment.getApplication().cacheDir, it).apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        chooseSource(page4, R.id.dialog_select_image_gallery)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val answer = Intent().apply {
            clipData = ClipData.newRawUri("", Uri.fromFile(picked[0])).apply { addItem(ClipData.Item(Uri.fromFile(picked[1]))) }
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, answer)
        idle()
        // One camera photo plus two gallery picks gives 3 rows.
        assertEquals(3, list.adapter!!.itemCount)

        list.row(0).findViewById<android.view.View>(R.id.adapter_upload_room_remove).performClick()
        // Row 0 is the camera photo, which is why only the two picked files remain to be sent.
        assertEquals(2, list.adapter!!.itemCount)
        var sent = listOf<String>()
        // The subscription is made before the click, so the event that next posts is caught.
        KBus.subscribe<UploadProcessPage4EventObject>(this) { sent = it.imageFileNameList.toList() }
        page4.click(R.id.fragment_upload_page_4_next)
        // The sent list must equal the picked files' paths, in the order they were picked.
        assertEquals(picked.map { it.path }, sent)
    }
}
