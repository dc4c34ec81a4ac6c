/*
 * Holds a success flag and optional UserData; the one-argument constructor leaves userData null.
 */
package com.se.passionfruitroom.viewmodel.vo

import com.se.passionfruitroom.model.data.UserData

data class LoginVO(
    val isSuccess: Boolean,
    val userData: UserData?
) {
    constructor(isSuccess: Boolean) : this(isSuccess, null)
}
