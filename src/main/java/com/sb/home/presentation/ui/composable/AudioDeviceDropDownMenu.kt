/*
 * Shows one audio device picker: a mute toggle on the left and a read-only exposed dropdown
 * listing the devices passed in. The open/closed flag lives in remembered local state. The
 * selected device and the mute state come from the caller, and picks and mute taps go straight
 * back out through callbacks. Each device is labeled by its product name plus a localized name for
 * its `AudioDeviceInfo` type, produced by `getAudioDeviceTypeString`.
 */
package com.sb.home.presentation.ui.composable

import android.media.AudioDeviceInfo
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sb.core.R
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes

@Composable
fun AudioDeviceDropDownMenu(
    label: String,
    muted: Boolean,
    selectedDevice: AudioDeviceInfo?,
    devices: List<AudioDeviceInfo>,
    onSelected: (AudioDeviceInfo) -> Unit,
    onChangeMute: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Kept per menu instance, so each menu opens and closes on its own.
    val expanded = remember { mutableStateOf(false) }
    // The row is fixed at 56 dp high, and both children fill that height. The clip keeps the faint
    // background inside the rounded corners.
    Row(
        modifier = modifier
            .height(56.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppRes.colors.secondary.copy(alpha = 0.05f)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The mute control is a 40 dp-wide tap target. The ripple is bounded and clipped by the
        // row, and the horizontal padding after `clickable` shrinks only the drawn icon, not the
        // tap area.
        Icon(
            imageVector = if (muted) AppRes.icons.volumeOff else AppRes.icons.volumeOn,
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .width(40.dp)
                .clickable(
                    onClick = onChangeMute,
                    indication = ripple(
                        bounded = true,
                        radius = 40.dp,
                        color = AppRes.colors.primary
                    ),
                    interactionSource = null,
                )
                .padding(horizontal = 8.dp),
            tint = AppRes.colors.primary
        )
        // `weight(1f)` gives the dropdown all of the row's width left after the 40 dp mute icon.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
        ) {
            // With no selected device, the default string is shown. Otherwise, for example, a
            // built-in speaker shows its product name, a space, then the localized built-in
            // speaker label.
            val deviceText = selectedDevice?.let { "${it.productName} ${getAudioDeviceTypeString(it.type)}" }
                ?: stringResource(R.string._default)
            val shape = RoundedCornerShape(12.dp)
            val textFieldColors = ExposedDropdownMenuDefaults.textFieldColors()
                .copy(
                    focusedContainerColor = AppRes.colors.background.copy(alpha = 0.5f),
                    unfocusedContainerColor = AppRes.colors.background.copy(alpha = 0.5f),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            // The field is read-only and ignores edits. Its `PrimaryNotEditable` anchor makes a
            // tap on it toggle `expanded` through `onExpandedChange`.
            TextField(
                value = deviceText,
                onValueChange = { },
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .menuAnchor(MenuAnchorType.PrimaryNotEditable),
                readOnly = true,
                label = {
                    Text(
                        text = label,
                        fontSize = 10.sp,
                        color = AppRes.colors.secondary,
                        style = AppRes.type.gilroy
                    )
                },
                trailingIcon = {
                    val rotation by animateFloatAsState(
                        targetValue = if (expanded.value) 180f else 0f,
                    )
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = null,
                        modifier = Modifier.rotate(rotation),
                        tint = AppRes.colors.primary
                    )
                },
                singleLine = true,
                colors = textFieldColors,
                shape = shape
            )
            // With an empty list, no menu is composed, so tapping still flips `expanded` (and
            // turns the arrow) but nothing drops down.
            if (devices.isNotEmpty()) {
                ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    shape = shape
                ) {
                    for (device in devices) {
                        // Items put the type on a second line, while the field shows name and type
                        // on one line. A click closes the menu before reporting the pick.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "${device.productName}\n${getAudioDeviceTypeString(device.type)}",
                                    fontSize = 14.sp,
                                    color = AppRes.colors.primary,
                                    style = AppRes.type.gilroyMedium
                                )
                            },
                            onClick = {
                                expanded.value = false
                                onSelected(device)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun getAudioDeviceTypeString(type: Int): String = when (type) {
    AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> stringResource(R.string.builtin_earpiece)
    AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> stringResource(R.string.builtin_speaker)
    AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> stringResource(R.string.bluetooth_sco)
    AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> stringResource(R.string.bluetooth_a2dp)
    AudioDeviceInfo.TYPE_BUILTIN_MIC -> stringResource(R.string.mic)
    AudioDeviceInfo.TYPE_TELEPHONY -> stringResource(R.string.telephony)
    AudioDeviceInfo.TYPE_REMOTE_SUBMIX -> stringResource(R.string.remote_submix)
    else -> stringResource(R.string.unknown)
}

@Composable
private fun AudioDeviceDropDownMenuPreview() {
    // Runs the `BoxScope` overload inside `Preview`, which supplies that receiver.
    Preview { this.AudioDeviceDropDownMenuPreview() }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun BoxScope.AudioDeviceDropDownMenuPreview() {
    // Muted, with no devices and no selected device, so the menu previews with the default text
    // and nothing to pick.
    AudioDeviceDropDownMenu(
        label = "Устройство вывода",
        muted = true,
        selectedDevice = null,
        devices = listOf(),
        onSelected = {},
        onChangeMute = {},
    )
}
