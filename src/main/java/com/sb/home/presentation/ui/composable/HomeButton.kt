package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sb.core.resources.AppRes

@Preview
@Composable
private fun BoxScope.HomeButtonPreview() {
    // The icon has no content description because the title text already names the button.
    // Clicking does nothing in the preview.
    HomeButton(
        title = "Начать запись",
        icon = {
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
