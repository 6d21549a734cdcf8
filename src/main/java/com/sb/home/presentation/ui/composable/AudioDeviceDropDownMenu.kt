package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun BoxScope.AudioDeviceDropDownMenuPreview() {
    // Disabled, with no devices and no selected position, so the menu previews with nothing to
    // pick.
    AudioDeviceDropDownMenu(
        deviceListTittle = "Устройство вывода",
        enabled = false,
        selectedItemPosition = null,
        devices = listOf(),
        onItemSelected = {},
        onDismissRequest = {},
    )
}
