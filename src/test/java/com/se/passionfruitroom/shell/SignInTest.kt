/*
 * Covers AuthActivity with Facebook and Google, LoginOptionActivity's role choice, LoginActivity's
 * email sign-in and SignUpActivity. Before each test, located() stores a city and a KBus
 * subscription records the type of each AuthEventObject in events. After each test, the
 * subscription and the test accounts set on LoginManager and GoogleSignInAccount are cleared, so
 * one test's account cannot carry into the next. assertSignedIn checks the finished screen, the
 * stored user, the single event posted and the device token.
 */
package com.se.passionfruitroom.shell

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import cafe.adriel.kbus.KBus
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.view.activity.AuthActivity
import com.se.passionfruitroom.view.activity.LoginActivity
import com.se.passionfruitroom.view.activity.LoginOptionActivity
import com.se.passionfruitroom.view.activity.SignUpActivity
import com.se.passionfruitroom.viewmodel.event.AuthEventObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7, J8, J9: sign-in with Facebook, Google or email (through the role chooser), and sign-up. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : ShellTestBase() {
    /**
     * Auth types in posting order; assertSignedIn expects exactly one entry.
     */
    private val events = mutableListOf<String>()

    @Before
    fun listen() {
        located()
        KBus.subscribe<AuthEventObject>(this) { events.add(it.authType) }
    }

    @After
    fun stopListening() {
        KBus.unsubscribe(this)
        // These accounts are static; the cancelled-Facebook test relies on them being null.
        LoginManager.testAccount = null
        GoogleSignInAccount.testAccount = null
    }

    /**
     * A finishing screen marks success. The stored id and name are compared next, and exactly one
     * event of the given type must have been posted. The device token can arrive later, so it is
     * waited for separately.
     */
    private fun assertSignedIn(activity: Activity, userId: Int, name: String, event: String) {
        waitUntil("the sign-in") { activity.isFinishing }
        assertEquals(userId, prefs.getInt("USER_ID", -1))
        assertEquals(name, prefs.getString("NAME", ""))
        assertEquals(listOf(event), events)
        waitUntil("the device token") { prefs.getString("UDID", "")!!.isNotEmpty() }
    }

    @Test
    fun facebookSignInStoresTheUserAndPostsTheEvent() {
        // The test expects this account to sign in as user 3, and its email to be stored as well.
        LoginManager.testAccount = mapOf("id" to "fb-1001", "name" to "Anna Tran", "email" to "finder@example.com")
        val auth = launch<AuthActivity>(Intent(AuthActivity.REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL))
        auth.click(R.id.component_auth_option_facebook)
        assertSignedIn(auth, 3, "Anna Tran", AuthActivity.AUTH_WITH_FACEBOOK)
        assertEquals("finder@example.com", prefs.getString("EMAIL", ""))
    }

    @Test
    fun googleSignInWithoutANameStoresTheEmailAsName() {
        // With an empty display name, the email is stored as NAME. This account first passes
        // through a screen started for result with RC_REGISTER_FREE, and the test returns
        // RESULT_OK itself to continue.
        GoogleSignInAccount.testAccount = GoogleSignInAccount("g-3003", "", "new@example.com", null)
        val auth = launch<AuthActivity>(Intent(AuthActivity.REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL))
        auth.click(R.id.component_auth_option_google)
        val request = shadowOf(auth).nextStartedActivityForResult
        assertEquals(AuthActivity.RC_REGISTER_FREE, request.requestCode)
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertSignedIn(auth, 1001, "new@example.com", AuthActivity.AUTH_WITH_GOOGLE)
    }

    @Test
    fun cancelledFacebookSignInStaysSignedOut() {
        val auth = launch<AuthActivity>(Intent(AuthActivity.REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL))
        auth.click(R.id.component_auth_option_facebook)
        // With no test account, Facebook login fails: a toast appears, the screen stays open and
        // no user is stored.
        assertEquals("Facebook Login Failed", toast())
        assertFalse(auth.isFinishing)
        assertEquals(-1, prefs.getInt("USER_ID", -1))
    }

    @Test
    fun roleChooserSendsUsersToProvidersAndAgentsToEmailAndClosesOnSignIn() {
        val chooser = launch<LoginOptionActivity>(Intent("SETTING_LOGIN_REQUEST").putExtra("REQUEST_LOGIN_AS", "NO_REQUEST_TYPE"))
        chooser.click(R.id.component_login_to_upload_login)
        val auth = started<AuthActivity>(chooser)
        assertEquals(AuthActivity.REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL, auth.action)
        assertEquals("REQUEST_AS_USER", auth.getStringExtra("REQUEST_AS_USER"))
        // The chooser remembers the last role tapped: after the agent button, login goes to
        // LoginActivity with the email-only action and USER_TYPE 4 instead of to AuthActivity.
        chooser.click(R.id.component_login_to_upload_agent)
        chooser.click(R.id.component_login_to_upload_login)
        val email = started<LoginActivity>(chooser)
        assertEquals("REQUEST_LOGIN_WITH_EMAIL_ONLY", email.action)
        assertEquals(4, email.getIntExtra("USER_TYPE", 0))

        // The chooser finishes only on a sign-in event: SignOut leaves it open, an email sign-in
        // closes it.
        KBus.post(AuthEventObject("SignOut"))
        assertFalse(chooser.isFinishing)
        KBus.post(AuthEventObject(AuthActivity.AUTH_WITH_EMAIL))
        assertTrue(chooser.isFinishing)

        // Opened as agent, the chooser forwards to email login at once and finishes itself.
        val agent = launch<LoginOptionActivity>(Intent("REQUEST_LOGIN_WITH_EMAIL_ONLY").putExtra("REQUEST_LOGIN_AS", "REQUEST_AS_AGENT"))
        assertEquals(4, started<LoginActivity>(agent).getIntExtra("USER_TYPE", 0))
        assertTrue(agent.isFinishing)
    }

    @Test
    fun emailSignInStoresTheUserAndAWrongPasswordIsRefused() {
        val login = launch<LoginActivity>(Intent(AuthActivity.REQUEST_AUTH_WITH_EMAIL_ONLY))
        login.type(R.id.activity_login_email, "agent@example.com")
        login.type(R.id.activity_login_password, "wrong")
        login.click(R.id.activity_login_ok)
        // A wrong password shows the login-failed string, stores no user and leaves the screen
        // open.
        waitUntil("the refusal") { toast() == login.getString(R.string.login_failed) }
        assertFalse(login.isFinishing)
        assertEquals(-1, prefs.getInt("USER_ID", -1))

        login.type(R.id.activity_login_password, "agent123")
        login.click(R.id.activity_login_ok)
        assertSignedIn(login, 2, "Somchai Srisuk", AuthActivity.AUTH_WITH_EMAIL)
        // Email sign-in also stores the user type, the chat node and the email.
        assertEquals(4, prefs.getInt("USER_TYPE", 0))
        assertEquals("user-2", prefs.getString("USER_CHAT_NODE", ""))
        assertEquals("agent@example.com", prefs.getString("EMAIL", ""))
    }

    /**
     * Fills every required field. The city comes from row 1 of the SelectCityForRegistr dialog,
     * which shows Ha Noi in the form, and Vietnamese is the spoken language. Callers then blank or
     * change a single field to test validation.
     */
    private fun fillSignUp(signUp: SignUpActivity) {
        signUp.type(R.id.activity_signup_name, "Lan")
        signUp.type(R.id.activity_signup_surename, "Pham")
        signUp.click(R.id.activity_signup_city)
        idle()
        signUp.dialog("SelectCityForRegistr").findViewById<RecyclerView>(R.id.view_select_city_list).row(1).click(R.id.adapter_select_city_layout)
        signUp.click(R.id.component_speakable_lang_option_vietnamese)
        signUp.type(R.id.activity_signup_email, "lan@example.com")
        signUp.type(R.id.activity_signup_password, "lan123")
        signUp.type(R.id.activity_signup_confirm_password, "lan123")
        signUp.type(R.id.activity_signup_phone, "987654321")
    }

    @Test
    fun signUpFromTheLoginScreenCreatesTheAccount() {
        val login = launch<LoginActivity>(Intent(AuthActivity.REQUEST_AUTH_WITH_EMAIL_ONLY))
        login.click(R.id.activity_login_register)
        val signUp = launch<SignUpActivity>(started<SignUpActivity>(login))
        // Back from another screen, the city dialog's answer still reaches the form.
        launched.last().pause().stop().restart().resume()
        fillSignUp(signUp)
        assertEquals("Ha Noi", signUp.text(R.id.activity_signup_city))
        signUp.click(R.id.activity_signup_ok)
        // Finishing marks success, and the account is then checked by signing in to the server
        // with the same credentials.
        waitUntil("the sign-up") { signUp.isFinishing }
        assertEquals("Signup Success", toast())
        assertTrue(ApiHelper.create().requestSigninWithEmail("lan@example.com", "lan123").blockingFirst().result)
    }

    @Test
    fun signUpWithAMissingFieldIsRefused() {
        val signUp = launch<SignUpActivity>()
        fillSignUp(signUp)
        signUp.type(R.id.activity_signup_name, "")
        signUp.click(R.id.activity_signup_ok)
        // The empty name is reported first; once it is restored, the password mismatch is reported
        // next.
        assertEquals("Name can not be empty", toast())
        signUp.type(R.id.activity_signup_name, "Lan")
        signUp.type(R.id.activity_signup_confirm_password, "other")
        signUp.click(R.id.activity_signup_ok)
        assertEquals("Password and confirm password not match", toast())
        // idle() lets any pending work run, so the screen provably stays open.
        idle()
        assertFalse(signUp.isFinishing)
    }
}
