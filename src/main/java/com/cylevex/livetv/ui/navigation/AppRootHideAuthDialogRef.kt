/*
 * No-argument callback that asks the view model to hide the auth dialog.
 */
package com.cylevex.livetv.ui.navigation

import com.cylevex.livetv.ui.state.AppViewModel

internal class AppRootHideAuthDialogRef(private val viewModel: AppViewModel) : () -> Unit {
    override fun invoke() = viewModel.hideAuthDialog()
}
