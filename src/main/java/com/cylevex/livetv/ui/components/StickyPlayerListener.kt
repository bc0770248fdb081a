/*
 * Copies player events into Compose state: playback-state changes set the buffering flag, and
 * is-playing changes set the playing flag and clear buffering once playback starts.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class StickyPlayerListener(
    private val player: ExoPlayer,
    private val isBuffering: MutableState<Boolean>,
    private val isActuallyPlaying: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        setStickyBuffering(
            isBuffering,
            playbackState == Player.STATE_BUFFERING || (playbackState == Player.STATE_IDLE && player.mediaItemCount > 0)
        )
        when (playbackState) {
            Player.STATE_READY, Player.STATE_ENDED -> {
                setStickyBuffering(isBuffering, false)
            }

        }
    }
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        setStickyPlaying(isActuallyPlaying, isPlaying)
        if (isPlaying) {
            setStickyBuffering(isBuffering, false)
        }
    }
}
