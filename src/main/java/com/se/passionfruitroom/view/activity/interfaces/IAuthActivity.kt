/*
 * Declares the click setup and the Facebook, Google and email login actions that an auth screen
 * implements.
 */
package com.se.passionfruitroom.view.activity.interfaces

interface IAuthActivity {

    fun initItemClick()

    fun loginWithFacebook()

    fun loginWithGoogle()

    fun loginWithEmail()

}
