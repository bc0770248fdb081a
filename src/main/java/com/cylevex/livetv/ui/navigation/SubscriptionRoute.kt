/*
 * Shows the subscription screen for the current UI state, with one action navigating to the
 * payment route and another opening the view model's auth dialog.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.ui.screens.SubscriptionScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

@Composable
fun NavBackStackEntry.SubscriptionRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    state: State<AppUiState>
) {
    // Each handler is remembered only against what it captures, so it stays the same lambda across
    // recompositions.
    SubscriptionScreen(
        uiState = state.value,
        viewModel = viewModel,
        onPayment = remember(navController) { { navigate(navController, ExtraRoutes.Payment) } },
        onAuth = remember(viewModel) { { viewModel.showAuthDialog() } }
    )
}
