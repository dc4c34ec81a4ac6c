/*
 * Pairs a title and a description as plain strings, with no length or emptiness checks.
 */
package com.se.passionfruitroom.viewmodel.event

data class UploadProcessPage1EventObject(
    val roomTitle: String,
    val roomDescription: String
)
