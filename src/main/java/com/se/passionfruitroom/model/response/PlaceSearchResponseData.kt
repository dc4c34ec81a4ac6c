/*
 * There is no SerializedName here, so Gson's default naming reads the JSON key list.
 */
package com.se.passionfruitroom.model.response

import com.se.passionfruitroom.model.data.PlaceSearchData

data class PlaceSearchResponseData(
    val list: List<PlaceSearchData>
)
