// Stand-in for Facebook's LoginManager: signs in the account a test or run set in LoginManager.testAccount, or cancels when none is set.
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import java.util.UUID

class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>, val recentlyDeniedPermissions: Set<String>)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) { this.callback = callback }

    /**
     * Answers at once, with no login screen, unlike the SDK, which starts a login activity.
     */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val account = testAccount
        if (account == null) callback?.onCancel()
        else callback?.onSuccess(LoginResult(AccessToken(UUID.randomUUID().toString(), account["id"], account), permissions.toSet(), emptySet()))
    }

    companion object {
        private val instance = LoginManager()

        // The Facebook account's Graph fields (e.g. id, name, email, gender); null makes a login cancel. Set by tests or a run.
        @JvmStatic var testAccount: Map<String, String>? = null

        @JvmStatic fun getInstance() = instance
    }
}
