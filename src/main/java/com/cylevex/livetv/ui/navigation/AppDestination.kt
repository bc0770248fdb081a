/*
 * Defines the navigation destinations as singleton objects, each with a route string, a display
 * label, a vector icon and an optional drawable resource. Two lazily built lists choose and order
 * these destinations for the bottom bar and the drawer.
 */
package com.cylevex.livetv.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.ui.graphics.vector.ImageVector
import com.cylevex.livetv.R

sealed class AppDestination(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val iconRes: Int? = null
) {
    data object Home : AppDestination("home", "Home", Icons.Default.Home)

    data object Channels : AppDestination("channels", "Channel", Icons.Default.LiveTv)

    data object Categories : AppDestination("categories", "Category", Icons.Default.Category, R.drawable.category_nav_icon)

    data object Subscription : AppDestination("subscription", "Subscription", Icons.Default.WorkspacePremium)

    data object Search : AppDestination("search", "Search", Icons.Default.Search)

    data object Favorites : AppDestination("favorites", "Favourites", Icons.Default.Favorite)

    data object Premium : AppDestination("premium", "Premium", Icons.Default.Star)

    data object Profile : AppDestination("profile", "Profile", Icons.Default.Person)

    data object Settings : AppDestination("settings", "Settings", Icons.Default.Settings)

    companion object {
        /**
         * Holds five entries and leaves out Favorites, Premium, Profile and Settings, which appear
         * only in drawerItems.
         */
        val bottomItems by lazy { listOf(Home, Channels, Categories, Subscription, Search) }
        /**
         * Holds all nine destinations in drawer order; lazy delegation builds the list on first
         * access rather than while the companion object initializes.
         */
        val drawerItems by lazy { listOf(Home, Channels, Categories, Search, Favorites, Premium, Subscription, Profile, Settings) }
    }
}
