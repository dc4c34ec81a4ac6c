// Stand-in for the Facebook SDK core (no Facebook service here): callbacks, access token and the Graph "me" request, which answers the signed-in stand-in account's fields.
package com.facebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object FacebookSdk {
    @JvmStatic fun sdkInitialize(context: Context) {}
}

class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

class CallbackManager private constructor() {
    /**
     * Always returns false and passes nothing on, unlike the SDK, which hands a login result to
     * the registered callback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false

    object Factory {
        @JvmStatic fun create() = CallbackManager()
    }
}

class AccessToken(val token: String, val userId: String?, internal val account: Map<String, String>)

class GraphResponse(val jsonObject: JSONObject)

class GraphRequest private constructor(private val accessToken: AccessToken, private val callback: GraphJSONObjectCallback) {
    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject, response: GraphResponse)
    }

    private var parameters = Bundle()

    fun setParameters(parameters: Bundle) { this.parameters = parameters }

    // Answers the requested fields (Graph's default: id and name) that the account has, on the main thread.
    fun executeAsync() {
        val fields = (parameters.getString("fields") ?: "id,name").split(",")
        val obj = JSONObject(accessToken.account.filterKeys { it in fields })
        Handler(Looper.getMainLooper()).post { callback.onCompleted(obj, GraphResponse(obj)) }
    }

    companion object {
        @JvmStatic fun newMeRequest(accessToken: AccessToken, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
