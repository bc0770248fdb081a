/*
 * Captures a PremiumChannelCard call's arguments in a (Composer?, Int) -> Unit function object.
 * The card can then run later through premiumChannelCardContent with only a composer and changed
 * value supplied.
 */
package com.cylevex.livetv.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cylevex.livetv.domain.model.Channel

/**
 * Holds every argument of premiumChannelCardContent so the same call can be repeated later with
 * identical inputs.
 */
internal class PremiumChannelCardLambda(
    val channel: Channel,
    val isFavorite: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val modifier: Modifier,
    val showNumber: Boolean,
    val showProgram: Boolean,
    val changedOuter: Int,
    val changedDefault: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Only the composer and changed are supplied at invoke time.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        // Order must match premiumChannelCardContent's parameters; swapped Booleans such as
        // showNumber and showProgram would still compile.
        premiumChannelCardContent(
            channel,
            isFavorite,
            onClick,
            onLongClick,
            modifier,
            showNumber,
            showProgram,
            changedOuter,
            changedDefault,
            composer,
            changed)
    }
}
