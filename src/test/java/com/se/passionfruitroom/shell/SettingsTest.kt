/*
 * Checks SettingActivity's rows in three states: signed out, signed in and per city. located() and
 * signIn() seed the preferences the screen reads at start, and settings() launches it and idles.
 * Each tapped row is checked by popping the intent it started, either through started<T> or
 * through the shadow's nextStartedActivity. The language test reads the controller's current
 * activity after recreation, and the sign-out test answers the MaterialDialog's positive button.
 */
package com.se.passionfruitroom.shell

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.LoginOptionActivity
import com.se.passionfruitroom.view.activity.MyInfoActivity
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J3, J6, J10: the settings screen's language rows, account rows, contact-us rows and sign-out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : ShellTestBase() {

    /**
     * idle() after setup lets work posted during start finish before the test reads the screen.
     */
    private fun settings(): SettingActivity = launch<SettingActivity>().also { idle() }

    /**
     * The header's name view, which shows the sign-in string when no user is stored.
     */
    private fun SettingActivity.header() = text(R.id.component_user_info_username)

    @Test
    fun signedOutHeaderAndRowsLeadToSignIn() {
        located()
        val settings = settings()
        waitUntil("the header") { settings.header() == settings.getString(R.string.sign_in) }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.component_user_info_signout).visibility)

        // While signed out, favourites opens the role chooser with the setting-login action and no
        // request type.
        settings.click(R.id.component_my_contact_favorite)
        val login = started<LoginOptionActivity>(settings)
        assertEquals(SettingActivity.SETTING_LOGIN_REQUEST, login.action)
        assertEquals("NO_REQUEST_TYPE", login.getStringExtra("REQUEST_LOGIN_AS"))
        settings.click(R.id.component_my_contact_contact)
        // Contact starts the chooser only after a wait, so its start is not immediate.
        waitUntil("the sign-in screen") { shadowOf(settings).peekNextStartedActivity() != null }
        started<LoginOptionActivity>(settings)
        settings.click(R.id.component_my_contact_myupload)
        // My uploads opens the room list directly, with U_IDX -1 instead of a user id.
        assertEquals(-1, started<RoomListActivity>(settings).getIntExtra("U_IDX", 0))
    }

    @Test
    fun signedInRowsOpenTheUsersListsAndInfo() {
        signIn(1, "Minh Nguyen", "owner@example.com")
        val settings = settings()
        waitUntil("the header") { settings.header() == "Minh Nguyen" }
        settings.click(R.id.component_my_contact_favorite)
        val favourites = started<RoomListActivity>(settings)
        assertEquals("REQUEST_ROOM_SEARCH_BY_FAVORITE", favourites.action)
        // U_IDX carries the stored user id, 1 here.
        assertEquals(1, favourites.getIntExtra("U_IDX", 0))
        settings.click(R.id.component_my_contact_myupload)
        assertEquals("REQUEST_ROOM_SEARCH_BY_MY_UPLOAD", started<RoomListActivity>(settings).action)
        settings.click(R.id.component_my_contact_contact)
        waitUntil("my info") { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals(SettingActivity.MY_CONTACT_REQUEST, started<MyInfoActivity>(settings).action)
        settings.click(R.id.component_user_info_username)
        // Tapping the name while signed in starts nothing.
        assertEquals(null, shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun contactUsRowsFollowTheCity() {
        // The contact rows switch numbers, mail recipients and pages between codes 1 and 0, and
        // the Zalo row is shown for 1 and hidden for 0.
        located(1)
        var settings = settings()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.component_contact_us_zalo).visibility)
        settings.click(R.id.component_contact_us_hotline)
        // The number's plus sign arrives URL-encoded as %2B in the tel: URI.
        assertEquals("tel:%2B84200000000", shadowOf(settings).nextStartedActivity.data.toString())
        settings.click(R.id.component_contact_us_email)
        // The mail row starts a chooser, so the real send intent sits in its EXTRA_INTENT.
        val mail = shadowOf(settings).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("contact@company.example", "staff@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        settings.click(R.id.component_contact_us_kakao)
        assertEquals("https://pf.kakao.com/_example", shadowOf(settings).nextStartedActivity.data.toString())
        settings.click(R.id.component_contact_us_facebook)
        assertTrue(shadowOf(settings).nextStartedActivity.data.toString().endsWith("/examplepagetwo/"))

        located(0)
        settings = settings()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.component_contact_us_zalo).visibility)
        settings.click(R.id.component_contact_us_hotline)
        assertEquals("tel:0600000000", shadowOf(settings).nextStartedActivity.data.toString())
        settings.click(R.id.component_contact_us_email)
        val thaiMail = shadowOf(settings).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("info@company.example", thaiMail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        settings.click(R.id.component_contact_us_facebook)
        assertTrue(shadowOf(settings).nextStartedActivity.data.toString().endsWith("/examplepageone/"))
    }

    @Test
    fun languageRowChangesTheAppLanguage() {
        located()
        val settings = settings()
        settings.click(R.id.component_language_setting_language_container)
        // Choosing Korean stores "ko" and changes the application's configuration locale.
        settings.click(R.id.component_language_setting_korea)
        idle()
        assertEquals("ko", prefs.getString("CURRENT_LANGUAGE", ""))
        assertEquals("ko", RuntimeEnvironment.getApplication().resources.configuration.locales[0].language)
        // The activity is recreated, so the header is read from the controller's current activity
        // rather than the old reference.
        val recreated = launched.last().get() as SettingActivity
        waitUntil("the Korean header") { recreated.header() == "로그인" }
    }

    @Test
    fun signOutClearsTheLocalUserAndShowsSignIn() {
        signIn(1, "Minh Nguyen", "owner@example.com")
        val settings = settings()
        // Waiting until UDID is non-empty means its empty value after sign-out proves the sign-out
        // cleared it.
        waitUntil("the device token") { prefs.getString("UDID", "")!!.isNotEmpty() }
        waitUntil("the header") { settings.header() == "Minh Nguyen" }
        settings.click(R.id.component_user_info_signout)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        waitUntil("the signed-out header") { settings.header() == settings.getString(R.string.sign_in) }
        // The defaults passed are 0 and null, so -1 and the empty strings are values the sign-out
        // actually wrote, not missing keys.
        assertEquals(-1, prefs.getInt("USER_ID", 0))
        assertEquals("", prefs.getString("NAME", null))
        assertEquals("", prefs.getString("UDID", null))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.component_user_info_signout).visibility)
    }
}
