/*
 * Turns LiveTvApi answers into domain objects for the view model. Every call goes through apiCall,
 * so an ApiException means the server refused and an IOException means it was unreachable.
 * Catalog, purchases and devices fall back on MockCatalog only in the unreachable case.
 * AuthRepository keeps the session token in two places: SessionTokenStore, which the HTTP
 * interceptor reads, and PreferencesManager, which outlives the process so restoreSession can pick
 * it up.
 */
package com.cylevex.livetv.data.repository

import android.net.Uri
import com.cylevex.livetv.data.firebase.FirebaseGateway
import com.cylevex.livetv.data.local.MockCatalog
import com.cylevex.livetv.data.local.PreferencesManager
import com.cylevex.livetv.data.local.SessionTokenStore
import com.cylevex.livetv.data.mapper.toDomain
import com.cylevex.livetv.data.remote.ApiException
import com.cylevex.livetv.data.remote.AppConfig
import com.cylevex.livetv.data.remote.AuthResponse
import com.cylevex.livetv.data.remote.LiveTvApi
import com.cylevex.livetv.data.remote.apiCall
import com.cylevex.livetv.domain.model.CatalogBundle
import com.cylevex.livetv.domain.model.DeviceSession
import com.cylevex.livetv.domain.model.PaymentSession
import com.cylevex.livetv.domain.model.Plan
import com.cylevex.livetv.domain.model.PurchaseRecord
import com.cylevex.livetv.domain.model.TvPairing
import com.cylevex.livetv.domain.model.UserProfile
import java.io.IOException
import kotlinx.coroutines.flow.first

class ContentRepository(
    private val api: LiveTvApi,
    val config: AppConfig,
    val preferences: PreferencesManager,
) {
    /** The API's catalog; MockCatalog's (demo mode) when the API can't be reached. */
    suspend fun loadCatalog(): CatalogBundle = try {
        // All five requests run one after another inside a single apiCall, so any one failing
        // fails the whole catalog. An ApiException, unlike an IOException, reaches the caller
        // instead of the fallback.
        apiCall {
            CatalogBundle(
                appInfo = api.app().toDomain(),
                categories = api.categories().map { it.toDomain() },
                channels = api.channels().map { it.toDomain() },
                featuredChannels = api.featuredChannels().map { it.toDomain() },
                plans = api.plans().map { it.toDomain() },
            )
        }
    } catch (e: IOException) {
        MockCatalog.bundle()
    }
}

class AuthRepository(
    private val api: LiveTvApi,
    private val tokenStore: SessionTokenStore,
    private val preferences: PreferencesManager,
    private val firebase: FirebaseGateway,
) {
    suspend fun login(email: String, password: String): UserProfile =
        signIn(apiCall { api.login(mapOf("email" to email, "password" to password)) })

    suspend fun register(name: String, email: String, password: String): UserProfile =
        signIn(apiCall { api.register(mapOf("name" to name, "email" to email, "password" to password)) })

    suspend fun sendPasswordReset(email: String) {
        // The Firebase reset runs only after the API accepts the email; an ApiException skips it.
        apiCall { api.forgotPassword(mapOf("email" to email)) }
        firebase.sendPasswordReset(email)
    }

    suspend fun currentUser(): UserProfile = apiCall { api.me() }.toDomain()

    /** A stored token the API no longer accepts is dropped. */
    suspend fun restoreSession(): UserProfile? {
        // With no stored API token, FirebaseGateway's current user is returned instead.
        val token = preferences.sessionToken.first() ?: return firebase.currentFirebaseUser()
        // Set before currentUser so the interceptor authenticates the me request.
        tokenStore.token = token
        return try {
            currentUser()
        } catch (e: ApiException) {
            clearToken()
            null
        }
    }

    suspend fun logout() {
        // A failed server logout is ignored; the local token is cleared either way.
        runCatching { api.logout() }
        clearToken()
    }

    private suspend fun signIn(response: AuthResponse): UserProfile {
        // An answer without a token fails before anything is stored.
        val token = response.token ?: throw IOException("The server sent no session token")
        tokenStore.token = token
        preferences.setSessionToken(token)
        // When the answer omits user, one extra me request fills it in, already carrying the new
        // token.
        return response.user?.toDomain() ?: currentUser()
    }

    private suspend fun clearToken() {
        tokenStore.token = null
        preferences.setSessionToken(null)
    }
}

class SubscriptionRepository(private val api: LiveTvApi) {
    /** The plan's price after the coupon. */
    suspend fun applyCoupon(plan: Plan, code: String): Double =
        apiCall { api.applyCoupon(mapOf("code" to code, "plan_id" to plan.id)) }.finalAmount ?: plan.price

    suspend fun startPayment(plan: Plan, couponCode: String?): PaymentSession =
        apiCall { api.createPayment(mapOf("plan_id" to plan.id, "coupon_code" to couponCode, "gateway" to "bkash")) }
            .toDomain(plan)

    suspend fun paymentStatus(session: PaymentSession): PaymentSession =
        apiCall { api.payment(session.id) }.toDomain(session.plan)

    suspend fun purchases(): List<PurchaseRecord> = try {
        apiCall { api.purchases() }
    } catch (e: IOException) {
        MockCatalog.purchases
    }
}

class ProfileRepository(private val api: LiveTvApi, private val firebase: FirebaseGateway) {
    suspend fun updateName(name: String): UserProfile = apiCall { api.updateMe(mapOf("name" to name)) }.toDomain()

    suspend fun updateAvatar(uri: Uri): UserProfile {
        // The upload happens first. If it throws, the API is never called, and the API only ever
        // receives the returned URL.
        val url = firebase.uploadAvatarPlaceholder(uri)
        return apiCall { api.updateMe(mapOf("avatar" to url)) }.toDomain()
    }

    suspend fun changePassword(currentPassword: String, newPassword: String) {
        apiCall { api.changePassword(mapOf("current_password" to currentPassword, "new_password" to newPassword)) }
    }

    suspend fun devices(): List<DeviceSession> = try {
        apiCall { api.devices() }
    } catch (e: IOException) {
        MockCatalog.devices
    }

    suspend fun activateTv(pin: String): TvPairing = apiCall { api.activateTv(mapOf("pin_code" to pin)) }.toDomain()
}
