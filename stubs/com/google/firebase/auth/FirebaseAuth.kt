// Stand-in for Firebase Auth: no one is signed in to Firebase here.
package com.google.firebase.auth

abstract class FirebaseUser

class FirebaseAuth private constructor() {
    val currentUser: FirebaseUser? = null

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic fun getInstance() = instance
    }
}
