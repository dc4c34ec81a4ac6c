/*
 * Wraps a DistrictData list in one value with field-by-field equality.
 */
package com.se.passionfruitroom.viewmodel.vo

import com.se.passionfruitroom.model.data.DistrictData

data class DistrictListVO(
    val districtList: List<DistrictData>
)
