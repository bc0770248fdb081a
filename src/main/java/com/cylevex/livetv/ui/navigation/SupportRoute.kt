/*
 * Connects the support screen's three links to the contact, privacy and terms destinations. Each
 * link is a lambda that calls navigate with the held nav controller and one ExtraRoutes target.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.ui.screens.SupportScreen

class SupportRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each callback is remembered only against navController, so all three keep their identity
        // until the controller changes.
        val onContactClick = remember(navController) {
            { navigate(navController, ExtraRoutes.Contact) }
        }
        val onPrivacyClick = remember(navController) {
            { navigate(navController, ExtraRoutes.Privacy) }
        }
        val onTermsClick = remember(navController) {
            { navigate(navController, ExtraRoutes.Terms) }
        }

        SupportScreen(
            onContactClick = onContactClick,
            onPrivacyClick = onPrivacyClick,
            onTermsClick = onTermsClick
        )
    }
}
