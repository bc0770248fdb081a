// Stand-in for the app's backend API (not available here): an in-memory server that the tests and
// the start example run in-process on api_base_url's port, serving stub-catalog.json.
package com.cylevex.livetv.stub

import com.cylevex.livetv.domain.model.AppUpdateInfo
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

class ApiStandIn(baseUrl: String) {
    private class Fail(val code: Int, message: String) : Exception(message)
    private class User(val id: Int, var name: String, val email: String, var password: String) {
        var avatar: String? = null
        var plan: JsonObject? = null
        var expiresAt: String? = null
        val purchases = mutableListOf<Map<String, Any?>>()
    }
    private class Session(val token: String, val user: User, val name: String, val since: String)
    private class Payment(val id: Int, val user: User, val plan: JsonObject, val amount: Double, var status: String = "pending")
    private class Pairing(val token: String, val pin: String, val expiresAt: Instant, var status: String = "pending")

    private val uri = URI(baseUrl)
    private val origin = "${uri.scheme}://${uri.authority}"
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    private val catalog = JsonParser.parseString(
        javaClass.getResource("/stub-catalog.json")!!.readText().replace("{base}", origin),
    ).asJsonObject
    private val categories = list("categories")
    private val channels = list("channels")
    private val plans = list("plans")
    private val coupons = list("coupons").associate { it["code"].asString to it["amount_off"].asDouble }
    private val users = mutableMapOf<String, User>()
    private val sessions = mutableMapOf<String, Session>()
    private val payments = mutableMapOf<Int, Payment>()
    private val pairings = mutableMapOf<String, Pairing>()
    private var server: HttpServer? = null

    /** Every request seen, as "GET /path", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** What GET app serves as updates.mobile; by default the app's own version (code 2, "1.1.0"). */
    @Volatile
    var mobileUpdate: AppUpdateInfo =
        gson.fromJson(catalog.getAsJsonObject("app").getAsJsonObject("updates")["mobile"], AppUpdateInfo::class.java)

    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", uri.port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** What the payment gateway would report: the payment is paid, its user premium. */
    fun markPaid(paymentId: Int) {
        synchronized(this) {
            val payment = payments[paymentId] ?: error("No payment $paymentId")
            if (payment.status == "paid") return
            payment.status = "paid"
            payment.user.plan = payment.plan
            payment.user.expiresAt = LocalDate.now().plusDays(payment.plan["duration_days"].asLong).toString()
            payment.user.purchases += mapOf(
                "plan_name" to payment.plan["name"].asString, "amount" to payment.amount, "gateway" to "bKash",
                "transaction_id" to "STANDIN-TXN-${payment.id}", "date" to LocalDate.now().toString(), "status" to "paid",
            )
        }
    }

    fun pendingPaymentIds(): List<Int> = synchronized(this) { payments.values.filter { it.status == "pending" }.map { it.id } }

    fun userIsPremium(email: String): Boolean = synchronized(this) { users[email.lowercase()]?.plan != null }

    /** What a TV does: asks for a new pending pairing and shows its PIN. */
    fun requestTvPin(): String = synchronized(this) {
        var pin: String
        do {
            pin = (100000..999999).random().toString()
        } while (pin in pairings)
        pairings[pin] = Pairing(UUID.randomUUID().toString(), pin, Instant.now().plusSeconds(600))
        pin
    }

    fun tvStatus(pin: String): String = synchronized(this) { pairings[pin]?.status ?: "unknown" }

    private fun list(key: String) = catalog.getAsJsonArray(key).map { it.asJsonObject }

    private fun handle(exchange: HttpExchange) {
        requests += exchange.requestMethod + " " + exchange.requestURI.path
        val (code, body) = try {
            200 to synchronized(this) { route(exchange) }
        } catch (e: Fail) {
            e.code to mapOf("message" to e.message)
        } catch (e: Exception) {
            500 to mapOf("message" to "Server error: ${e.message}")
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Any {
        val call = exchange.requestMethod + " " + exchange.requestURI.path.removePrefix(uri.path).trim('/')
        val text = exchange.requestBody.reader().readText()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        fun field(name: String) = body[name]?.takeUnless { it.isJsonNull }?.asString
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ").orEmpty()
        val session by lazy { sessions[token] ?: throw Fail(401, "Unauthenticated.") }
        return when (call) {
            "GET app" -> catalog.getAsJsonObject("app").deepCopy().apply {
                addProperty("total_channels", channels.size)
                addProperty("total_categories", categories.count { it["id"].asInt != 0 })
                getAsJsonObject("updates").add("mobile", gson.toJsonTree(mobileUpdate))
            }
            "GET categories" -> categories.map { category ->
                val id = category["id"].asInt
                category.deepCopy().apply { addProperty("channel_count", channels.count { id == 0 || it["category_id"].asInt == id }) }
            }
            "GET channels" -> channels.map(::channelJson)
            "GET channels/featured" -> channels.sortedByDescending { it["view_count"].asInt }.take(3).map(::channelJson)
            "GET plans" -> plans
            "POST auth/register" -> {
                val (name, email, password) = listOf("name", "email", "password").map { field(it).orEmpty() }
                if (name.isBlank() || email.isBlank() || password.isBlank()) throw Fail(422, "Name, email and password are required")
                if (email.lowercase() in users) throw Fail(422, "The email has already been taken.")
                signIn(User(users.size + 1, name, email.lowercase(), password).also { users[it.email] = it })
            }
            "POST auth/login" -> signIn(
                users[field("email").orEmpty().lowercase()]?.takeIf { it.password == field("password") }
                    ?: throw Fail(401, "Invalid email or password"),
            )
            "POST auth/forgot-password" -> {
                users[field("email").orEmpty().lowercase()] ?: throw Fail(404, "No account uses that email address")
                mapOf("message" to "Reset link sent")
            }
            "POST auth/logout" -> {
                sessions.remove(session.token)
                mapOf("message" to "Logged out")
            }
            "GET me" -> userJson(session.user)
            "PUT me" -> {
                val user = session.user
                field("name")?.let { user.name = it.ifBlank { throw Fail(422, "Name is required") } }
                field("avatar")?.let { user.avatar = it }
                userJson(user)
            }
            "POST me/password" -> {
                val user = session.user
                if (field("current_password") != user.password) throw Fail(422, "Current password is incorrect")
                user.password = field("new_password")?.ifBlank { null } ?: throw Fail(422, "New password is required")
                mapOf("message" to "Password changed")
            }
            "GET devices" -> sessions.values.filter { it.user == session.user }.map {
                mapOf("id" to it.token.take(8), "name" to it.name, "last_active" to it.since, "removable" to (it !== session))
            }
            "GET purchases" -> session.user.purchases
            "POST coupons/apply" -> {
                session
                val plan = plan(field("plan_id"))
                val code = field("code").orEmpty().trim().uppercase()
                val off = coupons[code] ?: throw Fail(422, "Invalid coupon")
                mapOf("code" to code, "discount" to off, "final_amount" to maxOf(0.0, plan["price"].asDouble - off))
            }
            "POST payments" -> {
                val user = session.user
                val plan = plan(field("plan_id"))
                val off = field("coupon_code")?.let { coupons[it.trim().uppercase()] ?: throw Fail(422, "Invalid coupon") } ?: 0.0
                val payment = Payment(payments.size + 1, user, plan, maxOf(0.0, plan["price"].asDouble - off))
                payments[payment.id] = payment
                paymentJson(payment)
            }
            "POST tv/activate" -> {
                val user = session.user
                val pairing = pairings[field("pin_code").orEmpty().trim()]
                    ?.takeIf { it.status == "pending" && it.expiresAt.isAfter(Instant.now()) }
                    ?: throw Fail(404, "Invalid TV code")
                pairing.status = "activated"
                sessions[pairing.token] = Session(pairing.token, user, "Android TV", now())
                mapOf(
                    "token" to pairing.token, "pin_code" to pairing.pin, "qr_payload" to pairing.token,
                    "expires_at" to pairing.expiresAt.toString(), "status" to pairing.status,
                    "expires_in_seconds" to Duration.between(Instant.now(), pairing.expiresAt).seconds.coerceAtLeast(0),
                )
            }
            else -> {
                val id = Regex("GET payments/(\\d+)").matchEntire(call)?.groupValues?.get(1)?.toInt() ?: throw Fail(404, "Not found")
                paymentJson(payments[id]?.takeIf { it.user == session.user } ?: throw Fail(404, "Payment not found"))
            }
        }
    }

    private fun signIn(user: User): Any {
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(token, user, "Android phone", now())
        return mapOf("token" to token, "user" to userJson(user))
    }

    private fun plan(id: String?) = plans.firstOrNull { it["id"].asString == id } ?: throw Fail(404, "Plan not found")

    private fun channelJson(channel: JsonObject) = channel.deepCopy().apply {
        addProperty("category_name", categories.first { it["id"].asInt == channel["category_id"].asInt }["name"].asString)
    }

    private fun userJson(user: User) = mapOf(
        "id" to user.id, "name" to user.name, "email" to user.email, "avatar" to user.avatar, "role" to "user",
        "subscription_status" to if (user.plan == null) "free" else "active",
        "subscription_plan_id" to user.plan?.get("id")?.asInt,
        "subscription_plan" to (user.plan?.get("name")?.asString ?: "Free"),
        "subscription_expires_at" to user.expiresAt,
        "is_premium" to (user.plan != null),
    )

    private fun paymentJson(payment: Payment) = mapOf(
        "id" to payment.id, "amount" to payment.amount, "status" to payment.status, "gateway" to "bkash",
        "plan_id" to payment.plan["id"].asInt, "redirect_url" to "$origin/pay/bkash/${payment.id}",
        "status_url" to uri.resolve("payments/${payment.id}").toString(),
    )

    private fun now() = LocalDateTime.now().withNano(0).toString().replace('T', ' ')
}
