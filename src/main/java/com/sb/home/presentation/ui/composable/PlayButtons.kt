/*
 * Shows a listen button above a record button. While a session is active, it animates the height
 * of the button for the other mode down to zero. One transition keyed on isActive drives both
 * heights, and isRecording decides which one collapses. The preview keeps both flags in local
 * state and flips them through the click callbacks.
 */
package com.sb.home.presentation.ui.composable

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sb.core.composable.Preview

@Composable
fun PlayButtons(
    isActive: Boolean,
    isRecording: Boolean,
    onListenClick: () -> Unit,
    onRecordClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only isActive is the transition's target state; isRecording is read inside the target
    // lambdas below.
    val transition = updateTransition(isActive)
    val listenButtonHeight by transition.animateDp(
        transitionSpec = { spring(stiffness = Spring.StiffnessMediumLow) },
        label = "DpAnimation",
    ) {
        // For example, when active and recording the listen button goes to 0dp and the record
        // button keeps 56dp. When inactive, both are 56dp.
        if (it && isRecording) 0.dp else 56.dp
    }
    val recordButtonHeight by transition.animateDp(
        transitionSpec = { spring(stiffness = Spring.StiffnessMediumLow) },
        label = "DpAnimation",
    ) {
        if (it && !isRecording) 0.dp else 56.dp
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // This flag is true exactly when the listen button is the one kept at full height.
        ListenButton(
            listening = isActive && !isRecording,
            onClick = onListenClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(listenButtonHeight)
        )
        RecordButton(
            isActive = isActive && isRecording,
            onClick = onRecordClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(recordButtonHeight)
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PlayButtonsPreview() {
    var isActive by remember {
        mutableStateOf(false)
    }
    var isRecording by remember {
        mutableStateOf(false)
    }
    Preview {
        // A listen click flips isActive and clears isRecording. A record click flips isActive and
        // sets isRecording.
        PlayButtons(
            isActive = isActive,
            isRecording = isRecording,
            onListenClick = {
                isActive = !isActive
                isRecording = false
            },
            onRecordClick = {
                isActive = !isActive
                isRecording = true
            }
        )
    }
}
