// Stand-in for Google Sign-In's Auth entry points: no Play services here; the result carries the account a test or run set in GoogleSignInAccount.testAccount.
package com.google.android.gms.auth.api

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

object Auth {
    val GOOGLE_SIGN_IN_API = Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API")

    object GoogleSignInApi {
        fun getSignInIntent(client: GoogleApiClient) = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

        // Ignores the intent; only testAccount decides the result.
        fun getSignInResultFromIntent(data: Intent?) = GoogleSignInResult(GoogleSignInAccount.testAccount)
    }
}
