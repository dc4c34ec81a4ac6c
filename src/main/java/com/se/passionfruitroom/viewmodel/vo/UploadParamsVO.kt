/*
 * Holds a single integer id, so equality and copying depend on that field only.
 */
package com.se.passionfruitroom.viewmodel.vo

data class UploadParamsVO (
    val id: Int
){
    init {
        mutableMapOf<String, Any>()
    }
}
