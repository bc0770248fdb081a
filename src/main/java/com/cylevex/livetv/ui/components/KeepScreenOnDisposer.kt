/*
 * Clears the keep-screen-on flag from the activity's window when a Compose disposable effect ends;
 * a null activity or a null window skips the clear.
 */
package com.cylevex.livetv.ui.components

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposer(
    private val activity: Activity?
) : DisposableEffectResult {
    override fun dispose() {
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
