/*
 * Pairs a sort type string with a string-to-string parameter map, compared by value.
 */
package com.se.passionfruitroom.viewmodel.event

data class ChangeSortEventObject(
    val sortType: String,
    val params: Map<String, String>
)
