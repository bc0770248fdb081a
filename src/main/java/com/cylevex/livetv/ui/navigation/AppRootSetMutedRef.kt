/*
 * Boolean callback that passes the requested muted flag straight to the view model.
 */
package com.cylevex.livetv.ui.navigation

import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootSetMutedRef(private val viewModel: AppViewModel) : (Boolean) -> Unit {
    override fun invoke(muted: Boolean) = viewModel.setMuted(muted)
}
