package com.se.passionfruitroom.model.data

/**
 * One row of the permission dialog: a drawable id, a title and its explanation.
 */
data class AppPermissionData(
    val icon: Int,
    val permission: String,
    val permissionContent: String
)
