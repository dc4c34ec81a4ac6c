/*
 * Walks one room upload through every page of the wizard, from the ticket page to the success
 * screen, then checks the stored room and the cleared wizard. On each page next is first pressed
 * with a required field missing, and the toast is compared with the string resource. The field is
 * then filled until the pager moves on. The stored room is read back through room/search and
 * compared field by field with what was typed and tapped. Last, the success activity is built from
 * the captured intent and the main looper is advanced, so it finishes and the wizard resets.
 */
package com.se.passionfruitroom.upload

import android.content.Intent
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.UploadRoomSuccessfulActivity
import com.se.passionfruitroom.view.component.AmenitiesComponent
import com.se.passionfruitroom.view.component.MyPager
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.component.UploadRoomPriceComponent
import com.se.passionfruitroom.view.fragment.UploadFragment
import com.se.passionfruitroom.view.fragment.UploadPage1Fragment
import com.se.passionfruitroom.view.fragment.UploadPage2Fragment
import com.se.passionfruitroom.view.fragment.UploadPage3Fragment
import com.se.passionfruitroom.view.fragment.UploadPage4Fragment
import com.se.passionfruitroom.view.fragment.UploadPage5Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J27: the wizard's pages, each refusing a missing field, then room/setroom, the success screen and a cleared wizard. */
@RunWith(RobolectricTestRunner::class)
class WizardTest : UploadTestBase() {

    private val pager get() = page<UploadFragment>().view!!.findViewById<MyPager>(R.id.fragment_upload_upload_process)
    /**
     * Toasts are compared with the app's own string resources, not with copied text.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun uploadARoomThroughEveryPage() {
        passTicketPage()
        // passTicketPage ends with the pager on page 1.
        assertEquals(1, pager.currentItem)

        val page1 = page<UploadPage1Fragment>()
        page1.click(R.id.fragment_upload_page_2_next)
        assertEquals(text(R.string.title_can_not_be_empty), toast())
        val title = page1.view!!.findViewById<EditText>(R.id.fragment_upload_page_1_room_title)
        // The title view is kept so that, after the upload, the same field can be checked as
        // cleared.
        title.setText("Quiet room in Cau Giay")
        page1.type(R.id.fragment_upload_page_1_room_description, "Near the park, with a desk.")
        page1.click(R.id.fragment_upload_page_2_next)
        assertEquals(2, pager.currentItem)

        val page2 = page<UploadPage2Fragment>()
        val price = page2.view!!.findViewById<UploadRoomPriceComponent>(R.id.fragment_upload_page_2_room_price)
        // Only the monthly rent is filled, so next must refuse with the deposit message.
        price.rentByMonth.type(R.id.upload_room_value, "4000000")
        page2.click(R.id.fragment_upload_page_2_next)
        assertEquals(text(R.string.please_enter_deposit_per_month), toast())
        price.depositByMonth.type(R.id.upload_room_value, "8000000")
        price.usableArea.type(R.id.upload_room_value, "25")
        page2.click(R.id.fragment_upload_page_2_choose_district)
        idle()
        val districts = (main.supportFragmentManager.findFragmentByTag(UploadPage2Fragment.DISTRICT_LIST_DIALOG) as DialogFragment)
            .view!!.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list).getList()
        // Waiting until the list has rows keeps row(2) from finding no view holder.
        waitUntil("the districts") { (districts.adapter?.itemCount ?: 0) > 0 }
        // Row 2 is the third district, and the stored room later has r_district 3, so the list
        // position is one below the stored code.
        districts.row(2).findViewById<View>(R.id.adapter_district_list_district).performClick()
        val district = page2.view!!.findViewById<TextView>(R.id.fragment_upload_page_2_choose_district)
        // A chosen district turns the label text black, and that color is what is checked here.
        assertEquals(ContextCompat.getColor(main, R.color.colorBlack), district.currentTextColor)
        page2.click(R.id.fragment_upload_page_2_next)
        assertEquals(3, pager.currentItem)

        val page3 = page<UploadPage3Fragment>()
        page3.click(R.id.fragment_upload_page_3_next)
        assertEquals(text(R.string.please_select_building_type), toast())
        // This building type is stored as r_property_type 1, checked below.
        page3.click(R.id.component_building_type_room)
        page3.type(R.id.fragment_upload_page_3_bedroom_value, "2")
        page3.type(R.id.fragment_upload_page_3_bathroom_value, "1")
        page3.click(R.id.fragment_upload_page_3_next)
        assertEquals(4, pager.currentItem)

        val page4 = page<UploadPage4Fragment>()
        page4.click(R.id.fragment_upload_page_4_next)
        assertEquals(text(R.string.please_provide_image), toast())
        page4.click(R.id.fragment_upload_page_4_capture_image)
        idle()
        (main.supportFragmentManager.findFragmentByTag("SelectImageSource") as DialogFragment).view!!
            .findViewById<View>(R.id.dialog_select_image_camera).performClick()
        // takePhoto answers the CameraActivity request that the dialog click started and adds one
        // photo to the list.
        takePhoto(main)
        page4.click(R.id.fragment_upload_page_4_next)
        // Going on to page 5 and back, then pressing next again, must still land on page 5.
        page<UploadPage5Fragment>().click(R.id.fragment_upload_page_5_back)
        page4.click(R.id.fragment_upload_page_4_next)
        assertEquals(5, pager.currentItem)

        val page5 = page<UploadPage5Fragment>()
        page5.view!!.findViewById<AmenitiesComponent>(R.id.fragment_upload_page_5_room_amenity).getAmenityList()!!.getList()
            .row(0).performClick()
        page5.click(R.id.fragment_upload_page_5_next)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        var started: Intent? = null
        // nextStartedActivity consumes the intent, so the first non-null result is kept across
        // polls instead of being lost on the next read.
        waitUntil("the success screen") { started = started ?: shadowOf(main).nextStartedActivity; started != null }
        assertEquals(UploadRoomSuccessfulActivity::class.java.name, started!!.component!!.className)

        // USEROWNROOM with U_IDX 1 lists user 1's own rooms; single fails if the title matches
        // none of them or more than one.
        val own = api("room/search", "USEROWNROOM" to 1, "U_IDX" to 1).getAsJsonArray("list").map { it.asJsonObject }
        val room = own.single { it.get("r_title").asString == "Quiet room in Cau Giay" }
        assertEquals(4000000, room.get("r_monthlyfee").asInt)
        assertEquals(8000000, room.get("r_monthlydeposit").asInt)
        assertEquals(3, room.get("r_district").asInt)
        assertEquals(1, room.get("r_property_type").asInt)
        assertEquals(2 to 1, room.get("r_bedroom").asInt to room.get("r_bathroom").asInt)
        assertEquals(1, room.get("r_air_conditioning").asInt)
        assertEquals(1, room.getAsJsonArray("images").size())
        // The VIP ticket bought in passTicketPage is spent by the upload, so the count is back to
        // zero.
        assertEquals(0, user(1).get("u_upload_ticket").asInt)

        val success = Robolectric.buildActivity(UploadRoomSuccessfulActivity::class.java, started).setup().get()
        // Advancing the main looper four seconds lets the success screen run its delayed work and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(true, success.isFinishing)
        // The title view from before the upload is now empty, so the wizard reset the views it
        // already had.
        assertEquals("", title.text.toString())
        assertEquals(0, price.rentByMonthValue)
        assertEquals(text(R.string.search_choose_location), district.text.toString())
        // The pages are looked up again on each poll because page<T>() takes the last attached
        // instance, and the reset may replace fragments.
        waitUntil("a cleared wizard") {
            pager.currentItem == 0 && page<UploadPage1Fragment>().view?.findViewById<EditText>(R.id.fragment_upload_page_1_room_title)?.text?.isEmpty() == true &&
                page<UploadPage4Fragment>().view?.findViewById<RecyclerView>(R.id.fragment_upload_page_2_upload_image_list)?.adapter?.itemCount == 0
        }
    }
}
