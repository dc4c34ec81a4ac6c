// Stand-in for Play services' GoogleApiClient: keeps the APIs added to it; there is no service to connect to.
package com.google.android.gms.common.api

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O>(val name: String)

class GoogleApiClient private constructor(val apis: Map<Api<*>, Any?>) {
    interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(context: Context) {
        private val apis = mutableMapOf<Api<*>, Any?>()
        /**
         * Ignores both arguments, so the listener never hears a failure.
         */
        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener) = this
        fun <O> addApi(api: Api<O>, options: O) = apply { apis[api] = options }
        fun build() = GoogleApiClient(apis)
    }
}
