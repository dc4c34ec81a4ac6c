package com.se.passionfruitroom.model.data

/**
 * One amenity row: the plain icon shows it off, the "_put" icon shows it on, and displayingImage
 * is used where the list only displays a room's amenities.
 */
class AmenityData(
    val id: Int,
    var name: String,
    var active: Boolean,
    val unActiveImageId: Int,
    val activeImageId: Int,
    var displayingOnly: Boolean,
    val displayingImage: Int
)
