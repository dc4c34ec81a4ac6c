/*
 * Gson model that maps the JSON "list" array to districtList, a list of DistrictData items.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.DistrictData

data class LocationDistrictResponseData(
    @field:SerializedName("list")
    val districtList: List<DistrictData>
)
