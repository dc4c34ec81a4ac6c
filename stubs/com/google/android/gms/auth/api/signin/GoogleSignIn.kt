// Stand-in for Google Sign-In's options, result and account: the result holds the account a test or run set, or none (unsuccessful).
package com.google.android.gms.auth.api.signin

import android.net.Uri

class GoogleSignInOptions private constructor(val requestsEmail: Boolean) {
    class Builder(options: GoogleSignInOptions) {
        private var email = options.requestsEmail
        fun requestEmail() = apply { email = true }
        fun build() = GoogleSignInOptions(email)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}

class GoogleSignInAccount(val id: String?, val displayName: String?, val email: String?, val photoUrl: Uri?) {
    companion object {
        // The account the next sign-in answers; null makes it fail. Set by tests or a run.
        @JvmStatic var testAccount: GoogleSignInAccount? = null
    }
}

class GoogleSignInResult(val signInAccount: GoogleSignInAccount?)
