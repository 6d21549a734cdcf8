/*
 * Stacks the gain amplitude caption over a CustomSlider limited to -10..10, 8 dp apart. The
 * slider's changes go straight to onChanged, and the shown position comes only from value, so the
 * caller must feed each change back for the slider to move.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.resources.AppRes

/** The gain amplitude label over a horizontal slider from -10 to 10 dB. */
@Composable
fun GainAmplitude(
    value: Float,
    onChanged: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = stringResource(R.string.gain_amplitude),
            color = AppRes.colors.primary,
            fontSize = 18.sp,
            style = AppRes.type.gilroySemibold
        )
        CustomSlider(
            value = value,
            valueRange = -10f..10f,
            onValueChange = onChanged,
            orientation = Orientation.Horizontal
        )
    }
}
