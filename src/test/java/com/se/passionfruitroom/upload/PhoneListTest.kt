/*
 * Drives the phone list on UploadPage1Fragment and checks each change both on screen and in the
 * user record the backend returns. passTicketPage reaches the page, and row lays out the list
 * before a row is read. The same phone dialog serves adding and editing and is filled by
 * fillPhoneDialog. phones() reads the stored list back after each step, so screen and server must
 * agree.
 */
package com.se.passionfruitroom.upload

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.PhoneListComponent
import com.se.passionfruitroom.view.fragment.UploadPage1Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: the contact phones on upload page 1: listed, added, edited and removed through the backend. */
@RunWith(RobolectricTestRunner::class)
class PhoneListTest : UploadTestBase() {

    /**
     * Asks user/detail for user 1 again on each call, so the waitUntil blocks can poll it until a
     * save reaches the backend.
     */
    private fun phones() = user(1).getAsJsonArray("more_phone").map { it.asJsonObject.get("phone_number").asString }

    @Test
    fun listAddEditAndRemovePhones() {
        passTicketPage()

        val component = page<UploadPage1Fragment>().view!!.findViewById<PhoneListComponent>(R.id.fragment_upload_page_2_phone_list)
        val list: RecyclerView = component.getPhoneList()!!.getList()
        // Waiting first keeps row(0) from finding no view holder while the adapter is still being
        // filled.
        waitUntil("the phone list") { list.adapter?.itemCount == 1 }
        assertEquals("912345678", list.row(0).findViewById<TextView>(R.id.adapter_phone_list_phone_number).text.toString())

        component.addMobileNumber.performClick()
        fillPhoneDialog(main, "987654321")
        waitUntil("the added phone") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("912345678", "987654321"), phones())

        list.row(1).findViewById<View>(R.id.adapter_phone_list_phone_number).performClick()
        fillPhoneDialog(main, "911111111")
        waitUntil("the edited phone") { phones() == listOf("912345678", "911111111") }

        // Removing row 0 drops the first number and leaves only the edited one, so the order of
        // the stored list is checked too.
        list.row(0).findViewById<View>(R.id.adapter_phone_list_minus).performClick()
        waitUntil("the removed phone") { phones() == listOf("911111111") && list.adapter?.itemCount == 1 }
    }
}
