/*
 * Builds the settings, support, contact and legal screens as scrolling Compose lists on the app
 * background, each made from small private sections. Most sections put one or more SettingRow
 * entries inside a SettingsGroup card, so the icon box, title, subtitle and trailing control look
 * the same on every screen. The public screens take navigation callbacks and pass them down
 * unchanged. The settings sections read labels and values from AppUiState and send language, theme
 * and sign-out actions to AppViewModel. The contact screen builds an encoded link and opens it
 * with a view intent, and the legal screen picks its text from its title.
 */
package com.cylevex.livetv.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cylevex.livetv.ui.components.CompactLanguageSelector
import com.cylevex.livetv.ui.state.AppUiState
import com.cylevex.livetv.ui.state.AppViewModel
import com.cylevex.livetv.ui.theme.appBackground
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.panelAlt
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

/**
 * Shows five items in a fixed order: header, account and preferences, legal links, endpoint info,
 * then sign out. The 104 dp bottom padding keeps the last card that far from the bottom edge when
 * the list is scrolled to the end.
 */
@Composable
fun SettingsScreen(state: AppUiState, viewModel: AppViewModel, onSupport: () -> Unit, onPrivacy: () -> Unit, onTerms: () -> Unit) {
    // The notifications switch keeps its value only in this remembered state, so it starts off
    // each time the screen enters composition and the view model never receives it.
    val notifications = remember { mutableStateOf(false) }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(appBackground),
        contentPadding = PaddingValues(start = 18.dp, top = 28.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        item {
            SettingsScreenHeader()
        }
        item {
            SettingsAccountItem(state, viewModel, onSupport, notifications)
        }
        item {
            SettingsLegalLinks(onPrivacy, onTerms)
        }
        item {
            SettingsAppInfo(state)
        }
        item {
            SettingsSignOut(viewModel)
        }
    }
}

/**
 * Each of the three rows only calls its callback, so the caller decides where support, privacy and
 * terms lead.
 */
@Composable
fun SupportScreen(onContactClick: () -> Unit, onPrivacyClick: () -> Unit, onTermsClick: () -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(appBackground),
        contentPadding = PaddingValues(start = 18.dp, top = 28.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            SupportHeader()
        }
        item {
            SupportOptions(onContactClick, onPrivacyClick, onTermsClick)
        }
    }
}

@Composable
fun ContactScreen() {
    // The context is captured here so the click lambda in ContactActions can start an activity.
    val context = LocalContext.current
    val message = "Hello Vistaline support, I need help with my live TV app account."
    // Uri.encode percent-encodes the message so it stays one query value; for example each space
    // becomes %20 and the comma becomes %2C.
    val whatsappUrl = "https://wa.me/15550100199?text=" + Uri.encode(message)
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(appBackground),
        contentPadding = PaddingValues(start = 18.dp, top = 28.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            ContactHeader()
        }
        item {
            ContactActions(context, whatsappUrl)
        }
    }
}

@Composable
fun LegalScreen(title: String) {
    // Any title that contains "Privacy" in any letter case, such as "privacy policy", gets the
    // privacy sections. Every other title gets the terms sections.
    val sections = if (title.contains("Privacy", ignoreCase = true)) {
        listOf(
            "Information we collect" to "We collect the account details you provide, such as name, email address, profile photo, subscription status, device session information and payment reference data. Playback events may be stored to improve channel quality and prevent misuse.",
            "How we use data" to "Your data is used to authenticate your account, unlock paid channels, process bKash subscription payments, keep purchase history, provide support and protect premium stream access.",
            "Payments and subscriptions" to "Payment transactions are handled through the configured bKash gateway. We store transaction IDs, payment status, amount, package name and timestamps so your subscription can be verified and renewed.",
            "Security" to "API requests use bearer tokens after login. Paid streams should be protected on the server and returned only after active subscription checks. Keep your password private and contact support immediately if you notice unknown account activity.",
            "Data retention" to "Account, purchase and support records are kept while your account is active or as required for billing, fraud prevention and legal compliance. You may request account deletion from the profile support option."
        )
    } else {
        listOf(
            "Service access" to "Vistaline Live TV provides access to free and premium live channels through the mobile app and website. Some channels require an active subscription before playback is allowed.",
            "User account" to "You are responsible for keeping your login credentials secure. Account sharing, token abuse, automated scraping or attempts to bypass paid content restrictions may result in suspension.",
            "Subscription and payment" to "Plans, prices and durations are shown before checkout. After successful bKash payment verification, premium access is activated according to the selected package. Failed or cancelled payments do not unlock premium channels.",
            "Content and playback" to "Live stream availability depends on broadcaster/source uptime, network conditions and server configuration. We may update channel lists, categories, stream URLs and app features without prior notice.",
            "Support and refunds" to "For payment or playback issues, contact support with your account email and transaction ID. Refund or access correction requests are reviewed against payment records and subscription usage."
        )
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(appBackground),
        contentPadding = PaddingValues(start = 18.dp, top = 28.dp, end = 18.dp, bottom = 104.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            LegalTitle(title)
        }
        item {
            LegalSections(title, sections)
        }
    }
}

/**
 * Uppercases the given text, so "Contact Support" is shown as CONTACT SUPPORT. All four screens
 * use it as their heading.
 */
@Composable
private fun SettingsSectionLabel(title: String) {
    Text(
        title.uppercase(),
        modifier = Modifier.padding(start = 6.dp, bottom = 8.dp),
        color = textSecondary,
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Stacks its rows in a Column inside one rounded card with a white border at 8% alpha. There are
 * no dividers, so the rows are separated only by their own padding.
 */
@Composable
private fun SettingsGroup(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = panel,
        shadowElevation = 1.dp,
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.08f))
    ) {
        Column(Modifier.fillMaxWidth()) {
            content()
        }
    }
}

@Composable
private fun SettingRow(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    subtitleMaxLines: Int = 1
) {
    // The clickable modifier comes before the padding, so the whole padded row reacts to a tap.
    // When onClick is null the modifier is disabled, so read-only rows get no ripple but still
    // show the chevron.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(46.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(panelAlt),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = purple)
        }
        // weight(1f) gives the text whatever width is left after the 46 dp icon box and the
        // trailing content. Long titles are ellipsized instead of pushing the switch or selector
        // off the row.
        Column(Modifier.weight(1f).padding(start = 16.dp, end = 8.dp)) {
            Text(title, color = textPrimary, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A null or blank subtitle drops the second line. The title, and the subtitle unless
            // subtitleMaxLines says otherwise, are capped at one line, so long text such as a URL
            // ends in an ellipsis.
            if (!subtitle.isNullOrBlank()) Text(subtitle, color = textSecondary, maxLines = subtitleMaxLines, overflow = TextOverflow.Ellipsis)
        }
        // Without trailing content the row shows a chevron.
        trailing?.invoke() ?: Icon(Icons.Default.ChevronRight, contentDescription = null, tint = textSecondary)
    }
}

@Composable
private fun StatusChip(text: String) {
    Box(
        modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(panelAlt).padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = textSecondary, fontWeight = FontWeight.SemiBold)
    }
}

@Composable private fun SettingsScreenHeader() { SettingsSectionLabel("Settings") }

@Composable private fun SettingsAccountItem(state: AppUiState, viewModel: AppViewModel, onSupport: () -> Unit, notifications: MutableState<Boolean>) {
    SettingsGroup {
        // The guest label replaces the name both when there is no user and when the name is blank.
        // With no user, the subtitle shows the sign-in text instead of an email. Tapping the row
        // calls onSupport.
        SettingRow(Icons.Default.AccountCircle, state.user?.name?.ifBlank { state.tr("profile_guest") } ?: state.tr("profile_guest"), state.user?.email ?: state.tr("settings_sign_in"), onClick = onSupport)
        // The row itself has no onClick, so only the 126 dp selector reacts. A chosen code goes to
        // setLanguage, and the new selection appears through state.language on the next
        // composition.
        SettingRow(Icons.Default.Language, state.tr("settings_language"), state.tr("settings_language_desc"), trailing = {
            CompactLanguageSelector(
                selectedCode = state.language,
                onSelect = viewModel::setLanguage,
                modifier = Modifier.width(126.dp)
            )
        })
        // The switch does not hold its own value. It shows state.darkTheme and sends each toggle
        // to setDarkTheme, and the subtitle follows the same flag.
        SettingRow(Icons.Default.Palette, state.tr("settings_theme"), if (state.darkTheme) state.tr("settings_theme_dark") else state.tr("settings_theme_light"), trailing = {
            Switch(checked = state.darkTheme, onCheckedChange = viewModel::setDarkTheme)
        })
        // Unlike the theme switch, this switch writes straight into the MutableState handed in by
        // SettingsScreen.
        SettingRow(Icons.Default.Notifications, state.tr("settings_notifications"), state.tr("settings_notifications_desc"), trailing = {
            Switch(checked = notifications.value, onCheckedChange = { notifications.value = it })
        })
    }
}

@Composable private fun SettingsLegalLinks(onPrivacy: () -> Unit, onTerms: () -> Unit) {
    SettingsGroup {
        // These labels are English literals rather than state.tr lookups, so changing the language
        // leaves them as they are.
        SettingRow(Icons.Default.PrivacyTip, "Privacy Policy", "Account and playback data", onClick = onPrivacy)
        SettingRow(Icons.Default.Gavel, "Terms of Service", "Usage and subscription terms", onClick = onTerms)
    }
}

@Composable private fun SettingsAppInfo(state: AppUiState) { SettingsGroup { SettingRow(Icons.Default.Shield, "API endpoint", state.config.apiBaseUrl.removePrefix("https://")) } }

/**
 * logout is passed as a method reference and runs as soon as the row is tapped. There is no
 * confirmation step.
 */
@Composable private fun SettingsSignOut(viewModel: AppViewModel) { SettingsGroup { SettingRow(Icons.Default.Logout, "Sign out", "End this phone session", onClick = viewModel::logout) } }

@Composable private fun SupportHeader() { SettingsSectionLabel("Support") }

@Composable private fun SupportOptions(onContact: () -> Unit, onPrivacy: () -> Unit, onTerms: () -> Unit) {
    SettingsGroup {
        // The phone number in this subtitle is a separate literal from the one in the link built
        // by ContactScreen, so a change to the number must be made in both places.
        SettingRow(Icons.Default.Phone, "Contact Support", "WhatsApp +15550100199", onClick = onContact)
        SettingRow(Icons.Default.PrivacyTip, "Privacy Policy", "How account and playback data is used", onClick = onPrivacy)
        SettingRow(Icons.Default.Gavel, "Terms of Service", "Subscription and acceptable use", onClick = onTerms)
    }
}

@Composable private fun ContactHeader() { SettingsSectionLabel("Contact Support") }

/**
 * The subtitle shows the full encoded link, cut to one line. A tap parses the same string and
 * starts an ACTION_VIEW intent, so any app that handles the link opens it.
 */
@Composable private fun ContactActions(context: Context, whatsappUrl: String) {
    SettingsGroup {
        SettingRow(Icons.Default.Language, "WhatsApp", whatsappUrl, onClick = {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl)))
        })
    }
}

@Composable private fun LegalTitle(title: String) { SettingsSectionLabel(title) }

/**
 * Every section becomes a row with no onClick and an unlimited subtitle line count, so each body
 * is shown in full instead of ending in an ellipsis.
 */
@Composable private fun LegalSections(title: String, sections: List<Pair<String, String>>) {
    sections.forEach { (sectionTitle, body) -> SettingRow(Icons.Default.PrivacyTip, sectionTitle, body, subtitleMaxLines = Int.MAX_VALUE) }
}
