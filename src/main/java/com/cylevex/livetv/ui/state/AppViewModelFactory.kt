/*
 * Creates AppViewModel instances wired with the content, auth, subscription and profile
 * repositories from the shared container, and rejects any other requested class.
 */
package com.cylevex.livetv.ui.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cylevex.livetv.AppContainer

class AppViewModelFactory(private val container: AppContainer) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, and it holds because this branch runs only when T is
     * AppViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AppViewModel::class.java)) {
            return AppViewModel(
                contentRepository = container.contentRepository,
                authRepository = container.authRepository,
                subscriptionRepository = container.subscriptionRepository,
                profileRepository = container.profileRepository,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
