/*
 * Draws a graphic equalizer as three stacked parts: gain labels, sliders over a dashed grid, and
 * frequency labels. Each row uses the same horizontal padding and gives every band weight 1f, so a
 * band's label, slider and frequency line up in one column. The equalizer keeps no state: slider
 * moves go out through onGainChanged, and the caller must pass updated pairs back in for the
 * sliders and labels to change.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes

/**
 * Each pair holds a band's frequency first and its gain second. The list order sets the
 * left-to-right order of the columns, and an empty list draws only the grid.
 */
@Composable
internal fun Equalizer(
    frequencies: List<Pair<Int, Float>>,
    valueRange: ClosedFloatingPointRange<Float>,
    onGainChanged: (Int, Float) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 400.dp
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The null locale gives one decimal place with no locale-specific separator, so a gain
            // of 2f shows as "2.0".
            frequencies.forEach { frequency ->
                Text(
                    text = String.format(null, "%.1f", frequency.second),
                    modifier = Modifier.weight(1f),
                    color = AppRes.colors.secondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = AppRes.type.gilroyBold,
                )
            }
        }

        Box(modifier = Modifier
            .fillMaxWidth()
            .height(height)
        ) {

            // toInt truncates toward zero, so a range of -12.5f..12.5f gives grid bounds of -12
            // and 12, while the sliders still use the unrounded range.
            DashedLinesColumn(
                height = height,
                maxDb = valueRange.endInclusive.toInt(),
                minDb = valueRange.start.toInt()
            )

            // matchParentSize sizes this row to the Box without changing the Box's size, so the
            // sliders lie over the grid at the same height.
            Row(
                modifier = Modifier
                    .matchParentSize()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                frequencies.forEach { frequency ->
                    CustomSlider(
                        value = frequency.second,
                        valueRange = valueRange,
                        onValueChange = { onGainChanged(frequency.first, it) },
                        modifier = Modifier.weight(1f),
                        thumbOffset = (-16).dp
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Integer division drops the remainder, so 16000 shows as "16K", 1500 as "1K" and 999
            // as "999".
            frequencies.forEach { frequency ->
                val frequencyText = if (frequency.first >= 1000) {
                    "${frequency.first / 1000}K"
                } else {
                    frequency.first.toString()
                }
                if (frequencyText.isNotEmpty()) {
                    Text(
                        text = frequencyText,
                        modifier = Modifier.weight(1f),
                        color = AppRes.colors.secondary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        style = AppRes.type.gilroyBold,
                    )
                }
            }
        }
    }
}

@Composable
private fun EqualizerPreview() {
    Preview(content = `ComposableSingletons$EqualizerKt`.preview)
}
