/*
 * Holds rent, deposit, area and location values, all reassignable after construction because every
 * property is var.
 */
package com.se.passionfruitroom.viewmodel.event

/**
 * Numeric-looking values stay unparsed strings; only districtId is an Int.
 */
data class UploadProcessPage2EventObject(
    var rentPerMonth: String,
    var depositPerMonth: String,
    var rentPerWeek: String,
    var depositPerWeek: String,
    var usableArea: String,
    var districtId: Int,
    var location: String,
    var latitude: String,
    var longitude: String,
)
