/*
 * Renders a listening toggle by picking a stop or start label from the listening flag and passing
 * it, with the click handler and modifier unchanged, to HomeButton.
 */
package com.sb.home.presentation.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sb.core.R
import com.sb.core.composable.Preview

@Composable
fun ListenButton(
    listening: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The button holds no state, so the label only changes when the caller flips listening in
    // onClick.
    val text = if (listening) stringResource(R.string.stop_listening) else stringResource(R.string.start_listening)
    HomeButton(text = text, onClick = onClick, modifier = modifier)
}

@Composable
@androidx.compose.ui.tooling.preview.Preview
private fun ListenButtonPreview() {
    // Local state lets the preview flip listening on each click, showing both labels.
    var listening by remember { mutableStateOf(false) }
    Preview {
        ListenButton(
            listening = listening,
            onClick = {
                listening = !listening
            },
        )
    }
}
