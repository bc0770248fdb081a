/*
 * Shows the payment screen for the current UI state, with its back action sending the user to Home
 * as a top-level destination.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.ui.screens.PaymentScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

@Composable
fun NavBackStackEntry.PaymentRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    state: State<AppUiState>
) {
    // Back calls navigateTopLevel with the Home route rather than popping the back stack; the
    // handler is remembered per view model and controller.
    PaymentScreen(
        uiState = state.value,
        viewModel = viewModel,
        onBack = remember(viewModel, navController) {
            { navigateTopLevel(viewModel, navController, AppDestination.Home.route) }
        }
    )
}
