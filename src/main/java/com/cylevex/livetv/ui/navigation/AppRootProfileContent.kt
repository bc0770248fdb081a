/*
 * Renders the profile destination by reading the shared AppUiState and building five no-argument
 * callbacks for ProfileScreen. One opens the auth dialog through the view model, one navigates to
 * the subscription route, and three navigate to ExtraRoutes pages.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cylevex.livetv.ui.screens.ProfileScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootProfileContent(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val stateDelegate: State<AppUiState>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val state by stateDelegate
        // Keyed only on the view model, the single value this lambda captures, so recomposition
        // reuses the same instance until the view model changes.
        val onSignIn: () -> Unit = remember(viewModel) {
            { viewModel.showAuthDialog() }
        }
        // The navigation callbacks are keyed on navController alone, so each keeps its identity
        // until a different controller is passed in.
        val onSubscription: () -> Unit = remember(navController) {
            { navigate(navController, AppDestination.Subscription.route) }
        }
        // Unlike Subscription, these routes come from ExtraRoutes, not AppDestination.
        val onSupport: () -> Unit = remember(navController) {
            { navigate(navController, ExtraRoutes.Support) }
        }
        val onPrivacy: () -> Unit = remember(navController) {
            { navigate(navController, ExtraRoutes.Privacy) }
        }
        val onTerms: () -> Unit = remember(navController) {
            { navigate(navController, ExtraRoutes.Terms) }
        }
        ProfileScreen(state, viewModel, onSignIn, onSubscription, onSupport, onPrivacy, onTerms)
    }
}
