package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.resources.AppRes

/**
 * Renders nothing. It can fill a composable slot where no content should show.
 */
@Composable
internal fun FeedbackAlertEmpty() {}

/**
 * The title is 22 sp bold in the secondary colour, set apart from the 16 sp regular body text
 * below.
 */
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

@Preview
@Composable
private fun BoxScope.FeedbackAlertPreview() {
    // Dismiss does nothing here, so the previewed alert stays open.
    FeedbackAlert(onDismissRequest = {})
}
