/*
 * Starts app-wide services once per process: Fresco, then Firebase, then a request for this
 * device's Firebase token, which is stored in RentExpressPref; LoginActivity calls the same
 * companion method again after sign-in.
 */
package com.se.passionfruitroom

import android.app.Application
import android.content.Context

import com.facebook.drawee.backends.pipeline.Fresco
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

class RentExpressApp : Application() {

    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        FirebaseApp.initializeApp(this)
        getFirebaseDeviceToken(RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)))
    }

    companion object {
        /**
         * Stores this device's Firebase token under UDID once it arrives.
         */
        fun getFirebaseDeviceToken(rxSharedPreferences: RxSharedPreferences) {
            // If the request fails, no listener runs, so any earlier UDID value stays.
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
                rxSharedPreferences.putString("UDID", it.token).subscribe()
            }
        }
    }
}
