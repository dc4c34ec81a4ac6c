// Stand-in for FirebaseApp (com.google.firebase): holds the application context the Firebase replacements read.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var app: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = FirebaseApp(context.applicationContext).also { app = it }

        @JvmStatic
        fun getInstance(): FirebaseApp = app
            ?: throw IllegalStateException("Default FirebaseApp is not initialized. Call FirebaseApp.initializeApp(Context) first.")
    }
}
