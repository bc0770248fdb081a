package com.cylevex.livetv

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsSupportTest : AppTest() {
    @Test
    fun languageThemeAndFavouritesSurviveARestart() {
        val first = launch()
        click("Channel")
        clickIcon("Add to favourites")
        openDrawerItem("Settings")
        // Switching to Bangla changes the Language label to its Bangla text.
        click("বাং")
        rule.waitForText("ভাষা")
        // The first toggle on the settings screen is the theme switch; its label turning to Light
        // mode in Bangla confirms both choices.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.waitForText("লাইট মোড")
        // Gives the background preference write time to finish before the activity is closed.
        rule.idle(500)

        first.close()
        launch(startApi = false)
        openDrawerItem("Settings")
        rule.waitForText("লাইট মোড")
        openDrawerItem("Favourites")
        rule.waitForDescription("Remove from favourites")
    }

    @Test
    fun supportOpensWhatsAppAndTheLegalPages() {
        val scenario = launch()
        clickIcon("Profile")
        click("Help & Support")
        click("Contact Support")
        click("WhatsApp")
        scenario.onActivity {
            // The WhatsApp option starts an external view intent aimed at wa.me.
            val chat = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, chat.action)
            assertEquals("wa.me", chat.data!!.host)
        }
        openDrawerItem("Settings")
        click("Privacy Policy")
        rule.waitForText("Information we collect")
        val layouts = mutableListOf<TextLayoutResult>()
        // Asks the paragraph node for its text layout, which carries the maxLines it was given.
        rule.onNodeWithText("We collect the account details", substring = true, useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // Robolectric lays text out without wrapping, so the paragraph's own line cap is checked.
        assertTrue("a legal paragraph is capped at one line", layouts.single().layoutInput.maxLines > 1)
        // Back returns to settings so the second legal page can be opened.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Terms of Service")
        rule.waitForText("Service access")
    }
}
