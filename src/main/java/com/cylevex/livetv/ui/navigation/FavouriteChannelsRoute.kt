/*
 * Builds the favourite channels screen from the current UI state and hands it to the shared
 * channel collection screen, with clicks routed through handleChannelClick.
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
fun NavBackStackEntry.FavouriteChannelsRoute(
    viewModel: AppViewModel,
    currentRoute: String?,
    navController: NavHostController,
    state: State<AppUiState>
) {
    // Keeps the order of the channel list; a favourite id with no matching channel adds nothing.
    val favouriteChannels = state.value.channels.filter { state.value.favoriteIds.contains(it.id) }
    // The click lambda is remembered and rebuilt only when the view model, current route or
    // controller changes.
    ChannelCollectionScreen(
        title = "Favourite Channels",
        channels = favouriteChannels,
        state = state.value,
        viewModel = viewModel,
        onChannelClick = remember(viewModel, currentRoute, navController) {
            { channel -> handleChannelClick(viewModel, currentRoute, navController, channel) }
        }
    )
}
