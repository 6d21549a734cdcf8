/*
 * Draws two labelled channel switches side by side, each reporting its new value through its own
 * callback while the caller holds the state. The parameters take the right flag before the left,
 * so passing them by name avoids swapping channels.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.resources.AppRes

/** The left and right channel switches; a whole label row toggles its checkbox. */
@Composable
fun ChannelCheckboxes(
    modifier: Modifier = Modifier,
    isRightEnabled: Boolean,
    isLeftEnabled: Boolean,
    onLeftChanged: (Boolean) -> Unit,
    onRightChanged: (Boolean) -> Unit
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceBetween) {
        ChannelCheckbox(stringResource(R.string.left_channel), isLeftEnabled, onLeftChanged)
        ChannelCheckbox(stringResource(R.string.right_channel), isRightEnabled, onRightChanged)
    }
}

@Composable
private fun ChannelCheckbox(label: String, checked: Boolean, onChanged: (Boolean) -> Unit) {
    // The row is the toggleable element with the checkbox role, so tapping the label or the box
    // flips the value once, and accessibility services see a single checkbox.
    Row(
        modifier = Modifier.toggleable(value = checked, role = Role.Checkbox, onValueChange = onChanged),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onCheckedChange leaves the Checkbox display-only, so the row is the only click
        // target. Checked and unchecked share the accent colour, and the tick uses
        // backgroundContrast.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(
                checkedColor = AppRes.colors.secondary,
                uncheckedColor = AppRes.colors.secondary,
                checkmarkColor = AppRes.colors.backgroundContrast
            )
        )
        Text(text = label, color = AppRes.colors.primary, fontSize = 16.sp, style = AppRes.type.gilroyMedium)
    }
}
