// Stand-in for Firebase sign-in (not served): one signed-in user whose uid stays the same for the
// whole process.
package com.google.firebase.auth

import java.util.UUID

class FirebaseAuth private constructor() {

    val currentUser: FirebaseUser? = FirebaseUser(UUID.randomUUID().toString())

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser(val uid: String)
