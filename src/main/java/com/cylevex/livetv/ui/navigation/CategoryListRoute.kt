/*
 * Displays the category list from the shared app state and turns a category tap into two steps.
 * First it records the chosen id in the view model, then it navigates to that category's details
 * route, which ExtraRoutes.categoryDetails builds.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cylevex.livetv.domain.model.Category
import com.cylevex.livetv.ui.screens.CategoryListScreen
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel

class CategoryListRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val state: State<AppUiState>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val categoryState = state.value
        val onCategoryClick = remember(viewModel, navController) {
            { category: Category ->
                viewModel.selectCategory(category.id)
                // The selection is stored before navigating, so the view model already holds it
                // when the details destination is pushed.
                navController.navigate(ExtraRoutes.categoryDetails(category.id)) {
                    // If the same details route is already on top, for example after a double tap,
                    // no second copy is stacked.
                    launchSingleTop = true
                    // The details screen opens without restoring any previously saved state.
                    restoreState = false
                }
            }
        }
        CategoryListScreen(
            state = categoryState,
            onCategoryClick = onCategoryClick
        )
    }
}
