/*
 * Declares two operations, initFirebase and addMessage, with no arguments or results.
 */
package com.se.passionfruitroom.chat.controller

interface IFirebaseController {
	fun initFirebase()

	fun addMessage()
}
