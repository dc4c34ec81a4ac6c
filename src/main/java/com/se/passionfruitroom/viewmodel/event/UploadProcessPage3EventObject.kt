/*
 * Holds the three integer values of one upload step as a single data-class value with equality and
 * copy.
 */
package com.se.passionfruitroom.viewmodel.event

data class UploadProcessPage3EventObject(
    val buildingType: Int,
    val bathRoom: Int,
    val bedRoom: Int
)
