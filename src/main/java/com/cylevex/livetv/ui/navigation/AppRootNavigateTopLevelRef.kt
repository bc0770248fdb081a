/*
 * Callback that takes a route string and forwards it, with the captured view model and nav
 * controller, to navigateTopLevel.
 */
package com.cylevex.livetv.ui.navigation

import androidx.navigation.NavHostController

import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootNavigateTopLevelRef(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(route: String) = navigateTopLevel(viewModel, navController, route)
}
