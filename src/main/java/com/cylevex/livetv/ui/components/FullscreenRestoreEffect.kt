/*
 * Undoes fullscreen playback when a Compose disposable effect ends: it restores the saved
 * orientation, drops keep-screen-on, shows the system bars again and lets the decor fit system
 * windows. Each step is skipped when its activity or window is null.
 */
package com.cylevex.livetv.ui.components

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class FullscreenRestoreEffect(
    private val activity: Activity?,
    private val oldOrientation: Int,
    private val window: Window?
) : DisposableEffectResult {
    override fun dispose() {
        if (activity != null) {
            // oldOrientation has to be the value read before fullscreen changed it; otherwise this
            // sets the wrong orientation.
            activity.requestedOrientation = oldOrientation
        }
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (window != null) {
            WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
    }
}
