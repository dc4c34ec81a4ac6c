/*
 * Holds the lat and lng values as plain strings, with no parsing or range checks.
 */
package com.se.passionfruitroom.viewmodel.vo

data class RoomListActivityVO (
    val lat: String,
    val lng: String
)
