package com.cylevex.livetv.ui.screens

import androidx.compose.runtime.Composer
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

// Passes the captured arguments, the composer and the flag value on to the profile screen content.
class ProfileScreenLambda(
    val state: AppUiState,
    val model: AppViewModel,
    val onSignIn: () -> Unit,
    val onSubscription: () -> Unit,
    val onSupport: () -> Unit,
    val onPrivacy: () -> Unit,
    val onTerms: () -> Unit,
    val mask: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Captured mask and the caller's changed both go through unchanged, in ProfileScreenContent's
        // parameter order; composer may be null and is passed unchecked.
        ProfileScreenContent(state, model, onSignIn, onSubscription, onSupport, onPrivacy, onTerms, mask, composer, changed)
    }
}
