/*
 * Wraps Material3's Slider so it stands upright. A graphics layer rotates its drawing, and a
 * layout step swaps its measured width and height so the space it takes matches the rotated look.
 * Value, range, interaction source, thumb and track pass straight through to Slider.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints

/** A Slider turned a quarter left: the minimum at the bottom, the maximum at the top. */
@Composable
fun VerticalSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    interactionSource: MutableInteractionSource,
    thumb: @Composable (SliderState) -> Unit,
    track: @Composable (SliderState) -> Unit,
) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .graphicsLayer { rotationZ = 270f }
            .layout { measurable, constraints ->
                // Measured with width and height swapped, then placed centred before the rotation.
                val placeable = measurable.measure(
                    Constraints(
                        minWidth = constraints.minHeight, maxWidth = constraints.maxHeight,
                        minHeight = constraints.minWidth, maxHeight = constraints.maxWidth
                    )
                )
                // The reported size is the swapped one. For example, a slider measured 300 by 48
                // reports a 48 by 300 box and is placed at (-126, 126). That puts its centre at
                // (24, 150), the centre of the box, so rotating about that centre fills the box
                // exactly.
                layout(placeable.height, placeable.width) {
                    placeable.place((placeable.height - placeable.width) / 2, (placeable.width - placeable.height) / 2)
                }
            },
        valueRange = valueRange,
        interactionSource = interactionSource,
        thumb = thumb,
        track = track,
    )
}
