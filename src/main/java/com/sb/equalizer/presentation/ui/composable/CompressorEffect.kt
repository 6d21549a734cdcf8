/*
 * Draws a labelled toggle row for the compressor effect, with text on one side and a switch on the
 * other. The row keeps no state: the caller supplies checked and gets each tap through
 * onCheckedChanged. The preview closes that loop with a remembered local boolean.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes

/**
 * The modifier goes only to the outer Row, so caller sizing or padding applies to the whole row.
 */
@Composable
fun CompressorEffect(
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pushes the label and switch to opposite edges only when the row has spare
    // width, as with the preview's fillMaxWidth; otherwise they sit side by side.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.compressor_effect),
            color = AppRes.colors.primary,
            fontSize = 18.sp,
            style = AppRes.type.gilroySemibold
        )

        // Checked state is owned by the caller: the switch only reports taps through
        // onCheckedChanged and flips only when checked is passed back changed. Both thumb colors
        // are transparent, so the round dot in thumbContent is the only visible thumb in either
        // state.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChanged,
            thumbContent = `ComposableSingletons$CompressorEffectKt`.thumbDot,
            colors = SwitchDefaults.colors().copy(
                checkedThumbColor = Color.Transparent,
                checkedTrackColor = AppRes.colors.secondary,
                uncheckedThumbColor = Color.Transparent,
                uncheckedTrackColor = AppRes.colors.backgroundContrast,
                uncheckedBorderColor = AppRes.colors.secondary
            )
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun CompressorEffectPreview() {
    // remember keeps the value across recompositions, and starting at false shows the switch
    // unchecked first.
    var checked by remember {
        mutableStateOf(false)
    }
    Preview {
        // Writing the new value back into checked is what moves the switch, because
        // CompressorEffect only shows what it is given.
        CompressorEffect(
            checked = checked,
            onCheckedChanged = { checked = it },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
