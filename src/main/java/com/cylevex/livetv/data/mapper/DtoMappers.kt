/*
 * Converts nullable network DTOs into domain models, giving most missing fields a fixed default.
 * Logos, avatars, expiry times and a few ids pass through still nullable. Each mapper is a pure
 * extension function with no shared state, and only PaymentDto's mapper takes an extra argument.
 */
package com.cylevex.livetv.data.mapper

import com.cylevex.livetv.data.model.AppDto
import com.cylevex.livetv.data.model.CategoryDto
import com.cylevex.livetv.data.model.ChannelDto
import com.cylevex.livetv.data.model.PaymentDto
import com.cylevex.livetv.data.model.PlanDto
import com.cylevex.livetv.data.model.TvPairingDto
import com.cylevex.livetv.data.model.UserDto
import com.cylevex.livetv.domain.model.AccessType
import com.cylevex.livetv.domain.model.AppInfo
import com.cylevex.livetv.domain.model.AppUpdateInfo
import com.cylevex.livetv.domain.model.Category
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.domain.model.PaymentSession
import com.cylevex.livetv.domain.model.Plan
import com.cylevex.livetv.domain.model.TvPairing
import com.cylevex.livetv.domain.model.UserProfile

/**
 * The receiver itself may be null. A missing app block still yields a full AppInfo with the
 * default name, version "1.0.0", and mobile and tv update entries that are blank with a
 * versionCode of 0.
 */
fun AppDto?.toDomain(): AppInfo = AppInfo(
    name = this?.name ?: "ClickSub Live TV",
    logo = this?.logo,
    notice = this?.notice.orEmpty(),
    latestVersion = this?.latestVersion ?: "1.0.0",
    forceUpdate = this?.forceUpdate ?: false,
    totalChannels = this?.totalChannels ?: 0,
    totalCategories = this?.totalCategories ?: 0,
    mobileUpdate = AppUpdateInfo(
        versionName = this?.updates?.mobile?.versionName.orEmpty(),
        versionCode = this?.updates?.mobile?.versionCode ?: 0,
        downloadUrl = this?.updates?.mobile?.downloadUrl.orEmpty(),
        message = this?.updates?.mobile?.message.orEmpty()
    ),
    tvUpdate = AppUpdateInfo(
        versionName = this?.updates?.tv?.versionName.orEmpty(),
        versionCode = this?.updates?.tv?.versionCode ?: 0,
        downloadUrl = this?.updates?.tv?.downloadUrl.orEmpty(),
        message = this?.updates?.tv?.message.orEmpty()
    )
)

/**
 * When slug is missing it is built from name, so "Live Sports" becomes "live-sports". Only spaces
 * are replaced, and a null name gives an empty slug.
 */
fun CategoryDto.toDomain(): Category = Category(
    id = id ?: 0,
    name = name ?: "Category",
    slug = slug ?: name.orEmpty().lowercase().replace(" ", "-"),
    icon = image,
    sortOrder = sortOrder ?: 0,
    channelCount = channelCount ?: 0
)

/**
 * A missing stream URL becomes an empty string rather than null, so playback code has to check for
 * a blank value. Parsing the access type is left to AccessType.fromApi.
 */
fun ChannelDto.toDomain(): Channel = Channel(
    id = id ?: 0,
    title = title ?: "Untitled Channel",
    logo = logo,
    streamType = streamType ?: "hls",
    streamUrl = streamUrl ?: "",
    accessType = AccessType.fromApi(accessType),
    viewCount = viewCount ?: 0,
    categoryId = categoryId,
    categoryName = categoryName,
    isActive = isActive ?: true
)

/**
 * A missing duration defaults to 30 days, and a missing price defaults to 0.0, which makes the
 * plan look free.
 */
fun PlanDto.toDomain(): Plan = Plan(
    id = id ?: 0,
    name = name ?: "Subscription",
    price = price ?: 0.0,
    durationDays = durationDays ?: 30,
    description = description.orEmpty(),
    image = image,
    badge = badge,
    isActive = isActive ?: true
)

fun UserDto.toDomain(): UserProfile = UserProfile(
    id = id ?: 0,
    name = name ?: "Viewer",
    email = email.orEmpty(),
    avatar = avatar,
    role = role ?: "user",
    subscriptionStatus = subscriptionStatus ?: "free",
    subscriptionPlanId = subscriptionPlanId,
    subscriptionPlan = subscriptionPlan ?: "Free",
    subscriptionExpiresAt = subscriptionExpiresAt,
    isPremium = isPremium ?: false,
    referralCode = referralCode
)

/**
 * When no QR payload is sent, the token is used in its place. A pairing with neither gets empty
 * strings in both fields.
 */
fun TvPairingDto.toDomain(): TvPairing = TvPairing(
    token = token.orEmpty(),
    pinCode = pinCode.orEmpty(),
    qrPayload = qrPayload ?: token.orEmpty(),
    expiresAt = expiresAt,
    expiresInSeconds = expiresInSeconds ?: 0,
    status = status ?: "pending"
)

/**
 * The plan is not part of the DTO. The caller passes in the Plan being paid for, and it stays null
 * when left out.
 */
fun PaymentDto.toDomain(plan: Plan? = null): PaymentSession = PaymentSession(
    id = id ?: 0,
    amount = amount ?: 0.0,
    status = status ?: "pending",
    gateway = gateway ?: "bkash",
    redirectUrl = redirectUrl,
    statusUrl = statusUrl,
    plan = plan
)
