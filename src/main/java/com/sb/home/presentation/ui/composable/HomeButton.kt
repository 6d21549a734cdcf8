/*
 * Draws a rounded elevated button with the theme's secondary fill, showing an optional leading
 * composable followed by a text label in a row. Callers pass any icon or other content through the
 * nullable slot.
 */
package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes

@Composable
fun HomeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null
) {
    // Only the container color is overridden; the other colors stay as `elevatedButtonColors`
    // defaults.
    ElevatedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.elevatedButtonColors().copy(
            containerColor = AppRes.colors.secondary
        ),
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // When `content` is null, nothing is drawn before the label and no 8 dp gap is
                // added, because `spacedBy` only spaces between children that exist.
                content?.invoke()
                Text(
                    text = text,
                    color = AppRes.colors.primary,
                    style = AppRes.type.gilroySemibold,
                    fontSize = 18.sp,
                )
            }
        }
    )
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun HomeButtonPreview() {
    Preview { this.HomeButtonPreview() }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun BoxScope.HomeButtonPreview() {
    // Shows the icon-slot case: a 16 dp play icon sits before the label.
    HomeButton(
        text = "Начать запись",
        content = {
            Icon(
                imageVector = AppRes.icons.play,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppRes.colors.primary
            )
        },
        onClick = {},
    )
}
