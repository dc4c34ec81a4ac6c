/*
 * Declares sign-up with a Boolean validation check, city selection and click setup.
 */
package com.se.passionfruitroom.view.activity.interfaces

interface ISignUpActivity {

    fun isValidated() : Boolean

    fun signup()

    fun initItemClick()

    fun onSelectCity()

}
