/*
 * Declares the login screen contract: starting a login, receiving success with UserData or a
 * failure, fetching that user's chat node, finishing, and the register and password-reset entry
 * points.
 */
package com.se.passionfruitroom.view.activity.interfaces

import com.se.passionfruitroom.model.data.UserData

interface ILoginActivity {

    fun loginSuccess(userData: UserData)

    fun loginFailed()

    fun getUserChatNode(userData: UserData)

    fun finishLogin()

    fun login()

    fun initItemClick()

    fun register()

    fun forgetPassword()

}
