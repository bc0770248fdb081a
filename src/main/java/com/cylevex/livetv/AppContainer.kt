/*
 * Creates the data layer once per application and wires its shared pieces. A single
 * SessionTokenStore feeds both the HTTP client's interceptor and AuthRepository, so a token stored
 * at sign-in goes out on every later request. Preferences, config and the Firebase gateway are
 * likewise single objects, passed to each repository that needs them.
 */
package com.cylevex.livetv

import android.content.Context
import com.cylevex.livetv.data.firebase.FirebaseGateway
import com.cylevex.livetv.data.local.PreferencesManager
import com.cylevex.livetv.data.local.SessionTokenStore
import com.cylevex.livetv.data.remote.AppConfig
import com.cylevex.livetv.data.remote.createLiveTvApi
import com.cylevex.livetv.data.repository.AuthRepository
import com.cylevex.livetv.data.repository.ContentRepository
import com.cylevex.livetv.data.repository.ProfileRepository
import com.cylevex.livetv.data.repository.SubscriptionRepository

/** Builds the app's shared objects once; LiveTvApplication holds the one instance. */
class AppContainer(context: Context) {
    private val tokenStore = SessionTokenStore()
    private val preferences = PreferencesManager(context)
    private val config = AppConfig(context.getString(R.string.api_base_url))
    /**
     * Needs tokenStore and config, which Kotlin initializes first because they are declared above.
     */
    private val api = createLiveTvApi(config, tokenStore)
    private val firebase = FirebaseGateway()

    val contentRepository = ContentRepository(api, config, preferences)
    val authRepository = AuthRepository(api, tokenStore, preferences, firebase)
    val subscriptionRepository = SubscriptionRepository(api)
    val profileRepository = ProfileRepository(api, firebase)
}
