/*
 * Declares the click setup and the capture action that a camera screen implements.
 */
package com.se.passionfruitroom.view.activity.interfaces

interface ICameraActivity {

    fun initItemClick()

    fun capture()

}
