/*
 * Shows the channels of one category. The category id is read from the back stack entry's
 * arguments and passed, with the current app state and the view model, to CategoryDetailsScreen.
 * Channel taps go through handleChannelClick with this class's view model, route and nav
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
import com.cylevex.livetv.ui.screens.CategoryDetailsScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

class CategoryDetailsRoute(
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
        // The category id arrives as a string route argument; null when missing or not a number
        val categoryId = backStackEntry.arguments?.getString("categoryId")?.toIntOrNull()
        
        // Reading state.value subscribes this composable, so a new app state recomposes the
        // details screen.
        val localState = state.value
        
        // Remembered against the view model, route and nav controller, so the screen gets the same
        // callback instance between recompositions.
        val onChannelClick = remember(viewModel, currentRoute, navController) {
            { channel: Channel ->
                handleChannelClick(viewModel, currentRoute, navController, channel)
            }
        }

        // The id is passed on as is, including null, so a missing or non-numeric argument is left
        // for the screen to handle.
        CategoryDetailsScreen(
            categoryId = categoryId,
            state = localState,
            viewModel = viewModel,
            onChannelClick = onChannelClick
        )
    }
}
