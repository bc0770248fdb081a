package com.cylevex.livetv

import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.assertCountEquals
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackTest : AppTest() {
    @Test
    fun freeChannelPlaysItsStreamAndPauseMuteAndFullscreenReachThePlayer() {
        val scenario = launch()
        click("Stand-in News 24")
        rule.waitForDescription("Pause")
        rule.idleUntil("the player asking for the channel's stream") { "GET /streams/101.m3u8" in api.requests }
        // While playing, the window keeps the screen on.
        scenario.onActivity { assertTrue(it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0) }

        clickIcon("Fullscreen")
        rule.waitForDescription("Exit fullscreen")
        // Fullscreen asks for sensor landscape, and closing it restores the unspecified
        // orientation once its control has gone.
        scenario.onActivity { assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, it.requestedOrientation) }
        clickIcon("Exit fullscreen")
        rule.idleUntil("fullscreen closing") { rule.onAllNodesWithContentDescription("Exit fullscreen").fetchSemanticsNodes().isEmpty() }
        scenario.onActivity { assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, it.requestedOrientation) }

        clickIcon("Player")
        clickIcon("Pause")
        rule.waitForDescription("Play")
        // Pausing clears the keep-screen-on flag.
        scenario.onActivity { assertEquals(0, it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        clickIcon("Mute")
        rule.waitForDescription("Unmute")
    }

    @Test
    fun leavingWhilePlayingEntersPictureInPictureShowingOnlyThePlayer() {
        val scenario = launch()
        click("Stand-in News 24")
        rule.waitForDescription("Pause")
        scenario.onActivity {
            // Simulates the user leaving, which is what triggers picture-in-picture while playing.
            InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(it)
            assertTrue(it.isInPictureInPictureMode)
            // The mode-change callback is called by hand so the UI switches to its player-only
            // layout.
            it.onPictureInPictureModeChanged(true, it.resources.configuration)
        }
        rule.idle()
        rule.waitForDescription("Player")
        // In that layout the app chrome, including the Search icon, is gone.
        rule.onAllNodesWithContentDescription("Search").assertCountEquals(0)
    }
}
