/*
 * Stores each NavigationItem argument as a field. Invoking it with a Composer and an Int calls
 * NavigationItem with those stored values, followed by the two supplied ones.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Restart lambda that recomposes a navigation item with its captured arguments.
class NavigationItemLambda(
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
     * The stored fields keep their declared order in the call. Only composer and changed come from
     * this invocation.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        NavigationItem(
            icon, labelRes, label, selected, onClick, color, modifier,
            changedOuter, changedDefault, composer, changed
        )
    }
}
