/*
 * Builds the app's root Compose UI. It shows a splash screen while booting and a full-window
 * player in picture-in-picture. Otherwise it shows a modal drawer around a Scaffold whose top bar,
 * bottom bar and NavHost all read the same lifecycle-collected AppViewModel state. Navigation goes
 * through three helpers: navigate for plain pushes, navigateTopLevel for tab switches that pop
 * back to the start destination and save or restore per-tab state, and handleChannelClick, which
 * asks the view model's gate before playing a channel. Snackbars show the state's error or
 * message, and the message is then cleared on the view model so it is not shown again.
 */
package com.cylevex.livetv.ui.navigation

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.cylevex.livetv.R
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.components.PremiumTopBar
import com.cylevex.livetv.ui.components.StickyPlayer
import com.cylevex.livetv.ui.screens.AuthDialog
import com.cylevex.livetv.ui.screens.ContactScreen
import com.cylevex.livetv.ui.screens.PrivacyScreen
import com.cylevex.livetv.ui.screens.TermsScreen
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.state.ChannelGate
import com.cylevex.livetv.ui.theme.appBackground
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.update.AppUpdatePrompt
import com.cylevex.livetv.ui.update.isNewerThan
import kotlinx.coroutines.launch

@Composable
fun AppRoot(viewModel: AppViewModel, isInPictureInPictureMode: Boolean = false) {
    // The State object itself is handed to the route builders below so they read the current value
    // themselves, while `state` is the delegated snapshot used inside this function.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state by uiState
    val navController = rememberNavController()
    // Keyed on viewModel so the same callback instance is kept across recompositions and is
    // rebuilt only when the view model changes.
    val setMuted = remember(viewModel) { AppRootSetMutedRef(viewModel) }
    val setPlaying = remember(viewModel) { AppRootSetPlayingRef(viewModel) }
    // Keyed on both viewModel and navController because it is invoked with a route and needs both
    // to be current.
    val navigateTopLevelRef = remember(viewModel, navController) { AppRootNavigateTopLevelRef(viewModel, navController) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Null until the NavHost has a back stack entry; every route check below uses equality or
    // `in`, so a null route matches nothing.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The top bar, and with it the compact player, is hidden only on Profile and Settings.
    val hideTopBar = currentRoute in setOf(AppDestination.Profile.route, AppDestination.Settings.route)

    // ✅ فقط در Home: پلیر استیکی نمایش داده شود
    val showHomePlayer = currentRoute == AppDestination.Home.route

    val incomingUpdate = state.appInfo.mobileUpdate
    // Keyed on the update's version code and name, so a newer update resets the flag to false and
    // the prompt returns, while the same version keeps its dismissal across configuration changes.
    var dismissedUpdateKey by rememberSaveable(incomingUpdate.versionCode, incomingUpdate.versionName) { mutableStateOf(false) }

    // Error wins over message when both are set; showSnackbar suspends until the snackbar is gone,
    // so clearMessage runs only afterwards, and a blank or null text clears nothing.
    LaunchedEffect(state.message, state.error) {
        val msg = state.error ?: state.message
        if (!msg.isNullOrBlank()) {
            snackbarHostState.showSnackbar(msg)
            viewModel.clearMessage()
        }
    }

    // In picture-in-picture the splash is skipped even while booting, so the small window goes
    // straight to the player.
    if (state.isBooting && !isInPictureInPictureMode) {
        SplashScreen()
        return
    }

    // In PiP mode: only render the player filling the entire window
    if (isInPictureInPictureMode) {
        // Fills the whole PiP window with controls hidden; the mute and play callbacks are still
        // passed in.
        StickyPlayer(
            selectedChannel = state.selectedChannel,
            isMuted = state.isMuted,
            isPlaying = state.isPlaying,
            onToggleMute = setMuted,
            onPlayPause = setPlaying,
            modifier = Modifier.fillMaxSize(),
            pipMode = true,
            showControls = false,
        )
        // Returning here leaves out the drawer, scaffold, auth dialog and update prompt while in
        // PiP.
        return
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            AppDrawer(currentRoute) { route ->
                scope.launch { drawerState.close() }
                // Closing the drawer is launched on the scope because it suspends, so navigation
                // starts at once rather than after the close animation.
                navigateTopLevelRef(route)
            }
        },
    ) {
    Scaffold(
        topBar = {
            if (!hideTopBar) {
                // Status bar padding sits on the wrapping Column, so both the top bar and the
                // compact player are placed below the status bar over the app background.
                Column(modifier = Modifier.background(appBackground).statusBarsPadding()) {
                    // Profile and Search use plain navigate, which pushes onto the current stack,
                    // so Back returns to the screen they were opened from.
                    PremiumTopBar(
                        user = state.user,
                        onProfile = { navigate(navController, AppDestination.Profile.route) },
                        onSearch = { navigate(navController, AppDestination.Search.route) },
                    )

                    // ✅ پلیر استیکی فقط در Home نمایش داده شود
                    if (showHomePlayer) {
                        StickyPlayer(
                            selectedChannel = state.selectedChannel,
                            isMuted = state.isMuted,
                            isPlaying = state.isPlaying,
                            onToggleMute = setMuted,
                            onPlayPause = setPlaying,
                            compact = true,
                        )
                    }
                }
            }
        },
        bottomBar = {
            if (!isLandscape) {
                // In landscape the bottom bar is dropped and the drawer remains the way to switch
                // sections.
                BottomNavBar(currentRoute = currentRoute, onNavigate = navigateTopLevelRef)
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = appBackground,
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = AppDestination.Home.route,
            modifier = Modifier.padding(padding),
            enterTransition = { fadeIn(tween(220)) + slideInHorizontally(tween(220)) { it / 10 } },
            exitTransition = { fadeOut(tween(140)) + slideOutHorizontally(tween(140)) { -it / 12 } },
            popEnterTransition = { fadeIn(tween(220)) + slideInHorizontally(tween(220)) { -it / 10 } },
            popExitTransition = { fadeOut(tween(140)) + slideOutHorizontally(tween(140)) { it / 12 } },
        ) {
            // orEmpty turns a null route into an empty string for the builders that take a
            // non-null String; Favorites and Premium get the nullable route as it is.
            composable(AppDestination.Home.route) { AppRootHomeContent(viewModel, currentRoute.orEmpty(), navController, uiState)(this, it) }
            composable(AppDestination.Channels.route) { AllChannelsRoute(viewModel, currentRoute.orEmpty(), navController, uiState)(this, it) }
            composable(AppDestination.Categories.route) { CategoryListRoute(viewModel, navController, uiState)(this, it) }
            composable(ExtraRoutes.CategoryDetails) { CategoryDetailsRoute(viewModel, currentRoute.orEmpty(), navController, uiState)(this, it) }
            composable(AppDestination.Search.route) { SearchRoute(viewModel, currentRoute.orEmpty(), navController, uiState)(this, it) }
            composable(AppDestination.Favorites.route) { it.FavouriteChannelsRoute(viewModel, currentRoute, navController, uiState) }
            composable(AppDestination.Premium.route) { it.PremiumChannelsRoute(viewModel, currentRoute, navController, uiState) }
            composable(AppDestination.Subscription.route) { it.SubscriptionRoute(viewModel, navController, uiState) }
            composable(ExtraRoutes.Payment) { it.PaymentRoute(viewModel, navController, uiState) }
            composable(AppDestination.Profile.route) { AppRootProfileContent(viewModel, navController, uiState)(this, it) }
            composable(AppDestination.Settings.route) { AppRootSettingsContent(viewModel, navController, uiState)(this, it) }

            // Support gets only the nav controller, and Contact, Privacy and Terms take no state
            // at all.
            composable(ExtraRoutes.Support) { SupportRoute(navController)(this, it) }
            composable(ExtraRoutes.Contact) { ContactScreen() }
            composable(ExtraRoutes.Privacy) { PrivacyScreen() }
            composable(ExtraRoutes.Terms) { TermsScreen() }
        }
    }
    }

    // Placed after the drawer so the dialog is drawn over the whole layout, fading in and out with
    // the state flag.
    AnimatedVisibility(state.authDialogVisible) {
        AuthDialog(state, viewModel, remember(viewModel) { AppRootHideAuthDialogRef(viewModel) })
    }

    // Optional update prompt; once dismissed it stays hidden for this version.
    if (
        !isInPictureInPictureMode &&
        !dismissedUpdateKey &&
        incomingUpdate.downloadUrl.isNotBlank() &&
        incomingUpdate.isNewerThan(2, "1.1.0")
    ) {
        // The prompt appears only outside PiP, when it has not been dismissed for this version,
        // when the download URL is not blank, and when isNewerThan returns true for the given
        // arguments; dismissing it sets the saveable flag.
        AppUpdatePrompt(update = incomingUpdate) { dismissedUpdateKey = true }
    }
}

/**
 * launchSingleTop reuses the entry when the route is already on top instead of stacking a copy;
 * otherwise each call grows the back stack.
 */
internal fun navigate(navController: NavController, route: String) {
    navController.navigate(route) { launchSingleTop = true }
}

internal fun navigateTopLevel(viewModel: AppViewModel, navController: NavController, route: String) {
    // The auth dialog is hidden first, so switching sections never leaves it open over the new
    // screen. Going to Categories also resets the selected category to null.
    viewModel.hideAuthDialog()
    if (route == AppDestination.Categories.route) viewModel.selectCategory(null)
    // Home, Categories and Subscription always open fresh; any other route restores its saved
    // state and saves the entries it pops. Example: from Home > Channels > Search to Favorites,
    // Channels and Search are popped and saved, and Favorites comes back as it was left.
    val shouldRestoreState = route !in setOf(AppDestination.Home.route, AppDestination.Categories.route, AppDestination.Subscription.route)
    navController.navigate(route) {
        launchSingleTop = true
        restoreState = shouldRestoreState
        // Popping up to the start destination keeps it at the bottom of the stack, so top-level
        // switches never pile up; saveState follows the target route, not the route being left.
        popUpTo(navController.graph.findStartDestination().id) { saveState = shouldRestoreState }
    }
}

internal fun handleChannelClick(
    viewModel: AppViewModel,
    currentRoute: String?,
    navController: NavController,
    channel: Channel,
) {
    // Each of the three gate results is handled, and only Play starts playback.
    when (viewModel.gateFor(channel)) {
        ChannelGate.Play -> {
            viewModel.playChannel(channel)
            // After starting playback the user is moved to Home, where the sticky player is shown;
            // if Home is already current, no navigation happens.
            if (currentRoute != AppDestination.Home.route) {
                navigateTopLevel(viewModel, navController, AppDestination.Home.route)
            }
        }

        // Login needs the auth dialog with the chosen channel passed along, while missing
        // subscription opens Subscription, which is in the no-restore set and so always opens
        // fresh.
        ChannelGate.NeedLogin -> viewModel.showAuthDialog(channel)
        ChannelGate.NeedSubscription -> navigateTopLevel(viewModel, navController, AppDestination.Subscription.route)
    }
}

@Composable
private fun BottomNavBar(currentRoute: String?, onNavigate: (String) -> Unit) {
    // A rounded, half-transparent bar with a thin white border and no tonal or shadow elevation.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp),
        shape = RoundedCornerShape(28.dp),
        color = Color(0xFF090A0F).copy(alpha = 0.5f),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.10f)),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(68.dp).padding(horizontal = 7.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each item gets weight 1 so all share the width equally. The Categories item also
            // counts as selected for any route starting with "category/".
            AppDestination.bottomItems.forEach { item ->
                val selected =
                    currentRoute == item.route ||
                        (item == AppDestination.Categories && currentRoute?.startsWith("category/") == true)
                BottomNavItem(
                    icon = item.icon,
                    iconRes = item.iconRes,
                    label = item.label,
                    selected = selected,
                    onClick = { onNavigate(item.route) },
                    selectedColor = purple,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun BottomNavItem(
    icon: ImageVector,
    iconRes: Int?,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    selectedColor: Color,
    modifier: Modifier = Modifier,
) {
    // A medium-bouncy spring grows the selected icon to 1.10 and settles others back to 1.0.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1.10f else 1.0f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMediumLow),
        label = "bottom-nav-scale",
    )
    val contentColor = if (selected) selectedColor else Color(0xFF8B909B)
    Column(
        modifier = modifier
            .height(56.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(if (selected) selectedColor.copy(alpha = 0.13f) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A drawable resource is used when given; otherwise the vector icon is drawn.
        if (iconRes != null) {
            Icon(painter = painterResource(iconRes), contentDescription = label, modifier = Modifier.size(20.dp).scale(scale), tint = contentColor)
        } else {
            Icon(imageVector = icon, contentDescription = label, modifier = Modifier.size(20.dp).scale(scale), tint = contentColor)
        }
        Spacer(Modifier.height(4.dp))
        Text(label, color = contentColor, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium, maxLines = 1, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(4.dp))
        // The underline is 22dp wide when selected and zero otherwise; its width changes without
        // animation, unlike the icon scale.
        Box(
            modifier = Modifier
                .width(if (selected) 22.dp else 0.dp)
                .height(3.dp)
                .clip(RoundedCornerShape(99.dp))
                .background(selectedColor),
        )
    }
}

@Composable
private fun SplashScreen() {
    // Netflix-like premium startup animation: black screen + animated logo + red loading sweep.
    val transition = rememberInfiniteTransition(label = "splash")
    // The logo scales between 0.72 and 1.06 over 1150 ms, reversing each cycle.
    val logoScale by transition.animateFloat(
        initialValue = 0.72f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1150), repeatMode = RepeatMode.Reverse),
        label = "netflix-logo-scale",
    )
    // Sweep is a fraction of the 148dp track and moves between 0.18 and 1.0 over 900 ms; its
    // period differs from the logo's, so the two drift out of phase.
    val sweep by transition.animateFloat(
        initialValue = 0.18f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 900), repeatMode = RepeatMode.Reverse),
        label = "netflix-red-sweep",
    )

    Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            Image(
                painter = painterResource(id = R.drawable.header_logo),
                contentDescription = "Click TV",
                modifier = Modifier.fillMaxWidth(0.56f).scale(logoScale),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(18.dp))
            Box(
                modifier = Modifier
                    .width(148.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color.White.copy(alpha = 0.08f)),
                contentAlignment = Alignment.TopStart,
            ) {
                // fillMaxWidth(sweep) turns the fraction into width: a sweep of 0.5 draws 74dp of
                // gradient from the track's left edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(sweep)
                        .height(5.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color(0xFF3A0000), purple, Color(0xFFFF2A2A)),
                            ),
                        ),
                )
            }
        }
    }
}

/** The compiled form NavigationItemLambda restarts: runs BottomNavItem with its captured arguments. */
fun NavigationItem(
    icon: ImageVector,
    labelRes: Int?,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    color: Long,
    modifier: Modifier,
    changedOuter: Int,
    changedDefault: Int,
    composer: Composer?,
    changed: Int,
) {
    // The Long's bits are reinterpreted as the packed ULong value Color expects, and the other
    // arguments pass to BottomNavItem as they are.
    val content: @Composable () -> Unit = {
        BottomNavItem(icon, labelRes, label, selected, onClick, Color(color.toULong()), modifier)
    }
    // The composable lambda is then invoked directly with the supplied composer and changed flags.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer?, Int) -> Unit)(composer, changed)
}
