/*
 * Hides the playback controls after a one-second delay, but only when they are visible and
 * playback is running.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideControlsAfterDelay(isPlaying: Boolean, controlsVisible: MutableState<Boolean>) {
    if (isControlsVisible(controlsVisible) && isPlaying) {
        delay(1000L)
        setControlsVisible(controlsVisible, false)
    }
}
