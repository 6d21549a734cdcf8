/*
 * Picks the stop or start recording label from isActive and renders it through HomeButton. The
 * click is passed on untouched, so the caller decides what it does.
 */
package com.sb.home.presentation.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sb.core.R

/** Stateless, like ListenButton: the caller owns recording. */
@Composable
fun RecordButton(
    isActive: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val text = if (isActive) stringResource(R.string.stop_recording) else stringResource(R.string.start_recording)
    HomeButton(text = text, onClick = onClick, modifier = modifier)
}
