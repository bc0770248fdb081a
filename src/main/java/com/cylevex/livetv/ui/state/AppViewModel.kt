package com.cylevex.livetv.ui.state

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylevex.livetv.data.local.PreferencesManager
import com.cylevex.livetv.data.repository.AuthRepository
import com.cylevex.livetv.data.repository.ContentRepository
import com.cylevex.livetv.data.repository.ProfileRepository
import com.cylevex.livetv.data.repository.SubscriptionRepository
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.domain.model.Plan
import com.cylevex.livetv.domain.model.UserProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppViewModel(
    private val contentRepository: ContentRepository,
    private val authRepository: AuthRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(AppUiState(config = contentRepository.config))
    val uiState: StateFlow<AppUiState> = _uiState.asStateFlow()
    private val state get() = _uiState.value
    private val prefs get() = contentRepository.preferences

    init {
        call(progress = { copy(isBooting = it) }) {
            _uiState.update {
                it.copy(
                    favoriteIds = prefs.favoriteIds.first(),
                    recentChannelIds = prefs.recentChannelIds.first(),
                    language = prefs.language.first(),
                    darkTheme = prefs.darkTheme.first(),
                )
            }
            runCatching { authRepository.restoreSession() }.getOrNull()?.let { user ->
                _uiState.update { it.copy(user = user) }
                loadAccount()
            }
            loadCatalog()
            null
        }
    }

    /** Runs a repository call: progress flag on while it runs (an earlier error is done with), a returned text becomes the message, a failure the error. */
    private fun call(
        progress: AppUiState.(Boolean) -> AppUiState = { copy(isBusy = it) },
        onError: AppUiState.(String) -> AppUiState = { this },
        block: suspend () -> String?,
    ) {
        viewModelScope.launch {
            _uiState.update { it.progress(true).copy(error = null) }
            try {
                val text = block()
                _uiState.update { it.progress(false).copy(message = text ?: it.message) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val text = e.message ?: "Something went wrong"
                _uiState.update { it.progress(false).onError(text).copy(error = text) }
            }
        }
    }

    private fun fail(text: String) = _uiState.update { it.copy(error = text) }

    private fun save(block: suspend PreferencesManager.() -> Unit) {
        viewModelScope.launch { prefs.block() }
    }

    private suspend fun loadCatalog() {
        val bundle = contentRepository.loadCatalog()
        _uiState.update {
            it.copy(
                appInfo = bundle.appInfo,
                categories = bundle.categories,
                channels = bundle.channels,
                featuredChannels = bundle.featuredChannels,
                plans = bundle.plans,
                error = null,
            )
        }
    }

    private suspend fun loadAccount() {
        runCatching { profileRepository.devices() }.onSuccess { d -> _uiState.update { it.copy(devices = d) } }
        runCatching { subscriptionRepository.purchases() }.onSuccess { p -> _uiState.update { it.copy(purchases = p) } }
    }

    private suspend fun signedIn(signIn: suspend () -> UserProfile): String {
        val user = signIn()
        val pending = state.pendingChannel
        _uiState.update { it.copy(user = user, authDialogVisible = false, pendingChannel = null) }
        if (pending != null && gateFor(pending) == ChannelGate.Play) playChannel(pending)
        loadAccount()
        return "Welcome, ${user.name}"
    }

    /** The error stays while nothing is loaded, so the home screen keeps its retry state. */
    fun clearMessage() = _uiState.update { it.copy(message = null, error = it.error.takeIf { _ -> it.channels.isEmpty() }) }

    fun setMuted(muted: Boolean) = _uiState.update { it.copy(isMuted = muted) }

    fun setPlaying(playing: Boolean) = _uiState.update { it.copy(isPlaying = playing) }

    fun showAuthDialog(channel: Channel? = null) =
        _uiState.update { it.copy(authDialogVisible = true, pendingChannel = channel, authMode = AuthMode.Login) }

    fun hideAuthDialog() = _uiState.update { it.copy(authDialogVisible = false, pendingChannel = null) }

    fun setAuthMode(mode: AuthMode) = _uiState.update { it.copy(authMode = mode) }

    fun selectCategory(categoryId: Int?) = _uiState.update { it.copy(selectedCategoryId = categoryId) }

    fun setSearchQuery(query: String) = _uiState.update { it.copy(searchQuery = query) }

    fun gateFor(channel: Channel): ChannelGate = when {
        !channel.isPremium || state.isPremium -> ChannelGate.Play
        state.user == null -> ChannelGate.NeedLogin
        else -> ChannelGate.NeedSubscription
    }

    fun playChannel(channel: Channel) {
        val recent = (listOf(channel.id) + state.recentChannelIds).distinct().take(10)
        _uiState.update { it.copy(selectedChannel = channel, isPlaying = true, recentChannelIds = recent) }
        save { setRecentChannelIds(recent) }
    }

    fun refresh() = call(progress = { copy(isRefreshing = it) }) { loadCatalog(); null }

    fun toggleFavorite(channel: Channel) {
        val ids = state.favoriteIds.let { if (channel.id in it) it - channel.id else it + channel.id }
        _uiState.update { it.copy(favoriteIds = ids) }
        save { setFavoriteIds(ids) }
    }

    fun login(email: String, password: String) {
        if (email.isBlank() || password.isBlank()) return fail("Enter your email and password")
        call { signedIn { authRepository.login(email.trim(), password) } }
    }

    fun register(name: String, email: String, password: String) {
        if (name.isBlank() || email.isBlank() || password.isBlank()) return fail("Fill in name, email and password")
        call { signedIn { authRepository.register(name.trim(), email.trim(), password) } }
    }

    fun sendPasswordReset(email: String) {
        if (email.isBlank()) return fail("Enter your email")
        call {
            authRepository.sendPasswordReset(email.trim())
            _uiState.update { it.copy(authMode = AuthMode.Login) }
            "Password reset link sent to ${email.trim()}"
        }
    }

    fun logout() = call {
        authRepository.logout()
        _uiState.update {
            it.copy(user = null, devices = emptyList(), purchases = emptyList(), paymentSession = null, selectedPlan = null)
        }
        "Signed out"
    }

    fun selectPlan(plan: Plan) = _uiState.update {
        it.copy(selectedPlan = plan, checkoutCouponCode = null, checkoutFinalAmount = null, paymentSession = null)
    }

    fun applyCoupon(code: String) {
        val plan = state.selectedPlan
        if (code.isBlank()) return fail("Enter a coupon code")
        if (plan == null) return fail("Choose a plan first")
        call {
            val amount = subscriptionRepository.applyCoupon(plan, code.trim())
            _uiState.update { it.copy(checkoutCouponCode = code.trim(), checkoutFinalAmount = amount) }
            "Coupon applied"
        }
    }

    fun startPayment() {
        val plan = state.selectedPlan ?: return fail("Choose a plan first")
        if (state.user == null) return showAuthDialog()
        call {
            val session = subscriptionRepository.startPayment(plan, state.checkoutCouponCode)
            _uiState.update { it.copy(paymentSession = session) }
            "Payment started"
        }
    }

    fun checkPaymentStatus() {
        val session = state.paymentSession ?: return fail("Start a payment first")
        call {
            val updated = subscriptionRepository.paymentStatus(session)
            _uiState.update { it.copy(paymentSession = updated) }
            if (updated.status != "paid") return@call "Payment is ${updated.status}"
            val user = authRepository.currentUser()
            val purchases = subscriptionRepository.purchases()
            _uiState.update { it.copy(user = user, purchases = purchases) }
            "Payment confirmed. Enjoy ${user.subscriptionPlan}"
        }
    }

    fun updateProfileName(name: String) = call {
        val user = profileRepository.updateName(name)
        _uiState.update { it.copy(user = user) }
        "Profile updated"
    }

    fun updateAvatar(uri: Uri) = call {
        val user = profileRepository.updateAvatar(uri)
        _uiState.update { it.copy(user = user) }
        "Avatar updated"
    }

    fun changePassword(currentPassword: String, newPassword: String) {
        if (currentPassword.isBlank() || newPassword.isBlank()) return fail("Enter your current and new password")
        call { profileRepository.changePassword(currentPassword, newPassword); "Password changed" }
    }

    fun activateTv(pin: String) {
        if (pin.isBlank()) return fail("Enter the TV code")
        call(onError = { copy(tvActivationStatus = it) }) {
            val pairing = profileRepository.activateTv(pin.trim())
            _uiState.update { it.copy(tvPairing = pairing, tvActivationStatus = "TV activated") }
            "TV activated"
        }
    }

    fun setLanguage(code: String) {
        _uiState.update { it.copy(language = code) }
        save { setLanguage(code) }
    }

    fun setDarkTheme(enabled: Boolean) {
        _uiState.update { it.copy(darkTheme = enabled) }
        save { setDarkTheme(enabled) }
    }
}
