/*
 * Builds the Retrofit client for the API and wraps its calls. The interceptor reads
 * SessionTokenStore on every request, so a token that is set or cleared takes effect on the next
 * call without rebuilding the client. Request bodies are plain maps whose snake_case keys callers
 * write themselves, while responses decode through a snake_case naming policy. apiCall sorts
 * failures into ApiException for server rejections and IOException for an unreachable server, and
 * repositories rely on that split to choose a fallback.
 */
package com.cylevex.livetv.data.remote

import com.cylevex.livetv.data.local.SessionTokenStore
import com.cylevex.livetv.data.model.AppDto
import com.cylevex.livetv.data.model.CategoryDto
import com.cylevex.livetv.data.model.ChannelDto
import com.cylevex.livetv.data.model.PaymentDto
import com.cylevex.livetv.data.model.PlanDto
import com.cylevex.livetv.data.model.TvPairingDto
import com.cylevex.livetv.data.model.UserDto
import com.cylevex.livetv.domain.model.DeviceSession
import com.cylevex.livetv.domain.model.PurchaseRecord
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Becomes Retrofit's base URL. Endpoint paths such as "channels/featured" resolve relative to it,
 * and Retrofit rejects a base whose path doesn't end in "/".
 */
data class AppConfig(val apiBaseUrl: String = "")

/**
 * user may be missing, in which case AuthRepository fetches me.
 */
data class AuthResponse(val token: String? = null, val user: UserDto? = null)

data class CouponResponse(val code: String? = null, val discount: Double? = null, val finalAmount: Double? = null)

data class MessageResponse(val message: String? = null)

/** An error answer of the API; message is the server's {"message": ...} text. */
class ApiException(val code: Int, message: String) : Exception(message)

/**
 * Keeps the Map<String, Any?> body parameters free of Java wildcard types, which Retrofit rejects
 * in parameter types.
 */
@JvmSuppressWildcards
interface LiveTvApi {
    @GET("app") suspend fun app(): AppDto
    @GET("categories") suspend fun categories(): List<CategoryDto>
    @GET("channels") suspend fun channels(): List<ChannelDto>
    @GET("channels/featured") suspend fun featuredChannels(): List<ChannelDto>
    @GET("plans") suspend fun plans(): List<PlanDto>
    @POST("auth/login") suspend fun login(@Body body: Map<String, Any?>): AuthResponse
    @POST("auth/register") suspend fun register(@Body body: Map<String, Any?>): AuthResponse
    @POST("auth/forgot-password") suspend fun forgotPassword(@Body body: Map<String, Any?>): MessageResponse
    @POST("auth/logout") suspend fun logout(): MessageResponse
    @GET("me") suspend fun me(): UserDto
    @PUT("me") suspend fun updateMe(@Body body: Map<String, Any?>): UserDto
    @POST("me/password") suspend fun changePassword(@Body body: Map<String, Any?>): MessageResponse
    /**
     * These two decode straight into domain classes, with no DTO or mapper in between.
     */
    @GET("devices") suspend fun devices(): List<DeviceSession>
    @GET("purchases") suspend fun purchases(): List<PurchaseRecord>
    @POST("coupons/apply") suspend fun applyCoupon(@Body body: Map<String, Any?>): CouponResponse
    @POST("payments") suspend fun createPayment(@Body body: Map<String, Any?>): PaymentDto
    @GET("payments/{id}") suspend fun payment(@Path("id") id: Int): PaymentDto
    @POST("tv/activate") suspend fun activateTv(@Body body: Map<String, Any?>): TvPairingDto
}

fun createLiveTvApi(config: AppConfig, tokenStore: SessionTokenStore): LiveTvApi {
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = tokenStore.token
            val request = chain.request()
            // Without a stored token, the request goes out unchanged.
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }
        .build()
    // The policy renames class fields only. Map keys in request bodies pass through unchanged,
    // which is why callers write keys such as plan_id themselves.
    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    return Retrofit.Builder()
        .baseUrl(config.apiBaseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(LiveTvApi::class.java)
}

/**
 * Runs an API call: an HTTP error becomes an ApiException with the server's message; a network
 * failure stays an IOException (callers fall back on it) with a readable message.
 */
inline fun <T> apiCall(block: () -> T): T = try {
    // Because apiCall is inline, the block may call suspend API methods whenever apiCall runs
    // inside a suspend function.
    block()
} catch (e: HttpException) {
    val text = e.response()?.errorBody()?.string()
    // A missing body, non-JSON text or an absent message field all yield null here. For example, a
    // 422 with {"message":"Invalid PIN"} gives "Invalid PIN", while a 500 with an HTML page gives
    // "Request failed (500)".
    val message = runCatching { JsonParser.parseString(text).asJsonObject.get("message").asString }.getOrNull()
    throw ApiException(e.code(), message ?: "Request failed (${e.code()})")
} catch (e: IOException) {
    // The original exception stays attached as the cause.
    throw IOException("Cannot reach the server. Check your connection.", e)
}
