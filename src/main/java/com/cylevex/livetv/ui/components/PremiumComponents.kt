/*
 * Draws a channel card and a channel options dialog, and adds two internal functions that run each
 * one from a raw Composer and changed value, for the two Lambda classes to call. The card reports
 * tap and long press through separate callbacks. The dialog renders only while show is true and
 * hands play, favourite and close choices back to its caller without changing anything itself.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cylevex.livetv.domain.model.Channel
import com.cylevex.livetv.ui.theme.panel
import com.cylevex.livetv.ui.theme.panelAlt
import com.cylevex.livetv.ui.theme.purple
import com.cylevex.livetv.ui.theme.textPrimary
import com.cylevex.livetv.ui.theme.textSecondary

/**
 * combinedClickable needs the experimental-foundation opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PremiumChannelCard(
    channel: Channel,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    showNumber: Boolean = false,
    showProgram: Boolean = false,
) {
    // The caller's modifier comes first, so its size or padding wraps the clickable area.
    Card(
        modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = panel),
    ) {
        // No image is loaded from channel.logo. The 64 dp header shows the title's first two
        // letters instead: "Sports One" gives "SP", and a one-letter title gives one letter.
        Box(Modifier.fillMaxWidth().height(64.dp).background(panelAlt).padding(6.dp)) {
            Text(channel.title.take(2).uppercase(), color = textSecondary, fontWeight = FontWeight.Bold, fontSize = 20.sp, modifier = Modifier.align(Alignment.Center))
            // showNumber prints channel.id, not the card's position in a list.
            if (showNumber) Text("${channel.id}", color = textSecondary, fontSize = 11.sp, modifier = Modifier.align(Alignment.TopStart))
            Row(Modifier.align(Alignment.TopEnd), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                // The null description makes the heart decorative; only the lock is announced, as
                // "Premium".
                if (isFavorite) Icon(Icons.Default.Favorite, null, tint = purple, modifier = Modifier.size(14.dp))
                if (channel.isPremium) Icon(Icons.Default.Lock, "Premium", tint = purple, modifier = Modifier.size(14.dp))
            }
        }
        Column(Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
            Text(channel.title, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // showProgram shows the channel's categoryName, or an empty line when it is null.
            if (showProgram) Text(channel.categoryName.orEmpty(), color = textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

@Composable
fun ChannelOptionsSheet(
    channel: Channel,
    show: Boolean,
    isPlaying: Boolean,
    onSelect: (Channel?) -> Unit,
    onToggleFav: (String?) -> Unit,
    onDismiss: () -> Unit,
    isFavorite: Boolean,
    modifier: Modifier = Modifier,
) {
    // Returning early removes the dialog from composition; hiding it means the caller sets show to
    // false.
    if (!show) return
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        containerColor = panel,
        title = { Text(channel.title, color = textPrimary, textAlign = TextAlign.Center) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = { onSelect(channel) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = purple, contentColor = Color.White),
                ) { Text(if (isPlaying) "Playing" else "Play") }
                // The id is passed as a string to match onToggleFav's String? parameter.
                OutlinedButton(onClick = { onToggleFav(channel.id.toString()) }, modifier = Modifier.fillMaxWidth()) {
                    Text(if (isFavorite) "Remove from favourites" else "Add to favourites", color = textPrimary)
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close", color = textSecondary) } },
    )
}

internal fun premiumChannelCardContent(
    channel: Channel,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier,
    showNumber: Boolean,
    showProgram: Boolean,
    changedOuter: Int,
    changedDefault: Int,
    composer: Composer?,
    changed: Int,
) {
    // Wraps the card in a composable lambda so it can run with a composer supplied from outside.
    val content: @Composable () -> Unit = {
        PremiumChannelCard(channel, isFavorite, onClick, onLongClick, modifier, showNumber, showProgram)
    }
    // The unchecked cast calls that composable lambda as a plain function of a Composer and a
    // changed value, passing the caller's values straight in.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer?, Int) -> Unit)(composer, changed)
}

internal fun channelOptionsSheetContent(
    channel: Channel,
    show: Boolean,
    isPlaying: Boolean,
    onSelect: (Channel?) -> Unit,
    onToggleFav: (String?) -> Unit,
    onDismiss: () -> Unit,
    isFavorite: Boolean,
    modifier: Modifier,
    changedOuter: Int,
    changedDefault: Int,
    composer: Composer?,
    changed: Int,
) {
    // The same wrapping as premiumChannelCardContent, applied to the dialog.
    val content: @Composable () -> Unit = {
        ChannelOptionsSheet(channel, show, isPlaying, onSelect, onToggleFav, onDismiss, isFavorite, modifier)
    }
    // The same unchecked call; show is checked inside ChannelOptionsSheet, so a false show
    // composes nothing.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer?, Int) -> Unit)(composer, changed)
}
