/*
 * Renders the home destination. It reads the current AppUiState through the shared State delegate,
 * so a new state value recomposes this content, and passes that state, the view model and a
 * channel-click callback to HomeScreen.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cylevex.livetv.ui.screens.HomeScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootHomeContent(
    private val viewModel: AppViewModel,
    private val currentRoute: String,
    private val navController: NavHostController,
    private val stateDelegate: State<AppUiState>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val state by stateDelegate
        // Keyed on all three captured values, so one callback instance survives recompositions and
        // is rebuilt only when one of them changes, for example a new currentRoute.
        val onChannelClick = remember(viewModel, currentRoute, navController) {
            AppRootHandleChannelClickRef(viewModel, currentRoute, navController)
        }
        HomeScreen(state, viewModel, onChannelClick)
    }
}
