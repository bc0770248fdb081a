/*
 * Renders the all-channels destination by reading the shared app state and handing its full
 * channel list to ChannelCollectionScreen under a fixed title. A channel tap goes to
 * handleChannelClick, together with the view model, current route and nav controller that the
 * class holds.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.screens.ChannelCollectionScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

class AllChannelsRoute(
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
        // Reading state.value here subscribes this composable to the state, so it recomposes
        // whenever the app state changes.
        val localState = state.value
        val channels = localState.channels
        
        // Keyed on the three captured values, the lambda keeps one identity across recompositions
        // and is rebuilt only when one of them changes.
        val onChannelClick = remember(viewModel, currentRoute, navController) {
            { channel: Channel -> handleChannelClick(viewModel, currentRoute, navController, channel) }
        }

        ChannelCollectionScreen(
            title = "All Channels",
            channels = channels,
            state = localState,
            viewModel = viewModel,
            onChannelClick = onChannelClick
        )
    }
}
