// Replacement for the Firebase device token source (com.google.firebase.iid): a stable id per install, kept in the app's SharedPreferences.
package com.google.firebase.iid

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.Task
import java.util.UUID

class InstanceIdResult internal constructor(val token: String)

class FirebaseInstanceId private constructor(private val app: FirebaseApp) {
    /** The token is made on first use, then stays the same for this install. */
    val instanceId: Task<InstanceIdResult>
        get() = synchronized(FirebaseInstanceId) {
            val preferences = app.applicationContext.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE)
            // The token is a random UUID that never changes. The SDK's token comes from Firebase's
            // servers.
            val token = preferences.getString("token", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("token", it).commit() }
            Task.done(InstanceIdResult(token))
        }

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseInstanceId(FirebaseApp.getInstance())
    }
}
