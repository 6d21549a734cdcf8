/*
 * Draws a value slider with a round 16 dp thumb, a two-decimal value tooltip and a two-layer
 * rounded track, laid out vertically or horizontally. CustomSlider picks VerticalSlider or the
 * Material3 Slider by orientation and hands both the same CustomThumb and CustomTrack, built from
 * the current value and range. One MutableInteractionSource is shared by the slider and the
 * thumb's Label, so the tooltip follows the slider's own presses and drags. The caller owns the
 * value: each reported change goes to onValueChange only when it differs from the current value.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Label
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes
import kotlin.math.abs

@Composable
fun CustomSlider(
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Vertical,
    thumbOffset: Dp = 0.dp
) {
    // Remembered so the same instance survives recomposition; the slider and the thumb's Label
    // must share it, or the Label would never see the slider's interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // With the minimum interactive size set to zero, Material components in this block don't pad
    // themselves out to a touch target, so the slider's size comes from the modifier, the 16 dp
    // thumb and the 4 dp track.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        if (orientation == Orientation.Vertical) {
            VerticalSlider(
                value = value,
                onValueChange = remember(value, onValueChange) {
                    {
                        // The lambda is re-remembered whenever value or onValueChange changes, so
                        // this check compares against the latest value; a repeated report of the
                        // same value, such as a drag held at the range end, does not reach the
                        // caller.
                        if (value != it) {
                            onValueChange(it)
                        }
                    }
                },
                modifier = modifier.fillMaxWidth(),
                valueRange = valueRange,
                interactionSource = interactionSource,
                thumb = {
                    CustomThumb(
                        value = value,
                        color = AppRes.colors.primary,
                        interactionSource = interactionSource,
                        thumbOffset = thumbOffset
                    )
                },
                track = {
                    CustomTrack(
                        value = value,
                        valueRange = valueRange,
                        activeColor = AppRes.colors.secondary.copy(alpha = 1f),
                        trackColor = AppRes.colors.trackTintColor
                    )
                },
            )
        } else {
            // The horizontal branch wires the Material3 Slider exactly like the vertical one, with
            // the same thumb, track, filter and shared interaction source.
            Slider(
                value = value,
                onValueChange = remember(value, onValueChange) {
                    {
                        if (value != it) {
                            onValueChange(it)
                        }
                    }
                },
                modifier = modifier.fillMaxWidth(),
                interactionSource = interactionSource,
                valueRange = valueRange,
                thumb = {
                    CustomThumb(
                        value = value,
                        color = AppRes.colors.primary,
                        interactionSource = interactionSource,
                        thumbOffset = thumbOffset
                    )
                },
                track = {
                    CustomTrack(
                        value = value,
                        valueRange = valueRange,
                        activeColor = AppRes.colors.secondary.copy(alpha = 1f),
                        trackColor = AppRes.colors.trackTintColor
                    )
                }
            )
        }
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun CustomThumb(
    value: Float,
    color: Color,
    interactionSource: MutableInteractionSource,
    thumbOffset: Dp
) {
    // Label shows the tooltip only while the shared interaction source reports an ongoing
    // interaction such as a press or drag on the slider.
    Label(
        interactionSource = interactionSource,
        label = {
            PlainTooltip(
                modifier = Modifier
                    .size(width = 65.dp, height = 25.dp)
                    .wrapContentWidth()
                    .offset(y = thumbOffset),
                containerColor = AppRes.colors.secondary,
            ) {
                // Formatted in the default locale with two decimals, so -2.5 shows as "-2.50";
                // some locales use a comma as the separator.
                Text(
                    text = String.format("%.2f", value),
                    color = AppRes.colors.primary,
                    fontSize = 12.sp,
                )
            }
        },
        content = {
            val drawThumb: DrawScope.() -> Unit = remember(color) {
                {
                    // The lambda is remembered by color only, because size is read from the
                    // DrawScope each time it draws.
                    val handleWidth = size.width
                    val handleHeight = size.height

                    // Half the shorter side keeps the circle inside the canvas; the 16 by 16 dp
                    // canvas gives an 8 dp radius centred at 8, 8.
                    val radius = handleWidth.coerceAtMost(handleHeight) / 2
                    val x = handleWidth / 2
                    val y = handleHeight / 2

                    drawCircle(
                        color = color,
                        radius = radius,
                        center = Offset(x, y)
                    )
                }
            }
            Canvas(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                onDraw = drawThumb
            )
        }
    )
}

@Composable
private fun CustomTrack(
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    activeColor: Color,
    trackColor: Color
) {
    // Keyed on every input the drawing reads, so a new value or range rebuilds the lambda and
    // redraws the fill.
    val drawTrack: DrawScope.() -> Unit = remember(value, valueRange, activeColor, trackColor) {
        {
            // Background track
            drawRoundRect(
                color = trackColor,
                size = size,
                cornerRadius = CornerRadius(12f)
            )

            // Foreground active track
            drawRoundRect(
                color = activeColor,
                size = Size(
                    width = size.width * (value - valueRange.start) / abs(
                        valueRange.endInclusive - valueRange.start
                    ),
                    height = size.height
                ),
                cornerRadius = CornerRadius(12f)
            )
        }
    }
    // The track is 4 dp tall and fills the width the slider gives it; the active part is drawn
    // from the left over the background, its width being the value's share of the range, e.g.
    // range -10..10, value 0 and a 200 px track give 200 × 10 / 20 = 100 px.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp),
        onDraw = drawTrack
    )
}

@Composable
private fun CustomSliderPreview() {
    // The preview keeps the value in local state, starting at 0, the middle of -10..10, and its
    // remembered callback writes each new value back so the slider moves.
    var state by remember { mutableFloatStateOf(0f) }
    Preview {
        CustomSlider(
            value = state,
            valueRange = -10f..10f,
            onValueChange = remember {
                { state = it }
            }
        )
    }
}
