/*
 * Builds the feedback dialog from a Material3 `AlertDialog` with a themed title, body text and a
 * single continue action. Tapping continue and dismissing the dialog both call the same
 * `onDismissRequest`, so the caller sees one event for either. The empty dismiss slot and the
 * split-out title and text composables keep the dialog layout in small reusable pieces.
 */
package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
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

@Composable
fun FeedbackAlert(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The confirm action is a clickable `Text` rather than a button. It is clipped before
    // `clickable`, so the ripple stays rounded, and the padding inside it widens the tap area
    // around the label.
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
        dismissButton = { FeedbackAlertEmpty() },
        title = { FeedbackAlertTitle() },
        text = { FeedbackAlertText() },
        modifier = modifier,
        containerColor = AppRes.colors.backgroundContrast
    )
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun FeedbackAlertPreview() {
    Preview { this.FeedbackAlertPreview() }
}

@Composable
internal fun FeedbackAlertEmpty() {}

@Composable
internal fun FeedbackAlertTitle() {
    Text(
        text = stringResource(id = R.string.feedback_alert_title),
        color = AppRes.colors.secondary,
        fontSize = 22.sp,
        style = AppRes.type.gilroyBold,
    )
}

@Composable
internal fun FeedbackAlertText() {
    Text(
        text = stringResource(id = R.string.feedback_alert_text),
        color = AppRes.colors.primary,
        fontSize = 16.sp,
        style = AppRes.type.gilroy,
    )
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun BoxScope.FeedbackAlertPreview() {
    // The dismiss callback does nothing here, so the preview dialog cannot be closed.
    FeedbackAlert(onDismissRequest = {})
}
