/*
 * Holds one city choice; isSelected is the only field that can change after construction.
 */
package com.se.passionfruitroom.model.data

data class SelectCityData(
    val cityCode: Int,
    val cityName: String,
    val cityCenterCode: String,
    val iconFlag: Int,
    var isSelected: Boolean,
    val languageCode: String
) {
    /**
     * These aliases read cityCode, cityName and iconFlag each time, so they always match them.
     */
    val id get() = cityCode
    val name get() = cityName
    val imageId get() = iconFlag
}
