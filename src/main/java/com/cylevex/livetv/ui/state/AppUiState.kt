/*
 * Holds one immutable snapshot of everything the live TV screens show: catalogue, selection,
 * search, account, checkout, pairing, settings and transient messages. The defaults describe first
 * launch: booting, logged out, English, dark theme, and playing unmuted. Being a data class, it
 * changes by copying with new field values.
 */
package com.cylevex.livetv.ui.state

import com.cylevex.livetv.data.remote.AppConfig
import com.cylevex.livetv.domain.model.AppInfo
import com.cylevex.livetv.domain.model.Category
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.domain.model.DeviceSession
import com.cylevex.livetv.domain.model.PaymentSession
import com.cylevex.livetv.domain.model.Plan
import com.cylevex.livetv.domain.model.PurchaseRecord
import com.cylevex.livetv.domain.model.TvPairing
import com.cylevex.livetv.domain.model.UserProfile

data class AppUiState(
    val isBooting: Boolean = true,
    val isRefreshing: Boolean = false,
    val isBusy: Boolean = false,
    val appInfo: AppInfo = AppInfo(),
    val categories: List<Category> = emptyList(),
    val channels: List<Channel> = emptyList(),
    val featuredChannels: List<Channel> = emptyList(),
    val plans: List<Plan> = emptyList(),
    val selectedChannel: Channel? = null,
    val selectedCategoryId: Int? = null,
    val searchQuery: String = "",
    val favoriteIds: Set<Int> = emptySet(),
    val recentChannelIds: List<Int> = emptyList(),
    val user: UserProfile? = null,
    val authDialogVisible: Boolean = false,
    val authMode: AuthMode = AuthMode.Login,
    val pendingChannel: Channel? = null,
    val selectedPlan: Plan? = null,
    val checkoutCouponCode: String? = null,
    val checkoutFinalAmount: Double? = null,
    val paymentSession: PaymentSession? = null,
    val devices: List<DeviceSession> = emptyList(),
    val purchases: List<PurchaseRecord> = emptyList(),
    val tvPairing: TvPairing? = null,
    val tvActivationStatus: String? = null,
    val language: String = "en",
    val darkTheme: Boolean = true,
    val config: AppConfig = AppConfig(),
    val isMuted: Boolean = false,
    val isPlaying: Boolean = true,
    val message: String? = null,
    val error: String? = null,
) {
    /**
     * Login state comes from the profile alone, so clearing user also logs out.
     */
    val isLoggedIn: Boolean get() = user != null
    /**
     * A null user counts as not premium.
     */
    val isPremium: Boolean get() = user?.isPremium == true

    /**
     * Looks up key in translations and takes the second text when language is "bn", or the first
     * for any other code. An unknown key is returned unchanged, so tr("x") gives "x".
     */
    fun tr(key: String): String = translations[key]?.let { if (language == "bn") it.second else it.first } ?: key
}
