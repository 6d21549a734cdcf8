/*
 * Wraps preview content in EqualizerTheme fixed to the light type, so AppRes colours and type
 * resolve to the light values inside it; the modifier goes to the Box.
 */
package com.sb.core.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sb.core.resources.theme.ColorUiType
import com.sb.core.resources.theme.EqualizerTheme

/** Frame of every preview: the content in a Box, in the light EqualizerTheme. */
@Composable
fun Preview(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    EqualizerTheme(ColorUiType.LIGHT) {
        Box(modifier = modifier, content = content)
    }
}
