/*
 * Draws a horizontal guide row made of a small label on the left and a dashed line that fills the
 * rest of the width. The Row centres both children vertically and puts 4.dp between them. The
 * Canvas takes the leftover width through weight. The line is drawn at half the canvas height, so
 * it sits level with the centre of the label.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes

@Composable
fun DashedLine(
    modifier: Modifier = Modifier,
    text: String = ""
) {
    // fillMaxWidth is appended after the caller's modifier, so the row spans the parent's width
    // whatever the caller passes.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {

        Text(
            text = text,
            color = AppRes.colors.secondary,
            fontSize = 8.sp,
            style = AppRes.type.gilroy
        )

        // The colour is computed during composition, so the draw lambda below only captures the
        // ready value.
        val lineColor = AppRes.colors.trackTintColor.copy(alpha = .6f)

        Canvas(modifier = Modifier
            .weight(1f)
            .height(16.dp)
        ) {
            // The dash interval is 10f drawn and 10f skipped, in pixels. A 2f round cap adds 1f at
            // each end, so each visible dash is about 12px long with gaps of about 8px.
            drawLine(
                color = lineColor,
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
            )
        }
    }
}

@Composable
private fun DashedLinePreview() {
    Preview(content = `ComposableSingletons$DashedLineKt`.preview)
}
