/*
 * Clears FLAG_LAYOUT_NO_LIMITS from a dialog window when a Compose disposable effect ends; a null
 * window means there is nothing to clear.
 */
package com.cylevex.livetv.ui.components

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class DialogWindowFlagsDisposer(
    private val dialogWindow: Window?
) : DisposableEffectResult {
    override fun dispose() {
        if (dialogWindow != null) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }
}
