package com.cylevex.livetv.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Restart lambda that recomposes a navigation item with its captured arguments.
class AppRootExternalSyntheticLambda9(
    val icon: ImageVector,
    val labelRes: Int?,
    val label: String,
    val selected: Boolean,
    val onClick: () -> Unit,
    val color: Long,
    val modifier: Modifier,
    val changedOuter: Int,
    val changedDefault: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The composer and int from the caller go after the captured values, so their order must match
     * NavigationItem's parameter list.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        NavigationItem(
            icon, labelRes, label, selected, onClick, color, modifier,
            changedOuter, changedDefault, p1, p2
        )
    }
}
