/*
 * Holds preview content that draws a DashedLine with the fixed sample label "10 dB".
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$DashedLineKt` {
    // Preview content
    internal val preview: @Composable BoxScope.() -> Unit = {
        DashedLine(text = "10 dB")
    }
}
