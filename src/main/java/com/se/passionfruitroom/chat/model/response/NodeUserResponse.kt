/*
 * Gson maps the JSON keys result and nodeUser into result and userNode.
 */
package com.se.passionfruitroom.chat.model.response

import com.google.gson.annotations.SerializedName

data class NodeUserResponse(
    @SerializedName("result") val result: Boolean,
    @SerializedName("nodeUser") val userNode: String){

}
