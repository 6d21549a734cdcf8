package com.sb.home.presentation.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.sb.home.presentation.component.HomeStore

@Preview
@Composable
private fun BoxScope.HomeContentPreview() {

    // Both flags are set at once so the preview shows them together.
    val state = HomeStore.State(showLoading = true, showFileSaved = true)

    HomeScreenContent(
        state,
        onAudioInputTypeChange = {},
        onAudioSettingsSave = {},
        onRecordAudioClick = {},
    )
}
