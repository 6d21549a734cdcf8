/*
 * Draws a tappable icon that calls onClick with an unbounded ripple in the primary colour, plus a
 * design-time preview.
 */
package com.sb.core.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sb.core.resources.AppRes

/**
 * The caller's modifier comes before clickable, so a size set there, such as 24.dp in the preview,
 * fixes the tap area; tint colours only the icon.
 */
@Composable
fun ClickableIcon(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    tint: Color,
    radius: Dp,
    onClick: () -> Unit
) {
    // The ripple is unbounded, so it can spread past the icon out to radius; a null
    // interactionSource lets clickable create its own.
    Icon(
        imageVector = imageVector,
        contentDescription = null,
        modifier = modifier
            .clickable(
                indication = ripple(
                    bounded = false,
                    radius = radius,
                    color = AppRes.colors.primary
                ),
                interactionSource = null,
                onClick = onClick
            ),
        tint = tint
    )
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun ClickableIconPreview() {
    Preview {
        ClickableIcon(
            modifier = Modifier.size(24.dp),
            imageVector = AppRes.icons.sun,
            tint = AppRes.colors.primary,
            radius = 16.dp,
            onClick = {}
        )
    }
}
