package com.cylevex.livetv

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets time pass for the paused main looper and for real background threads (HTTP, DataStore). */
fun ComposeTestRule.idle(millis: Long = 200) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

fun ComposeTestRule.waitFor(what: String, timeoutMs: Long = 10_000, nodes: () -> SemanticsNodeInteractionCollection) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (nodes().fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "$what did not appear within $timeoutMs ms" }
        idle(60)
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
    waitFor("\"$text\"", timeoutMs) { onAllNodesWithText(text, substring = substring, useUnmergedTree = true) }

fun ComposeTestRule.waitForDescription(description: String, timeoutMs: Long = 10_000) =
    waitFor("[$description]", timeoutMs) { onAllNodesWithContentDescription(description, useUnmergedTree = true) }
