/*
 * Captures a ChannelOptionsSheet call's arguments in a (Composer?, Int) -> Unit function object.
 * Each invoke forwards them, together with the composer and changed value given at that time, to
 * channelOptionsSheetContent, which runs the dialog composable.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cylevex.livetv.domain.model.Channel

/**
 * Holds every argument of channelOptionsSheetContent so the same call can be repeated later with
 * identical inputs.
 */
internal class ChannelOptionsSheetLambda(
    val channel: Channel,
    val show: Boolean,
    val isPlaying: Boolean,
    val onSelect: (Channel?) -> Unit,
    val onToggleFav: (String?) -> Unit,
    val onDismiss: () -> Unit,
    val isFavorite: Boolean,
    val modifier: Modifier,
    val changedOuter: Int,
    val changedDefault: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Only the composer and changed vary per invoke; the rest stay fixed.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        // Argument order must follow channelOptionsSheetContent's parameters; the types would not
        // catch swapped Booleans or Ints.
        channelOptionsSheetContent(
            channel,
            show,
            isPlaying,
            onSelect,
            onToggleFav,
            onDismiss,
            isFavorite,
            modifier,
            changedOuter,
            changedDefault,
            composer,
            changed)
    }
}
