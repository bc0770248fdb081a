/*
 * Builds the premium channels screen by keeping only channels flagged premium in the current UI
 * state and passing them to the shared collection screen, with clicks going through
 * handleChannelClick.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.ui.screens.ChannelCollectionScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

@Composable
fun NavBackStackEntry.PremiumChannelsRoute(
    viewModel: AppViewModel,
    currentRoute: String?,
    navController: NavHostController,
    state: State<AppUiState>
) {
    // Filtering runs on every recomposition and keeps the source order; an empty result still
    // renders the screen.
    val premiumChannels = state.value.channels.filter { it.isPremium }
    ChannelCollectionScreen(
        title = "Premium Channels",
        channels = premiumChannels,
        state = state.value,
        viewModel = viewModel,
        onChannelClick = remember(viewModel, currentRoute, navController) {
            { channel -> handleChannelClick(viewModel, currentRoute, navController, channel) }
        }
    )
}
