/*
 * Declares the types screens work with. They are non-null where the DTOs are nullable, and their
 * defaults describe a missing field, such as a free account in UserProfile or an HLS stream in
 * Channel. CatalogBundle groups what one catalog load returns. PaymentSession carries its Plan
 * from the start of a payment through its status checks.
 */
package com.cylevex.livetv.domain.model

enum class AccessType {
    Free,
    Paid;

    companion object {
        /** "paid" or "premium" (any case) is Paid; anything else, or nothing, is Free. */
        fun fromApi(value: String?): AccessType =
            if (value?.lowercase() in setOf("paid", "premium")) Paid else Free
    }
}

data class AppUpdateInfo(
    val versionName: String = "",
    val versionCode: Int = 0,
    val downloadUrl: String = "",
    val message: String = "",
)

data class AppInfo(
    val name: String = "ClickSub Live TV",
    val logo: String? = null,
    val notice: String = "",
    val latestVersion: String = "1.0.0",
    val forceUpdate: Boolean = false,
    val totalChannels: Int = 0,
    val totalCategories: Int = 0,
    val mobileUpdate: AppUpdateInfo = AppUpdateInfo(),
    val tvUpdate: AppUpdateInfo = AppUpdateInfo(),
)

data class Category(
    val id: Int,
    val name: String,
    val slug: String,
    val icon: String? = null,
    val sortOrder: Int = 0,
    val channelCount: Int = 0,
)

data class Channel(
    val id: Int,
    val title: String,
    val logo: String? = null,
    val streamType: String = "hls",
    val streamUrl: String = "",
    val accessType: AccessType = AccessType.Free,
    val viewCount: Int = 0,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val isActive: Boolean = true,
) {
    /**
     * Derived from accessType, so it never disagrees with it; PremiumChannelCard shows a lock when
     * it is true.
     */
    val isPremium: Boolean get() = accessType == AccessType.Paid
}

data class Plan(
    val id: Int,
    val name: String,
    val price: Double,
    val durationDays: Int,
    val description: String = "",
    val image: String? = null,
    val badge: String? = null,
    val isActive: Boolean = true,
)

/**
 * The five parts load together, and with no network the whole bundle comes from MockCatalog.
 */
data class CatalogBundle(
    val appInfo: AppInfo,
    val categories: List<Category>,
    val channels: List<Channel>,
    val featuredChannels: List<Channel>,
    val plans: List<Plan>,
)

data class UserProfile(
    val id: Int,
    val name: String,
    val email: String,
    val avatar: String? = null,
    val role: String = "user",
    val subscriptionStatus: String = "free",
    val subscriptionPlanId: Int? = null,
    val subscriptionPlan: String = "Free",
    val subscriptionExpiresAt: String? = null,
    val isPremium: Boolean = false,
    val referralCode: String? = null,
)

/** removable is false only for the session of the phone in hand. */
data class DeviceSession(
    val id: String,
    val name: String,
    val lastActive: String,
    val removable: Boolean = true,
)

/**
 * Like DeviceSession, this is decoded straight from JSON, so keys such as plan_name and
 * transaction_id must match these properties.
 */
data class PurchaseRecord(
    val planName: String,
    val amount: Double,
    val gateway: String,
    val transactionId: String,
    val date: String,
    val status: String,
)

/**
 * plan is null until SubscriptionRepository attaches the plan the payment was started for.
 */
data class PaymentSession(
    val id: Int,
    val amount: Double,
    val status: String,
    val gateway: String,
    val redirectUrl: String?,
    val statusUrl: String?,
    val plan: Plan? = null,
)

data class TvPairing(
    val token: String,
    val pinCode: String,
    val qrPayload: String,
    val expiresAt: String?,
    val expiresInSeconds: Int,
    val status: String,
)
