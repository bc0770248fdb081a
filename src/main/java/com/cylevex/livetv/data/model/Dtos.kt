/*
 * Declares the shapes that Retrofit's Gson converter fills from API responses. The Gson built in
 * createLiveTvApi maps snake_case keys onto these camelCase properties, so channelCount reads
 * channel_count. Renaming a property breaks its mapping, and the field is then left null without
 * any error.
 */
package com.cylevex.livetv.data.model

// Wire shapes of the API's JSON (snake_case keys, mapped by Gson's field naming policy). Every
// field is nullable: the mappers in data/mapper choose the defaults.

data class UpdateDto(
    val versionName: String? = null,
    val versionCode: Int? = null,
    val downloadUrl: String? = null,
    val message: String? = null,
)

/**
 * The app answer nests update details separately for phone and TV builds under its updates key.
 */
data class UpdatesDto(val mobile: UpdateDto? = null, val tv: UpdateDto? = null)

data class AppDto(
    val name: String? = null,
    val logo: String? = null,
    val notice: String? = null,
    val latestVersion: String? = null,
    val forceUpdate: Boolean? = null,
    val totalChannels: Int? = null,
    val totalCategories: Int? = null,
    val updates: UpdatesDto? = null,
)

data class CategoryDto(
    val id: Int? = null,
    val name: String? = null,
    val slug: String? = null,
    val image: String? = null,
    val sortOrder: Int? = null,
    val channelCount: Int? = null,
)

/**
 * accessType stays a raw string here; the domain AccessType enum decides which values count as
 * paid.
 */
data class ChannelDto(
    val id: Int? = null,
    val title: String? = null,
    val logo: String? = null,
    val streamType: String? = null,
    val streamUrl: String? = null,
    val accessType: String? = null,
    val viewCount: Int? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val isActive: Boolean? = null,
)

data class PlanDto(
    val id: Int? = null,
    val name: String? = null,
    val price: Double? = null,
    val durationDays: Int? = null,
    val description: String? = null,
    val image: String? = null,
    val badge: String? = null,
    val isActive: Boolean? = null,
)

/**
 * Returned by GET me and PUT me, and nested as user in the login and register answers.
 */
data class UserDto(
    val id: Int? = null,
    val name: String? = null,
    val email: String? = null,
    val avatar: String? = null,
    val role: String? = null,
    val subscriptionStatus: String? = null,
    val subscriptionPlanId: Int? = null,
    val subscriptionPlan: String? = null,
    val subscriptionExpiresAt: String? = null,
    val isPremium: Boolean? = null,
    val referralCode: String? = null,
)

/**
 * The answer of POST tv/activate.
 */
data class TvPairingDto(
    val token: String? = null,
    val pinCode: String? = null,
    val qrPayload: String? = null,
    val expiresAt: String? = null,
    val expiresInSeconds: Int? = null,
    val status: String? = null,
)

/**
 * The answer of both POST payments and GET payments/{id}, so a status check decodes the same shape
 * as the start of a payment.
 */
data class PaymentDto(
    val id: Int? = null,
    val amount: Double? = null,
    val status: String? = null,
    val gateway: String? = null,
    val redirectUrl: String? = null,
    val statusUrl: String? = null,
)
