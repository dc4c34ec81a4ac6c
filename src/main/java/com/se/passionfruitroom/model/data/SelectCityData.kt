package com.se.passionfruitroom.model.data

/**
 * Only isSelected is var, so selection can toggle in place while the other fields stay fixed.
 */
data class SelectCityData(
    val id: Int,
    val name: String,
    val data: String,
    val imageId: Int,
    var isSelected: Boolean,
    val language: String
)
