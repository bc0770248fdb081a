/*
 * Shared small composables: the top bar, empty and error messages, a loading placeholder, section
 * headings and a two-language toggle. They hold no state of their own and take data and callbacks
 * from the screens. They draw with the theme's panel, purple and text colours so every screen
 * matches.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylevex.livetv.R
import com.cylevex.livetv.domain.model.UserProfile
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.panelAlt
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

@Composable
fun PremiumTopBar(user: UserProfile?, onProfile: () -> Unit, onSearch: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description doubles as the logo's accessible label.
        Image(painterResource(R.drawable.header_logo), "ClickSub Live TV", Modifier.height(32.dp))
        // The weighted spacer takes the free width, pushing both buttons to the end.
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onSearch) { Icon(Icons.Default.Search, "Search", tint = textPrimary) }
        IconButton(onClick = onProfile) {
            // The == true check treats a null user as non-premium.
            Icon(Icons.Default.AccountCircle, "Profile", tint = if (user?.isPremium == true) purple else textPrimary)
        }
    }
}

@Composable
fun EmptyState(title: String, subtitle: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its size or padding applies outside this fill and
    // padding.
    Column(modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 18.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(6.dp))
        Text(subtitle, color = textSecondary, textAlign = TextAlign.Center)
    }
}

@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = textPrimary, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        // Retry only calls onRetry; clearing the error is left to the caller.
        Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = purple, contentColor = Color.White)) { Text("Retry") }
    }
}

@Composable
fun LoadingSkeleton(modifier: Modifier = Modifier) {
    val grey = panelAlt
    // One heading bar over three rows of three tiles, all plain panelAlt with no animation.
    Column(modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(Modifier.fillMaxWidth().height(20.dp).clip(RoundedCornerShape(6.dp)).background(grey))
        repeat(3) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // weight(1f) on each tile splits the row into three equal columns.
                repeat(3) { Box(Modifier.weight(1f).height(96.dp).clip(RoundedCornerShape(12.dp)).background(grey)) }
            }
        }
    }
}

@Composable
fun SectionTitle(title: String) {
    // Vertical padding only; horizontal placement is left to the parent.
    Text(title, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.padding(vertical = 8.dp))
}

@Composable
fun CompactLanguageSelector(selectedCode: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    // The outer pill's 3 dp padding leaves a panel rim around the highlighted half.
    Row(modifier.clip(RoundedCornerShape(50)).background(panel).padding(3.dp)) {
        // Only these two codes are offered; a selectedCode matching neither shows both as
        // unselected.
        listOf("en" to "EN", "bn" to "বাং").forEach { (code, label) ->
            val selected = code == selectedCode
            Box(
                Modifier.weight(1f).clip(RoundedCornerShape(50)).background(if (selected) purple else Color.Transparent)
                    .selectable(selected = selected) { onSelect(code) }.padding(vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) { Text(label, color = if (selected) Color.White else textSecondary, fontWeight = FontWeight.Bold, fontSize = 13.sp) }
        }
    }
}
