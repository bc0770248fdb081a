package com.cylevex.livetv.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cylevex.livetv.domain.model.Channel

/**
 * Holds every argument of premiumComponentsContent28 so the same call can be repeated later with
 * identical inputs.
 */
internal class PremiumComponentsLambda28(
    val channel: Channel,
    val show: Boolean,
    val isPlaying: Boolean,
    val onSelect: (Channel?) -> Unit,
    val onToggleFav: (String?) -> Unit,
    val onDismiss: () -> Unit,
    val isFavorite: Boolean,
    val modifier: Modifier,
    val `$changed`: Int,
    val `$changed1`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Only the Composer and p1 vary per invoke; the rest stay fixed.
     */
    override fun invoke(p0: Composer?, p1: Int) {
        premiumComponentsContent28(
            channel,
            show,
            isPlaying,
            onSelect,
            onToggleFav,
            onDismiss,
            isFavorite,
            modifier,
            `$changed`,
            `$changed1`,
            p0,
            p1);
    }
}
