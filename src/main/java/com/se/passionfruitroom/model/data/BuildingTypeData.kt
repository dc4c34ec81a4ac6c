/*
 * Immutable building type entry; changing its selection means creating a copy.
 */
package com.se.passionfruitroom.model.data

data class BuildingTypeData(
    val id: Int,
    val name: String,
    val imageId: Int,
    val isSelected: Boolean
)
