/*
 * Checks which half of UploadFragment shows: the role picker when no user is stored in
 * preferences, the upload wizard once one is. visible reads a view's visibility from the latest
 * UploadFragment. The first test follows the picker's two roles to the activities they start. The
 * second stores a sign-in, posts an AuthEventObject on KBus and expects the open fragment to
 * switch without being rebuilt.
 */
package com.se.passionfruitroom.upload

import android.view.View
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.AuthActivity
import com.se.passionfruitroom.view.activity.LoginActivity
import com.se.passionfruitroom.view.component.MyPager
import com.se.passionfruitroom.view.fragment.UploadFragment
import com.se.passionfruitroom.view.fragment.UploadPage0Fragment
import com.se.passionfruitroom.viewmodel.event.AuthEventObject
import cafe.adriel.kbus.KBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J25: the upload tab shows the role picker when signed out and the wizard when signed in. */
@RunWith(RobolectricTestRunner::class)
class UploadGateTest : UploadTestBase() {

    private fun visible(id: Int) = page<UploadFragment>().view!!.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun signedOutShowsRolePickerThatLeadsToSignIn() {
        openUploadTab()
        waitUntil("the role picker") { visible(R.id.fragment_upload_login_option) }
        assertTrue(!visible(R.id.fragment_upload_upload_process_container))

        page<UploadFragment>().click(R.id.component_login_to_upload_login)
        // nextStartedActivity removes the intent it returns, so the later lookup sees only the
        // intent from the later click.
        val auth = shadowOf(main).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, auth.component!!.className)
        assertEquals(5, auth.getIntExtra("USER_TYPE", 0))
        assertEquals("REQUEST_AS_HOME_OWNER", auth.getStringExtra("REQUEST_AS_USER"))

        // Picking the agent role first changes where the same login button leads: LoginActivity
        // with USER_TYPE 4 instead of AuthActivity with 5.
        page<UploadFragment>().click(R.id.component_login_to_upload_agent)
        page<UploadFragment>().click(R.id.component_login_to_upload_login)
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(4, login.getIntExtra("USER_TYPE", 0))
    }

    @Test
    fun signedInShowsWizardAndSignInSwitchesToIt() {
        openUploadTab()
        waitUntil("the role picker") { visible(R.id.fragment_upload_login_option) }

        // signIn only writes preferences after the tab is already open, so the switch is left to
        // the event posted next.
        signIn()
        KBus.post(AuthEventObject("AUTH_WITH_EMAIL"))
        waitUntil("the wizard") { visible(R.id.fragment_upload_upload_process_container) }
        assertTrue(!visible(R.id.fragment_upload_login_option))
        val pager = page<UploadFragment>().view!!.findViewById<MyPager>(R.id.fragment_upload_upload_process)
        // After the switch the pager starts on the ticket page.
        assertEquals(0, pager.currentItem)
        assertTrue(page<UploadPage0Fragment>().isAdded)
    }
}
