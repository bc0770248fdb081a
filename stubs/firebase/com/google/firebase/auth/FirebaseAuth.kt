// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): nobody is signed in,
// and a password-reset request completes at once. Only the members the app calls.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Unlike Firebase, this stub never has a signed-in user, and its password-reset task succeeds at
 * once without sending any email.
 */
class FirebaseUser(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
)

class FirebaseAuth internal constructor() {
    val currentUser: FirebaseUser? get() = null

    fun sendPasswordResetEmail(email: String): Task<Void> = Tasks.forResult(null)

    companion object {
        internal val instance = FirebaseAuth()
    }
}
