/*
 * Boolean callback that passes the requested playing flag straight to the view model's setPlaying.
 */
package com.cylevex.livetv.ui.navigation

import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootSetPlayingRef(private val viewModel: AppViewModel) : (Boolean) -> Unit {
    override fun invoke(playing: Boolean) = viewModel.setPlaying(playing)
}
