/*
 * Shows the profile screen as a column of action rows with an inline name editor. It owns no
 * state. Every flag and the display name arrive as MutableState from the caller, so a row tap only
 * flips a flag and the caller decides which dialog to draw. Saving sends the edited name to
 * AppViewModel and closes the editor.
 */
package com.cylevex.livetv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LockReset
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.theme.purple

/**
 * The dialog flags and the editor flag are read and written here but held by the caller. The
 * support, privacy and terms rows call the given lambdas directly instead.
 */
@Composable
fun ProfileScreenContent(
    onSupport: () -> Unit,
    onPrivacy: () -> Unit,
    onTerms: () -> Unit,
    showActivateTvDialog: MutableState<Boolean>,
    showEditProfile: MutableState<Boolean>,
    displayName: MutableState<String>,
    viewModel: AppViewModel,
    showPasswordDialog: MutableState<Boolean>,
    showPurchaseDialog: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ActionRow(Icons.Default.Tv, "Activate TV") { showActivateTvDialog.value = true }
        // Toggles rather than sets, so a second tap collapses the editor without saving. The typed
        // text stays in displayName because that state lives with the caller.
        ActionRow(Icons.Default.Edit, "Edit Profile") { showEditProfile.value = !showEditProfile.value }

        // Reading showEditProfile.value here subscribes this composable to the flag, so any change
        // recomposes it and shows or hides the form.
        if (showEditProfile.value) {
            Column(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                OutlinedTextField(
                    value = displayName.value,
                    onValueChange = remember(displayName) { { value -> displayName.value = value } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Display Name") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                )
                Spacer(Modifier.height(10.dp))
                Button(
                    onClick = remember(viewModel, displayName) {
                        {
                            // The lambda reads displayName.value at click time, so the saved name
                            // is the latest text, not what was shown when the lambda was
                            // remembered. An empty field is passed on as it is.
                            viewModel.updateProfileName(displayName.value)
                            // Runs after the update call, so the form closes only once the view
                            // model has been handed the name.
                            showEditProfile.value = false
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = purple, contentColor = Color.White),
                ) {
                    Text("Save")
                }
            }
        }

        ActionRow(Icons.Default.LockReset, "Change Password") { showPasswordDialog.value = true }
        ActionRow(Icons.Default.History, "Purchase History") { showPurchaseDialog.value = true }
        ActionRow(Icons.Default.Notifications, "Notification Settings")
        ActionRow(Icons.Default.HelpOutline, "Help & Support", onSupport)
        ActionRow(Icons.Default.PrivacyTip, "Privacy Policy", onPrivacy)
        ActionRow(Icons.Default.Gavel, "Terms & Conditions", onTerms)
    }
}
