/*
 * Provides a preview that draws an Equalizer 400dp tall, at its own measured width, with nine
 * sample bands. The frequencies double from 32 to 8192, and each gain rises by 2, from -10 to 6,
 * inside a -10 to 10 range. The gain callback drops both arguments, so nothing stores the changes.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$EqualizerKt` {
    // Preview content
    internal val preview: @Composable BoxScope.() -> Unit = {
        Equalizer(
            modifier = Modifier
                .height(400.dp)
                .wrapContentWidth(),
            frequencies = listOf(
                Pair(32, -10f),
                Pair(64, -8F),
                Pair(128, -6F),
                Pair(256, -4F),
                Pair(512, -2F),
                Pair(1024, 0F),
                Pair(2048, 2F),
                Pair(4096, 4F),
                Pair(8192, 6F)
            ),
            valueRange = (-10F)..(10F),
            onGainChanged = { _, _ -> }
        )
    }
}
