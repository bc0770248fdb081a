/*
 * Hosts the Compose UI. onCreate takes the container from LiveTvApplication and gets AppViewModel
 * through its factory, so the same instance survives configuration changes. It renders AppRoot in
 * the theme named by the view model's darkTheme. Picture-in-picture flows the other way: the
 * system's mode callback writes pictureInPicture, which AppRoot reads.
 */
package com.cylevex.livetv

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylevex.livetv.ui.navigation.AppRoot
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.state.AppViewModelFactory
import com.cylevex.livetv.ui.theme.LiveTvTheme

class MainActivity : ComponentActivity() {
    /**
     * A Compose state rather than a plain Boolean, so writing it from the mode callback recomposes
     * AppRoot.
     */
    private val pictureInPicture = mutableStateOf(false)
    private lateinit var viewModel: AppViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = (application as LiveTvApplication).container
        viewModel = ViewModelProvider(this, AppViewModelFactory(container))[AppViewModel::class.java]
        setContent {
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            LiveTvTheme(darkTheme = state.darkTheme) {
                AppRoot(viewModel, pictureInPicture.value)
            }
        }
    }

    /** Leaving the app while a channel plays keeps it playing in a picture-in-picture window. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val state = viewModel.uiState.value
        // PictureInPictureParams exists only from API 26. On older devices, or with nothing
        // playing, leaving simply sends the activity to the background.
        if (state.selectedChannel != null && state.isPlaying && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        pictureInPicture.value = isInPictureInPictureMode
    }
}
