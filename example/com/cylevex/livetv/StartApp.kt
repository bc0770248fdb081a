/*
 * Launches MainActivity under Robolectric with ApiStandIn serving the API, waits for a channel
 * title, then prints the screen's texts as an indented tree. ApiStandIn starts in a field
 * initializer, so it is already serving when the rule launches the activity. The finally block
 * stops it even if the wait fails.
 */
package com.cylevex.livetv

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.cylevex.livetv.stub.ApiStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The host's part of a start: runs the API stand-in from stubs/api, launches MainActivity under
 * Robolectric and prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Reads the same base-URL string that AppContainer uses, so the app's requests reach
     * ApiStandIn.
     */
    private val api = ApiStandIn(ApplicationProvider.getApplicationContext<LiveTvApplication>().getString(R.string.api_base_url)).apply { start() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        try {
            rule.waitForText("Stand-in News 24")
            println("== MainActivity shows:")
            printTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode(), "")
        } finally {
            api.stop()
        }
    }

    private fun printTexts(node: SemanticsNode, indent: String) {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" }
        if (text != null) println(indent + text)
        // Children are indented only under nodes that printed something, so silent layout nodes
        // add no depth.
        node.children.forEach { printTexts(it, if (text != null) "$indent  " else indent) }
    }
}
