/*
 * Holds a single boolean flag, isDisplayDistrictList, in a read-only property.
 */
package com.se.passionfruitroom.viewmodel.vo

data class HomeListVO(
    val isDisplayDistrictList: Boolean
)
