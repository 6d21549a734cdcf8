package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes

/**
 * Shows a one-button dialog. Every way out of it, whether the button, a back press or an outside
 * tap, ends in onDismissRequest.
 */
@Composable
fun FeedbackAlert(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The confirm "button" is a clickable Text. Clip comes before clickable so the ripple keeps
    // the rounded shape, and padding comes after so the padded area is part of the tap target. The
    // empty dismissButton leaves that as the only action.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Text(
                text = stringResource(R.string._continue),
                color = AppRes.colors.primary,
                style = AppRes.type.gilroyMedium,
                fontSize = 18.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { onDismissRequest() }
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            )
        },
        dismissButton = {},
        title = {
            Text(
                text = stringResource(R.string.great),
                color = AppRes.colors.primary,
                style = AppRes.type.gilroySemibold,
                fontSize = 18.sp,
            )
        },
        text = {
            Text(
                text = stringResource(R.string.great_desc),
                color = AppRes.colors.onBackground,
                style = AppRes.type.gilroyRegular,
                fontSize = 16.sp,
            )
        },
        modifier = modifier,
        containerColor = AppRes.colors.backgroundContrast
    )
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun FeedbackAlertPreview() {
    Preview {
        FeedbackAlert(
            onDismissRequest = {}
        )
    }
}
