/*
 * Renders the settings destination. It reads the shared AppUiState through the State delegate, so
 * a new state recomposes this content, and hands SettingsScreen the view model plus three
 * remembered callbacks that navigate to ExtraRoutes pages.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cylevex.livetv.ui.screens.SettingsScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootSettingsContent(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val stateDelegate: State<AppUiState>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val state by stateDelegate
        // The same ExtraRoutes links as the profile screen's.
        val onSupport: () -> Unit = remember(navController) {
            { navigate(navController, ExtraRoutes.Support) }
        }
        // Each callback is remembered against navController only, so its instance is reused across
        // recompositions and replaced only when a different controller arrives.
        val onPrivacy: () -> Unit = remember(navController) {
            { navigate(navController, ExtraRoutes.Privacy) }
        }
        val onTerms: () -> Unit = remember(navController) {
            { navigate(navController, ExtraRoutes.Terms) }
        }
        SettingsScreen(state, viewModel, onSupport, onPrivacy, onTerms)
    }
}
