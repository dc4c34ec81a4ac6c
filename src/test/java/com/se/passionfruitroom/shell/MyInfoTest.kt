/*
 * Exercises MyInfoActivity's phone list for a signed-in user. open() signs in user 1, launches the
 * screen and waits until the name and the user's single phone have loaded. fillPhoneDialog answers
 * the PhoneDialog fragment. serverPhones re-reads the list from the server, so each change is
 * checked there as well as on screen.
 */
package com.se.passionfruitroom.shell

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.view.activity.MyInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11: My info lists the user's phone numbers and adds, edits and deletes them. */
@RunWith(RobolectricTestRunner::class)
class MyInfoTest : ShellTestBase() {

    /**
     * Queries the server directly for user id 1 and blocks for the first emission, so it reflects
     * what the screen's own calls have already saved.
     */
    private fun serverPhones() = ApiHelper.create().requestGetPhone(1).blockingFirst().phoneDataList

    private fun MyInfoActivity.phones() = findViewById<RecyclerView>(R.id.activity_my_info_phone_list)

    private fun MyInfoActivity.number(i: Int) = phones().row(i).findViewById<TextView>(R.id.adapter_phone_list_phone_number)

    /**
     * idle() lets the dialog fragment attach before findFragmentByTag runs. pickLanguage false
     * leaves no language chosen, which the validation test relies on.
     */
    private fun MyInfoActivity.fillPhoneDialog(number: String, pickLanguage: Boolean) {
        idle()
        val dialog = supportFragmentManager.findFragmentByTag("PhoneDialog")!!.view!!
        dialog.findViewById<EditText>(R.id.dialog_phone_number).setText(number)
        if (pickLanguage) dialog.click(R.id.component_speakable_lang_option_english)
        dialog.click(R.id.dialog_phone_ok)
    }

    private fun open(): MyInfoActivity {
        signIn(1, "Minh Nguyen", "owner@example.com")
        val info = launch<MyInfoActivity>()
        waitUntil("the user and phones") { info.phones().adapter?.itemCount == 1 }
        assertEquals("Minh Nguyen", info.findViewById<View>(R.id.activity_my_info_name).findViewById<EditText>(R.id.component_my_info_item_content).text.toString())
        return info
    }

    @Test
    fun phonesAreListedAddedEditedAndDeleted() {
        val info = open()
        assertEquals("912345678", info.number(0).text.toString())
        // Back from another screen, the phone dialog's answers still reach this one.
        launched.last().pause().stop().restart().resume()

        info.click(R.id.activity_my_info_add_phone)
        info.fillPhoneDialog("933333333", true)
        waitUntil("the added phone") { info.phones().adapter?.itemCount == 2 }
        // The new number is appended after the existing one on the server.
        assertEquals(listOf("912345678", "933333333"), serverPhones().map { it.phoneNumber })

        // Tapping a row's number opens the dialog on that phone; the edit keeps position 0 and
        // leaves English as its only language.
        info.number(0).performClick()
        info.fillPhoneDialog("911111111", true)
        waitUntil("the edited phone") { info.number(0).text.toString() == "911111111" }
        assertEquals(listOf("en"), serverPhones()[0].langCode)

        // The minus button on row 1 removes the added phone, leaving one on the server.
        info.phones().row(1).click(R.id.adapter_phone_list_minus)
        waitUntil("the deletion") { serverPhones().size == 1 }
    }

    @Test
    fun aPhoneNeedsANameANumberAndALanguage() {
        val info = open()
        info.click(R.id.activity_my_info_add_phone)
        // Validation runs in order: with a number but no language, the toast asks for the
        // language; with a language but no number, it asks for the phone. The dialog stays open
        // between attempts, so it can be filled again.
        info.fillPhoneDialog("944444444", false)
        assertEquals("Please Select Your Communication Language", toast())
        info.fillPhoneDialog("", true)
        assertEquals("Please Enter Your Phone", toast())

        info.supportFragmentManager.findFragmentByTag("PhoneDialog")!!.view!!.click(R.id.dialog_phone_cancel)
        // With the name cleared, the add button shows a toast and opens no dialog, and the server
        // still holds one phone.
        info.findViewById<View>(R.id.activity_my_info_name).findViewById<EditText>(R.id.component_my_info_item_content).setText("")
        info.click(R.id.activity_my_info_add_phone)
        idle()
        assertEquals("Please Enter Your Name", toast())
        assertNull(info.supportFragmentManager.findFragmentByTag("PhoneDialog"))
        assertEquals(1, serverPhones().size)
    }
}
