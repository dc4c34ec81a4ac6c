/*
 * Runs EditRoomActivity on rooms of the signed-in user and checks the server copy after each
 * action, reading it back with UploadTestBase's room, user and api. open() builds the activity
 * with the OPEN_EDIT_ROOM action and a ROOM_ID extra, then waits for the title, which marks the
 * room as loaded. confirm taps a button and answers the MaterialDialog it shows. The controller is
 * kept in a field so a test can stop and restart the screen around the camera, and the delete
 * test's KBus subscription is dropped after each test.
 */
package com.se.passionfruitroom.upload

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cafe.adriel.kbus.KBus
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.EditRoomActivity
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.component.AmenitiesComponent
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.component.PhoneListComponent
import com.se.passionfruitroom.view.component.UploadRoomPriceComponent
import com.se.passionfruitroom.viewmodel.event.DeleteRoomEventObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** J30: edit my room from my uploads: load, change and save, delete, phones, after the camera. */
@RunWith(RobolectricTestRunner::class)
class EditRoomTest : UploadTestBase() {
    /**
     * Set by open() or directly by a test; edit reads the activity the controller currently holds.
     */
    private lateinit var controller: ActivityController<EditRoomActivity>
    private val edit get() = controller.get()

    @After
    fun stopListening() = KBus.unsubscribe(this)

    private fun open(roomId: Int) {
        signIn()
        controller = Robolectric.buildActivity(EditRoomActivity::class.java, Intent("OPEN_EDIT_ROOM").putExtra("ROOM_ID", roomId)).setup()
        waitUntil("the room") { edit.findViewById<EditText>(R.id.edit_room_room_title).text.isNotEmpty() }
    }

    /**
     * Reads the latest dialog shown, so the tapped button must have shown a MaterialDialog or the
     * cast fails.
     */
    private fun confirm(tap: Int, answer: DialogAction) {
        edit.findViewById<View>(tap).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(answer).performClick()
    }

    @Test
    fun changeAndSaveMyRoom() {
        open(2)
        val price = edit.findViewById<UploadRoomPriceComponent>(R.id.edit_room_room_price)
        // The prices load as whole numbers and are saved back unchanged, since only other fields
        // are edited.
        assertEquals(15000000, price.rentByMonthValue)
        assertEquals(30000000, price.depositByMonthValue)
        edit.findViewById<EditText>(R.id.edit_room_room_title).setText("Two-bedroom flat on Kim Ma")
        edit.findViewById<EditText>(R.id.activity_edit_room_bedroom_value).setText("3")
        val buildings = edit.findViewById<AmenitiesComponent>(R.id.activity_edit_room_building_amenity).getAmenityList()!!.getList()
        // The row position is looked up from the adapter's list by amenity id 18, not assumed.
        buildings.row((buildings.adapter as AmenityListAdapter).list.indexOfFirst { it.id == 18 }).performClick()

        confirm(R.id.activity_edit_room_upload, DialogAction.POSITIVE)
        waitUntil("the saved room") { edit.isFinishing }
        assertEquals("Upload Success", toast())
        val room = room(2)
        assertEquals("Two-bedroom flat on Kim Ma", room.get("r_title").asString)
        assertEquals(15000000, room.get("r_monthlyfee").asInt)
        assertEquals(30000000, room.get("r_monthlydeposit").asInt)
        assertEquals(2, room.get("r_property_type").asInt)
        // Bedrooms change to 3 from the field, while bathrooms stay 2.
        assertEquals(3 to 2, room.get("r_bedroom").asInt to room.get("r_bathroom").asInt)
        assertEquals(1, room.getAsJsonArray("images").size())
        val amenities = listOf("r_parking", "r_cctv", "r_beautysaloninbuilding", "r_elevatorinbuilding", "r_pool", "r_fitness", "r_laundry", "r_school", "r_park", "r_hospital")
        // Flags follow the order of the names above, with 1 meaning the amenity is set.
        assertEquals(listOf(1, 0, 0, 1, 1, 0, 1, 0, 0, 0), amenities.map { room.get(it).asInt })
    }

    @Test
    fun aRoomThatDoesNotLoadIsNotEdited() {
        signIn()
        // Room 999 loads no data, so the screen shows the no-data message and closes itself.
        controller = Robolectric.buildActivity(EditRoomActivity::class.java, Intent("OPEN_EDIT_ROOM").putExtra("ROOM_ID", 999)).setup()
        waitUntil("the screen to close") { edit.isFinishing }
        assertEquals(edit.getString(R.string.error_no_data_message), toast())
    }

    @Test
    fun deleteOnlyAfterConfirmation() {
        open(4)
        var deleted = false
        KBus.subscribe<DeleteRoomEventObject>(this) { deleted = it.isDelete }
        confirm(R.id.activity_edit_room_delete, DialogAction.NEGATIVE)
        // After the cancel, the sleep and idle give any background delete time to run, so the
        // unchanged detail list shows that nothing was deleted.
        Thread.sleep(200)
        idle()
        assertFalse(edit.isFinishing)
        assertEquals(1, api("room/detail", "R_IDX" to 4).getAsJsonArray("list").size())

        confirm(R.id.activity_edit_room_delete, DialogAction.POSITIVE)
        waitUntil("the deleted room") { edit.isFinishing }
        assertEquals("Delete Success", toast())
        // A confirmed deletion posts DeleteRoomEventObject with isDelete true and removes the room
        // from the server.
        assertTrue(deleted)
        assertEquals(0, api("room/detail", "R_IDX" to 4).getAsJsonArray("list").size())
    }

    @Test
    fun phonesAddedOrEditedHereAreSaved() {
        open(1)
        val component = edit.findViewById<PhoneListComponent>(R.id.edit_room_phone_list)
        val list: RecyclerView = component.getPhoneList()!!.getList()
        component.addMobileNumber.performClick()
        fillPhoneDialog(edit, "987654321")
        waitUntil("the added phone") { list.adapter?.itemCount == 2 }
        // A lambda, so each call queries the server's user record again.
        val phones = { user(1).getAsJsonArray("more_phone").map { it.asJsonObject.get("phone_number").asString } }
        assertEquals(listOf("912345678", "987654321"), phones())

        // Tapping row 1's number edits that phone; the first one stays as it was.
        list.row(1).findViewById<View>(R.id.adapter_phone_list_phone_number).performClick()
        fillPhoneDialog(edit, "911111111")
        waitUntil("the edited phone") { phones() == listOf("912345678", "911111111") }
    }

    @Test
    fun photoAndDistrictStillArriveAfterTheCamera() {
        open(1)
        edit.findViewById<View>(R.id.activity_edit_room_capture_image).performClick()
        idle()
        (edit.supportFragmentManager.findFragmentByTag("SelectImageSource") as DialogFragment).view!!
            .findViewById<View>(R.id.dialog_select_image_camera).performClick()
        // The activity is stopped while the camera runs and restarted after takePhoto, as when
        // returning from the camera. The image list must then hold 3 items.
        controller.pause().stop()
        takePhoto(edit)
        controller.restart().start().resume()
        assertEquals(3, edit.findViewById<RecyclerView>(R.id.activity_edit_room_upload_image_list).adapter!!.itemCount)

        edit.findViewById<View>(R.id.activity_edit_room_choose_district).performClick()
        idle()
        val districts = (edit.supportFragmentManager.findFragmentByTag("DISTRICT_LIST_DIALOG") as DialogFragment)
            .view!!.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list).getList()
        waitUntil("the districts") { (districts.adapter?.itemCount ?: 0) > 0 }
        // Row 0 sets the district text, and saving then stores district 2 on the room.
        districts.row(0).findViewById<View>(R.id.adapter_district_list_district).performClick()
        assertEquals("Hoàn Kiếm", edit.findViewById<TextView>(R.id.activity_edit_room_choose_district).text.toString().trim())

        confirm(R.id.activity_edit_room_upload, DialogAction.POSITIVE)
        waitUntil("the saved room") { edit.isFinishing }
        assertEquals(2, room(1).get("r_district").asInt)
        assertTrue(room(1).getAsJsonArray("images").size() >= 1)
    }
}
