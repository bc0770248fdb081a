package com.cylevex.livetv

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cylevex.livetv.data.local.clickSubDataStore
import com.cylevex.livetv.stub.ApiStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Lets time pass for the paused main looper and for real background threads (HTTP, DataStore). */
fun ComposeTestRule.idle(millis: Long = 200) {
    // Runs until the given real time has passed; each pass advances the looper by 50 ms of virtual
    // time and sleeps 10 ms, so idle(200) advances the looper by about 1 s across at most 20
    // passes.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

fun ComposeTestRule.idleUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // On timeout, the failure lists every text on screen; an empty substring matches every
        // node that has text.
        check(System.currentTimeMillis() < deadline) { "$what did not happen within $timeoutMs ms; on screen: " + onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes().map { it.config.getOrNull(SemanticsProperties.Text) } }
        idle(60)
    }
}

/**
 * Succeeds as soon as at least one node matches.
 */
fun ComposeTestRule.waitFor(what: String, timeoutMs: Long = 10_000, nodes: () -> SemanticsNodeInteractionCollection) =
    idleUntil("$what appearing", timeoutMs) { nodes().fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
    waitFor("\"$text\"", timeoutMs) { onAllNodesWithText(text, substring = substring, useUnmergedTree = true) }

fun ComposeTestRule.waitForDescription(description: String, timeoutMs: Long = 10_000) =
    waitFor("[$description]", timeoutMs) { onAllNodesWithContentDescription(description, useUnmergedTree = true) }

/** MainActivity as the app starts it, against the API stand-in on api_base_url's port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected val api = ApiStandIn(context.getString(R.string.api_base_url))

    /**
     * An empty rule, because the activity is launched through ActivityScenario rather than by the
     * rule.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    protected fun launch(startApi: Boolean = true, waitForHome: String? = "Stand-in News 24"): ActivityScenario<MainActivity> {
        if (startApi) api.start()
        return ActivityScenario.launch(MainActivity::class.java).also { if (waitForHome != null) rule.waitForText(waitForHome) }
    }

    /** Clicks the one match that lies on screen (a closed drawer keeps its items off to the left). */
    protected fun click(text: String) = clickOn(hasText(text))

    /**
     * Matches by content description, for icons without text.
     */
    protected fun clickIcon(description: String) = clickOn(hasContentDescription(description))

    /**
     * Each scrollable tries to scroll to the node; failures are ignored because most lists do not
     * hold it.
     */
    private fun clickOn(matcher: SemanticsMatcher) {
        // Lazy lists compose only what is in view: scroll one to the node first.
        rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching { rule.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }
        }
        val nodes = { rule.onAllNodes(matcher, useUnmergedTree = true) }
        rule.waitFor(matcher.description, nodes = nodes)
        // The first match with a non-negative left edge is taken, which skips items of a closed
        // drawer lying off to the left.
        val index = nodes().fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= 0 }
        runCatching { nodes()[index].performScrollTo() } // only nodes in a scrolling parent can scroll
        nodes()[index].performClick()
        rule.idle()
    }

    /** Opens the navigation drawer with a swipe from the left edge and picks an item. */
    protected fun openDrawerItem(label: String) {
        // The swipe starts 2 px from the left edge, where the drawer's gesture begins.
        rule.onRoot().performTouchInput { swipeRight(startX = 2f, endX = 600f) }
        click(label)
    }

    /**
     * Finds the field by its label and replaces its whole content, so earlier text does not
     * remain; onNodeWithText needs exactly one match.
     */
    protected fun type(label: String, text: String) {
        rule.waitForText(label)
        rule.onNodeWithText(label).performTextReplacement(text)
        rule.idle()
    }

    /** Registers through the auth dialog that is already open. */
    protected fun register(name: String, email: String, password: String = "secret1") {
        click("Create account")
        type("Name", name)
        type("Email", email)
        type("Password", password)
        click("Register")
        rule.waitForText("Welcome, $name", substring = true)
        passSnackbar()
    }

    /** Lets the snackbar's few seconds pass (Compose's clock), so it no longer covers the screen's bottom. */
    protected fun passSnackbar() {
        // Advances Compose's own clock by 10 s, longer than a snackbar stays, then lets the looper
        // process the dismissal.
        rule.mainClock.advanceTimeBy(10_000)
        rule.idle()
    }

    @After
    fun stopApiAndClearPreferences() {
        // Clearing the stored preferences removes the session and settings; runBlocking waits
        // until the clear is written.
        api.stop()
        runBlocking { context.clickSubDataStore.edit { it.clear() } }
    }
}
