package com.cylevex.livetv.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylevex.livetv.domain.model.Plan
import com.cylevex.livetv.ui.components.SectionTitle
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.theme.appBackground
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

internal fun taka(amount: Double): String =
    "৳" + if (amount % 1.0 == 0.0) amount.toLong().toString() else "%.2f".format(amount)

@Composable
private fun CheckoutColumn(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appBackground)
            .verticalScroll(rememberScrollState())
            .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SectionTitle(title)
        content()
    }
}

@Composable
internal fun AccentButton(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = purple, contentColor = Color.White),
    ) { Text(text) }
}

@Composable
fun SubscriptionScreen(uiState: AppUiState, viewModel: AppViewModel, onPayment: () -> Unit, onAuth: () -> Unit) {
    CheckoutColumn("Choose a plan") {
        if (uiState.isPremium) Text("Current plan: ${uiState.user?.subscriptionPlan}", color = purple, fontWeight = FontWeight.Bold)
        uiState.plans.forEach { plan ->
            PlanCard(plan, plan.id == uiState.selectedPlan?.id) { viewModel.selectPlan(plan) }
        }
        AccentButton("Continue", uiState.selectedPlan != null) { if (uiState.isLoggedIn) onPayment() else onAuth() }
    }
}

@Composable
private fun PlanCard(plan: Plan, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(panel)
            .border(BorderStroke(2.dp, if (selected) purple else Color.Transparent), RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        plan.badge?.takeIf { it.isNotBlank() }?.let { Text(it, color = purple, fontWeight = FontWeight.Bold) }
        Text(plan.name, color = textPrimary, fontWeight = FontWeight.Bold)
        Text(taka(plan.price), color = textPrimary)
        Text("${plan.durationDays} days", color = textSecondary)
        if (plan.description.isNotBlank()) Text(plan.description, color = textSecondary)
    }
}

@Composable
fun PaymentScreen(uiState: AppUiState, viewModel: AppViewModel, onBack: () -> Unit) {
    val plan = uiState.selectedPlan
    val session = uiState.paymentSession
    val context = LocalContext.current
    var coupon by remember { mutableStateOf(uiState.checkoutCouponCode.orEmpty()) }
    LaunchedEffect(session?.id) {
        session?.redirectUrl?.takeIf { it.isNotBlank() }?.let {
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }
    CheckoutColumn("Payment") {
        if (plan == null) {
            Text("No plan selected. Choose a plan first.", color = textSecondary)
        } else {
            Text(plan.name, color = textPrimary, fontWeight = FontWeight.Bold)
            Text("Amount: ${taka(uiState.checkoutFinalAmount ?: plan.price)}", color = textPrimary)
            FormField("Coupon code", coupon, { coupon = it })
            OutlinedButton(onClick = { viewModel.applyCoupon(coupon) }, enabled = !uiState.isBusy) { Text("Apply") }
            AccentButton("Pay with bKash", !uiState.isBusy) { viewModel.startPayment() }
            if (session != null) {
                Text("Payment status: ${session.status}", color = textPrimary)
                AccentButton("Check status", !uiState.isBusy) { viewModel.checkPaymentStatus() }
            }
        }
        TextButton(onClick = onBack) { Text("Back") }
    }
}
