package com.cylevex.livetv.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.SurfaceView
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

internal fun setStickyBuffering(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setStickyPlaying(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun isControlsVisible(state: MutableState<Boolean>): Boolean = state.value
internal fun setControlsVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

@Composable
fun StickyPlayer(
    selectedChannel: Channel?,
    isMuted: Boolean,
    isPlaying: Boolean,
    onToggleMute: (Boolean) -> Unit,
    onPlayPause: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    pipMode: Boolean = false,
    showControls: Boolean = true,
    compact: Boolean = false,
) {
    if (selectedChannel == null) {
        Box(modifier.fillMaxWidth().background(panel).padding(16.dp), contentAlignment = Alignment.Center) {
            Text("Select a channel to start watching", color = textSecondary)
        }
        return
    }
    val context = LocalContext.current
    val activity = remember(context) { context.findActivity() }
    val player = remember { ExoPlayer.Builder(context).build() }
    val isBuffering = remember { mutableStateOf(false) }
    val isActuallyPlaying = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    val fullscreen = remember { mutableStateOf(false) }

    DisposableEffect(player) { onDispose { player.release() } }
    DisposableEffect(player) {
        val listener = StickyPlayerListener(player, isBuffering, isActuallyPlaying)
        player.addListener(listener)
        StickyPlayerDisposer(player, listener)
    }
    LaunchedEffect(selectedChannel.streamUrl) {
        player.setMediaItem(MediaItem.fromUri(selectedChannel.streamUrl))
        player.prepare()
    }
    SideEffect {
        player.playWhenReady = isPlaying
        player.volume = if (isMuted) 0f else 1f
    }
    LaunchedEffect(controlsVisible.value, isPlaying) { hideControlsAfterDelay(isPlaying, controlsVisible) }
    DisposableEffect(activity, isPlaying, fullscreen.value) {
        if (isPlaying) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        KeepScreenOnDisposer(activity)
    }

    val frame: @Composable BoxScope.(Boolean) -> Unit = { inDialog ->
        if (inDialog || !fullscreen.value) {
            AndroidView(
                factory = { SurfaceView(it).also(player::setVideoSurfaceView) },
                modifier = Modifier.fillMaxSize(),
                onRelease = { player.clearVideoSurfaceView(it) },
            )
        }
        if (isBuffering.value) Text("Buffering…", color = Color.White, modifier = Modifier.align(Alignment.Center))
        if ((showControls && !pipMode || inDialog) && controlsVisible.value) {
            Row(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color(0x88000000))) {
                PlayerButton(if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, if (isPlaying) "Pause" else "Play") { onPlayPause(!isPlaying) }
                PlayerButton(if (isMuted) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp, if (isMuted) "Unmute" else "Mute") { onToggleMute(!isMuted) }
                Box(Modifier.weight(1f))
                if (inDialog) PlayerButton(Icons.Default.FullscreenExit, "Exit fullscreen") { fullscreen.value = false }
                else PlayerButton(Icons.Default.Fullscreen, "Fullscreen") { fullscreen.value = true }
            }
        }
    }
    val areaModifier = Modifier.background(Color.Black).semantics { contentDescription = "Player" }
        .clickable { setControlsVisible(controlsVisible, true) }

    Column(modifier.background(Color.Black)) {
        val size = when {
            pipMode -> Modifier.fillMaxSize()
            compact -> Modifier.fillMaxWidth().height(200.dp)
            else -> Modifier.fillMaxWidth().aspectRatio(16 / 9f)
        }
        Box(size.then(areaModifier)) { frame(false) }
        if (!pipMode) {
            Text(selectedChannel.title, color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.fillMaxWidth().background(panel).padding(horizontal = 12.dp, vertical = 6.dp))
        }
    }

    if (fullscreen.value) {
        Dialog(
            onDismissRequest = { fullscreen.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
        ) {
            val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
            DisposableEffect(dialogWindow) {
                dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                DialogWindowFlagsDisposer(dialogWindow)
            }
            DisposableEffect(activity) {
                val window = activity?.window
                val oldOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    WindowInsetsControllerCompat(window, window.decorView).run {
                        hide(WindowInsetsCompat.Type.systemBars())
                        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
                FullscreenRestoreEffect(activity, oldOrientation, window)
            }
            Box(Modifier.fillMaxSize().then(areaModifier)) { frame(true) }
        }
    }
}

@Composable
private fun PlayerButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, label, tint = Color.White) }
}
