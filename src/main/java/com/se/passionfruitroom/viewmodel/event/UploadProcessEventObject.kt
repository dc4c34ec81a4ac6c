/*
 * Holds an id, a name and a back flag; equality and copy cover all three.
 */
package com.se.passionfruitroom.viewmodel.event

data class UploadProcessEventObject(
    val id: Int,
    val name: String,
    val isBack: Boolean
)
