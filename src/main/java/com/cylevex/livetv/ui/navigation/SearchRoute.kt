/*
 * Hosts the search destination. It passes the latest app state and the view model to SearchScreen
 * and sends every tapped result through handleChannelClick, with the current route and nav
 * controller.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.screens.SearchScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

class SearchRoute(
    private val viewModel: AppViewModel,
    private val currentRoute: String,
    private val navController: NavHostController,
    private val state: State<AppUiState>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This value is read on every composition, so each new state value recomposes the search
        // screen.
        val searchState = state.value
        // The callback is remembered against its three inputs, so it keeps one identity until one
        // of them changes.
        val onChannelClick = remember(viewModel, currentRoute, navController) {
            { channel: Channel -> handleChannelClick(viewModel, currentRoute, navController, channel) }
        }
        SearchScreen(
            state = searchState,
            viewModel = viewModel,
            onChannelClick = onChannelClick
        )
    }
}
