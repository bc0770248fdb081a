/*
 * Defines a dark and a light colour set that screens read by name. LiveTvTheme picks one set from
 * darkTheme and provides it through a composition local. It also builds the Material colour scheme
 * from the same values, so Material components and the custom getters agree. The getters only read
 * the provided set, so they must run inside composition under LiveTvTheme. Outside it they fall
 * back to the dark set.
 */
package com.cylevex.livetv.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The colours the screens read by name; LiveTvTheme picks the dark or the light set. */
data class AppPalette(
    val background: Color,
    val panel: Color,
    val panelAlt: Color,
    val textPrimary: Color,
    val textSecondary: Color,
)

/**
 * The primary colour for both schemes; the purple getter also returns it, so it never follows the
 * theme.
 */
private val accent = Color(0xFFE50914)

/**
 * Used when darkTheme is true, and also as the default when no palette has been provided.
 */
private val DarkPalette = AppPalette(
    background = Color(0xFF0B0C10),
    panel = Color(0xFF16181F),
    panelAlt = Color(0xFF23262F),
    textPrimary = Color(0xFFF5F6F8),
    textSecondary = Color(0xFFA3A8B4),
)

/**
 * Used when darkTheme is false; textPrimary is dark here because the background is light.
 */
private val LightPalette = AppPalette(
    background = Color(0xFFF4F5F7),
    panel = Color(0xFFFFFFFF),
    panelAlt = Color(0xFFE6E8EC),
    textPrimary = Color(0xFF14161B),
    textSecondary = Color(0xFF5B6170),
)

/**
 * A static local: a new value invalidates the whole content under the provider rather than
 * tracking readers, which suits a value that changes only when the theme is toggled.
 */
private val LocalAppPalette = staticCompositionLocalOf { DarkPalette }

/**
 * Each getter reads the nearest provided palette; being ReadOnlyComposable, they can be called
 * from composable code without starting a restart group.
 */
val appBackground: Color @Composable @ReadOnlyComposable get() = LocalAppPalette.current.background
val panel: Color @Composable @ReadOnlyComposable get() = LocalAppPalette.current.panel
val panelAlt: Color @Composable @ReadOnlyComposable get() = LocalAppPalette.current.panelAlt
val textPrimary: Color @Composable @ReadOnlyComposable get() = LocalAppPalette.current.textPrimary
val textSecondary: Color @Composable @ReadOnlyComposable get() = LocalAppPalette.current.textSecondary

/** The accent, the same in both palettes. */
val purple: Color get() = accent

/**
 * Wraps content so that both MaterialTheme and the palette getters see the same chosen set.
 */
@Composable
fun LiveTvTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val palette = if (darkTheme) DarkPalette else LightPalette
    // The dark and light schemes take the same five overrides; the base scheme supplies every
    // other Material colour.
    val colors = if (darkTheme) {
        darkColorScheme(primary = accent, background = palette.background, surface = palette.panel, onBackground = palette.textPrimary, onSurface = palette.textPrimary)
    } else {
        lightColorScheme(primary = accent, background = palette.background, surface = palette.panel, onBackground = palette.textPrimary, onSurface = palette.textPrimary)
    }
    // The palette is provided outside MaterialTheme, so the content and anything MaterialTheme
    // composes can read it.
    CompositionLocalProvider(LocalAppPalette provides palette) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}
