/*
 * Wraps a single boolean flag; data-class equality compares only that flag.
 */
package com.se.passionfruitroom.viewmodel.event

data class UploadFinishedEventObject(
    val finish: Boolean
)
