/*
 * Holds one shared composable lambda that draws a 20dp dot in AppRes.colors.primary. The clip is
 * applied before the background, so the fill stays inside the circle rather than filling the
 * square bounds.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.sb.core.resources.AppRes

/**
 * The lambda is a val on an object, so it is built once and every use shares that instance.
 */
internal object `ComposableSingletons$CompressorEffectKt` {
    // Round 20dp indicator in the primary color
    internal val thumbDot: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(AppRes.colors.primary)
        )
    }
}
