/*
 * Routes sign-in by role: each choice opens AuthActivity or LoginActivity with an action, a
 * numeric user type and the role under REQUEST_AS_USER. A KBus subscription bound to this activity
 * closes it on any auth event except SignOut, and onDestroy removes that subscription.
 */
package com.se.passionfruitroom.view.activity

import android.content.Intent
import android.os.Bundle

import cafe.adriel.kbus.KBus

import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.LoginOptionView
import com.se.passionfruitroom.viewmodel.event.AuthEventObject

/**
 * Role chooser: user and home owner sign in through AuthActivity, an agent by email in
 * LoginActivity. Closes once the user has signed in.
 */
class LoginOptionActivity : BaseActivity() {

    private val loginOptionView by lazy { findViewById<LoginOptionView>(R.id.activity_login_option_view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An agent request skips the chooser: LoginActivity opens at once, and this screen
        // finishes before any layout or subscription is set up.
        if (intent.getStringExtra("REQUEST_LOGIN_AS") == "REQUEST_AS_AGENT") {
            open(LoginActivity::class.java, "REQUEST_LOGIN_WITH_EMAIL_ONLY", 4, "REQUEST_AS_AGENT")
            finish()
            return
        }
        setContentView(R.layout.activity_login_option)
        KBus.subscribe<AuthEventObject>(this) { if (it.authType != "SignOut") finish() }
        loginOptionView.getLogin().setOnClickListener {
            when (loginOptionView.getSelectedLogin()) {
                // Home owner and user share type 5 and the same action, and only the REQUEST_AS
                // value tells them apart; agent uses type 4.
                LoginOptionView.LOGIN_AS_HOME_OWNER -> open(AuthActivity::class.java, AuthActivity.REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL, 5, "REQUEST_AS_HOME_OWNER")
                LoginOptionView.LOGIN_AS_USER -> open(AuthActivity::class.java, AuthActivity.REQUEST_AUTH_FOR_THIRD_PARTY_AND_EMAIL, 5, "REQUEST_AS_USER")
                LoginOptionView.LOGIN_AS_AGENT -> open(LoginActivity::class.java, "REQUEST_LOGIN_WITH_EMAIL_ONLY", 4, "REQUEST_AS_AGENT")
            }
        }
    }

    private fun open(target: Class<*>, action: String, userType: Int, requestAs: String) {
        startActivity(Intent(this, target).setAction(action).putExtra("USER_TYPE", userType).putExtra("REQUEST_AS_USER", requestAs))
    }

    override fun onDestroy() {
        super.onDestroy()
        KBus.unsubscribe(this)
    }
}
