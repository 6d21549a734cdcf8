/*
 * Draws an audio waveform on a Canvas: a centre baseline, dashed guides along the top and bottom
 * edges, and one rounded bar per amplitude, placed leftward from the horizontal centre. The guides
 * are drawn first, so the bars overlay them, and the centre cursor is drawn last so it stays on
 * top.
 */
package com.sb.home.presentation.ui.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes
import kotlin.random.Random

@Composable
fun Waveform(
    modifier: Modifier = Modifier,
    amplitudes: List<Float>,
    color: Color = AppRes.colors.secondary.copy(alpha = 1f),
    barWidth: Dp = 2.dp,
    scale: Float = 1f,
) {
    val tickColor = AppRes.colors.gray
    val cursorColor = AppRes.colors.red

    Canvas(modifier) {
        drawRect(
            color = tickColor,
            topLeft = Offset(0f, size.height / 2),
            size = Size(size.width, 1.dp.toPx()),
        )

        drawLine(
            color = tickColor,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
        )

        drawLine(
            color = tickColor,
            start = Offset(0f, size.height),
            end = Offset(size.width, size.height),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
        )

        // The newest amplitude sits left of the centre; older ones extend further to the left.
        amplitudes.reversed().forEachIndexed { index, amplitude ->
            val space = 0.2f
            // Bars are spaced by the bar width in pixels plus a 0.2px gap, and index 0 ends right
            // at the centre: with a 512px canvas and 2px bars, index 0 starts at 254 and index 1
            // at 251.8.
            val x = size.width / 2 - (barWidth.toPx() + space) * index - barWidth.toPx()
            // Once x goes negative, every later index is further left, so those bars are skipped
            // as well; the loop still visits them.
            if (x < 0) return@forEachIndexed

            // Negative amplitudes clamp to zero height, and values above the full height clamp to
            // it.
            val height = (size.height * amplitude * scale).coerceIn(0f, size.height)
            // Bars of 8px or less are not drawn at all, so quiet input leaves gaps.
            if (height <= 8f) return@forEachIndexed

            val y = size.height / 2 - height / 2

            drawRoundRect(
                color = color,
                topLeft = Offset(x, y),
                size = Size(barWidth.toPx(), height),
                cornerRadius = CornerRadius(barWidth.toPx(), barWidth.toPx()),
            )
        }

        val cursorX = size.width / 2

        // The cursor spans only the middle half of the height.
        drawLine(
            color = cursorColor,
            start = Offset(cursorX, size.height / 4),
            end = Offset(cursorX, size.height * 3 / 4),
            strokeWidth = 2.dp.toPx(),
            cap = StrokeCap.Round,
        )
    }
}

@Composable
private fun WaveformPreview() {
    Preview {
        Waveform(
            modifier = Modifier.size(512.dp),
            amplitudes = Random.nextBytes(256).map { it / 127f },
        )
    }
}
