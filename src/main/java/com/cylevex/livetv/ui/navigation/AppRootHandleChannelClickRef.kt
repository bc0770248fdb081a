/*
 * Wraps a view model, route and nav controller as a Channel callback. Each clicked channel is
 * forwarded to handleChannelClick together with those three captured values.
 */
package com.cylevex.livetv.ui.navigation

import androidx.navigation.NavHostController

import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootHandleChannelClickRef(
    private val viewModel: AppViewModel,
    private val currentRoute: String,
    private val navController: NavHostController,
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) =
        handleChannelClick(viewModel, currentRoute, navController, channel)
}
