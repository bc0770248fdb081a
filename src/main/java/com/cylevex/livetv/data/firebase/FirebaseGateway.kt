/*
 * Wraps Firebase Authentication behind the isEnabled gate: each suspend call checks it first and,
 * while it reads false, returns null, nothing or the URI's string without touching Firebase.
 */
package com.cylevex.livetv.data.firebase

import android.net.Uri
import com.cylevex.livetv.domain.model.UserProfile
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

class FirebaseGateway {
    val isEnabled: Boolean get() = false

    suspend fun currentFirebaseUser(): UserProfile? {
        if (!isEnabled) return null
        // runCatching turns any exception from reading the current user into null, so a failed
        // lookup and a signed-out state both yield no profile.
        val user = runCatching { Firebase.auth.currentUser }.getOrNull() ?: return null
        return UserProfile(
            id = user.uid.hashCode(),
            name = user.displayName ?: "Firebase Viewer",
            email = user.email.orEmpty(),
            avatar = user.photoUrl?.toString(),
            subscriptionPlan = "Free",
            isPremium = false
        )
    }

    suspend fun sendPasswordReset(email: String) {
        if (!isEnabled) return
        Firebase.auth.sendPasswordResetEmail(email).await()
    }

    suspend fun uploadAvatarPlaceholder(uri: Uri): String {
        if (!isEnabled) return uri.toString()
        return uri.toString()
    }
}
