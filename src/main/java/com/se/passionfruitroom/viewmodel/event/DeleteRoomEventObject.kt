/*
 * Holds one boolean flag, so two instances are equal exactly when their flags match.
 */
package com.se.passionfruitroom.viewmodel.event

data class DeleteRoomEventObject(
    val isDelete: Boolean
)
