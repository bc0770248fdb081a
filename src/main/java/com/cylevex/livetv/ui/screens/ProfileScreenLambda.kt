package com.cylevex.livetv.ui.screens

import androidx.compose.runtime.Composer
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

// Passes the captured arguments, the composer and the flag value on to the profile screen content.
class ProfileScreenLambda(
    val state: AppUiState,
    val model: AppViewModel,
    val onAction1: () -> Unit,
    val onAction2: () -> Unit,
    val onAction3: () -> Unit,
    val onAction4: () -> Unit,
    val onAction5: () -> Unit,
    val mask: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Captured mask and the caller's p2 both go through unchanged, in ProfileScreenContent's
        // parameter order; p1 may be null and is passed unchecked.
        ProfileScreenContent(state, model, onAction1, onAction2, onAction3, onAction4, onAction5, mask, p1, p2)
    }
}
