/*
 * Checks UploadPage0Fragment, the ticket page of the upload wizard: the counts it shows, buying a
 * VIP ticket, refusing to go on without a chosen ticket, and the try-VIP button. tickets and pager
 * are getters, so each read looks the views up again in the current fragments. Buying goes through
 * buyVipTicket, which arms BillingClient delivery before the purchase dialog. The second test
 * skips that call, so its purchase brings no ticket.
 */
package com.se.passionfruitroom.upload

import android.view.View
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.LoginOptionActivity
import com.se.passionfruitroom.view.component.MyPager
import com.se.passionfruitroom.view.component.UploadRoomTicketOptionComponent
import com.se.passionfruitroom.view.dialog.SelectTicketTypeDialog
import com.se.passionfruitroom.view.fragment.UploadFragment
import com.se.passionfruitroom.view.fragment.UploadPage0Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J26: ticket counts from user/detail, buying through the billing stand-in, choosing a ticket, trying VIP. */
@RunWith(RobolectricTestRunner::class)
class TicketTest : UploadTestBase() {

    private val tickets get() = page<UploadPage0Fragment>().view!!.findViewById<UploadRoomTicketOptionComponent>(R.id.fragment_upload_page_1_single_ticket_option)
    private val pager get() = page<UploadFragment>().view!!.findViewById<MyPager>(R.id.fragment_upload_upload_process)

    @Test
    fun buyAChooseItAndGoOn() {
        signIn()
        openUploadTab()
        waitUntil("the ticket counts") { tickets.visibility == View.VISIBLE }
        // Both counts start at zero for user 1.
        assertEquals(0, tickets.vipTicketValue)
        assertEquals(0, tickets.standardTicketValue)

        buyVipTicket()
        // The new ticket is checked on the backend as well, and the standard count must not move.
        assertEquals(1, user(1).get("u_upload_ticket").asInt)
        assertEquals(0, tickets.standardTicketValue)

        page<UploadPage0Fragment>().click(R.id.fragment_upload_page_1_next)
        // Without a selected ticket, next only shows a toast and the pager stays on page 0.
        assertEquals("You Must Choose The Ticket Type", toast())
        assertEquals(0, pager.currentItem)

        tickets.vipTicket.performClick()
        assertTrue(tickets.isVipBeingSelected)
        page<UploadPage0Fragment>().click(R.id.fragment_upload_page_1_next)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun billingAnswersUnpaidSoNoTicketAndNoNextStep() {
        signIn()
        openUploadTab()
        waitUntil("the ticket counts") { tickets.visibility == View.VISIBLE }
        // With no standard tickets, tapping that option brings up the same purchase dialog that
        // buyVipTicket uses.
        tickets.standardTicket.performClick()
        idle()
        // The dialog sits in the platform fragmentManager, not in supportFragmentManager.
        val dialog = main.fragmentManager.findFragmentByTag(UploadPage0Fragment.PURCHASE_DIALOG) as SelectTicketTypeDialog
        dialog.view.findViewById<View>(R.id.dialog_select_ticket_for_purchase_purchase).performClick()
        // There is no change to wait for here, so a fixed sleep gives any late purchase answer
        // time to arrive before the counts are checked.
        Thread.sleep(300)
        idle()
        assertEquals(0, tickets.vipTicketValue)
        assertEquals(0, user(1).get("u_upload_ticket").asInt)
        // VIP is chosen while its count is zero, so next must still leave the pager on page 0.
        tickets.vipTicket.performClick()
        page<UploadPage0Fragment>().click(R.id.fragment_upload_page_1_next)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun tryVipLeadsToAgentSignIn() {
        signIn()
        openUploadTab()
        val tryVip = page<UploadPage0Fragment>().view!!.findViewById<View>(R.id.fragment_upload_page_1_try_vip_mode)
        waitUntil("the try-VIP button") { tryVip.visibility == View.VISIBLE }
        tryVip.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginOptionActivity::class.java.name, intent.component!!.className)
        // The extras are compared exactly as the page puts them on the intent.
        assertEquals(4, intent.getIntExtra("USER_TYPE", 0))
        assertEquals("REQUEST_AS_AGENT", intent.getStringExtra("REQUEST_LOGIN_AS"))
    }
}
