package com.cylevex.livetv.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.theme.appBackground
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

@Composable
fun ProfileScreen(
    state: AppUiState,
    model: AppViewModel,
    onSignIn: () -> Unit,
    onSubscription: () -> Unit,
    onSupport: () -> Unit,
    onPrivacy: () -> Unit,
    onTerms: () -> Unit,
) {
    val user = state.user
    val showActivateTv = remember { mutableStateOf(false) }
    val showEditProfile = remember { mutableStateOf(false) }
    val displayName = remember(user?.name) { mutableStateOf(user?.name.orEmpty()) }
    val showPassword = remember { mutableStateOf(false) }
    val showPurchases = remember { mutableStateOf(false) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) model.updateAvatar(uri)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground)
            .verticalScroll(rememberScrollState())
            .padding(start = 18.dp, top = 24.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(purple)
                    .clickable(enabled = user != null) { picker.launch("image/*") }
                    .semantics { contentDescription = "Change avatar" },
                contentAlignment = Alignment.Center,
            ) {
                Text(user?.name?.take(1)?.uppercase() ?: "G", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.padding(start = 14.dp)) {
                Text(user?.name ?: "Guest", color = textPrimary, style = MaterialTheme.typography.titleLarge)
                if (user != null) {
                    Text(user.email, color = textSecondary)
                    Text("Plan: ${user.subscriptionPlan}", color = purple, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        if (user == null) AccentButton("Sign in", onClick = onSignIn)
        AccentButton("Subscription", onClick = onSubscription)
        if (state.devices.isNotEmpty()) {
            Text("Devices", color = textPrimary, fontWeight = FontWeight.Bold)
            state.devices.forEach {
                Column {
                    Text(it.name, color = textPrimary)
                    Text(it.lastActive, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        ProfileScreenContent(onSupport, onPrivacy, onTerms, showActivateTv, showEditProfile, displayName, model, showPassword, showPurchases)
    }
    ProfileDialogs(state, model, showActivateTv, showPassword, showPurchases)
}

@Composable
private fun ProfileDialogs(
    state: AppUiState,
    model: AppViewModel,
    showActivateTv: MutableState<Boolean>,
    showPassword: MutableState<Boolean>,
    showPurchases: MutableState<Boolean>,
) {
    if (showActivateTv.value) {
        var pin by remember { mutableStateOf("") }
        FormDialog("Pair your TV", "Activate", { model.activateTv(pin) }, { showActivateTv.value = false }, !state.isBusy) {
            FormField("TV PIN", pin, { pin = it })
            state.tvActivationStatus?.let { Text("Status: $it") }
        }
    }
    if (showPassword.value) {
        var current by remember { mutableStateOf("") }
        var new by remember { mutableStateOf("") }
        FormDialog("Update your password", "Change", {
            model.changePassword(current, new)
            showPassword.value = false
        }, { showPassword.value = false }) {
            FormField("Current password", current, { current = it }, password = true)
            FormField("New password", new, { new = it }, password = true)
        }
    }
    if (showPurchases.value) {
        FormDialog("Your purchases", null, {}, { showPurchases.value = false }) {
            if (state.purchases.isEmpty()) Text("No purchases yet")
            state.purchases.forEach {
                Column {
                    Text(it.planName, fontWeight = FontWeight.Bold)
                    Text(taka(it.amount))
                    Text(it.status)
                    Text(it.transactionId, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

@Composable
fun ActionRow(icon: ImageVector, title: String, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = purple)
        Text(title, modifier = Modifier.padding(start = 16.dp), color = textPrimary)
    }
}

fun ProfileScreenContent(
    state: AppUiState,
    model: AppViewModel,
    onSignIn: () -> Unit,
    onSubscription: () -> Unit,
    onSupport: () -> Unit,
    onPrivacy: () -> Unit,
    onTerms: () -> Unit,
    mask: Int,
    composer: Composer?,
    changed: Int,
) {
    val content: @Composable () -> Unit = { ProfileScreen(state, model, onSignIn, onSubscription, onSupport, onPrivacy, onTerms) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer?, Int) -> Unit)(composer, changed)
}
