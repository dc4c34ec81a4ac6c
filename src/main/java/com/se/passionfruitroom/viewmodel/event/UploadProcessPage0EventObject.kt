/*
 * Groups three independent boolean flags, so any combination of them can be represented.
 */
package com.se.passionfruitroom.viewmodel.event

data class UploadProcessPage0EventObject(
    val isStandardUpload: Boolean,
    val isVip: Boolean,
    val isUnlimited: Boolean
)
