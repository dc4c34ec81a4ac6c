/*
 * Implements IFirebaseController; initFirebase obtains the Firestore singleton without keeping a
 * reference.
 */
package com.se.passionfruitroom.chat.controller

import com.google.firebase.firestore.FirebaseFirestore

class FirebaseController : IFirebaseController {
	override fun initFirebase() {
		FirebaseFirestore.getInstance()
	}

	override fun addMessage() {

	}
}
