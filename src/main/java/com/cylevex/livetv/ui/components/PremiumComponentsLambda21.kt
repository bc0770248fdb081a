package com.cylevex.livetv.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cylevex.livetv.domain.model.Channel

/**
 * Holds every argument of premiumComponentsContent21 so the same call can be repeated later with
 * identical inputs.
 */
internal class PremiumComponentsLambda21(
    val channel: Channel,
    val isFavorite: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val modifier: Modifier,
    val showNumber: Boolean,
    val showProgram: Boolean,
    val `$changed`: Int,
    val `$changed1`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Only the Composer and p1 are supplied at invoke time.
     */
    override fun invoke(p0: Composer?, p1: Int) {
        premiumComponentsContent21(
            channel,
            isFavorite,
            onClick,
            onLongClick,
            modifier,
            showNumber,
            showProgram,
            `$changed`,
            `$changed1`,
            p0,
            p1);
    }
}
