/*
 * Detaches a StickyPlayerListener from its player when the effect is disposed, so state updates
 * stop once the composable leaves.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class StickyPlayerDisposer(
    private val player: ExoPlayer,
    private val listener: StickyPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
