/*
 * Builds a decibel grid inside a Box by stacking DashedLine rows. Three labelled lines sit at the
 * top, centre and bottom through Box alignment. Eight unlabelled lines are pushed down from the
 * top edge by offsets in tenths of the given height. The height parameter has to match the Box's
 * real height, or the offset lines drift away from the aligned centre and bottom lines.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sb.core.composable.Preview

@Composable
fun BoxScope.DashedLinesColumn(height: Dp, maxDb: Int, minDb: Int) {

    DashedLine(text = "${maxDb}dB")
    DashedLine(
        modifier = Modifier.align(Alignment.Center),
        text = "${(maxDb+minDb)/2}dB"
    )
    DashedLine(
        modifier = Modifier.align(Alignment.BottomStart),
        text = "${minDb}dB"
    )

    // Unlabelled lines at every tenth of the height; the middle one is the labelled center line
    DashedLine(
        modifier = Modifier.offset(y = height/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*2f/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*3f/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*4f/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*6f/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*7f/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*8f/10f),
    )
    DashedLine(
        modifier = Modifier.offset(y = height*9f/10f),
    )
}

@Composable
private fun DashedLinesColumnPreview() {
    Preview(Modifier.height(512.dp)) {
        Box {
            // With a 512.dp height the unlabelled lines fall every 51.2.dp, and the labels read
            // 20dB, 0dB and -20dB.
            DashedLinesColumn(512.dp, 20, -20)
        }
    }
}
