/*
 * Builds each icon once, when AppIcons is first used, as an ImageVector with a single black-filled
 * path in a 24 by 24 viewport. Each shape is a PathBuilder lambda handed to icon.
 */
package com.sb.core.resources

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** Placeholder icons: one solid shape each on a 24x24 grid; the callers set the tint. */
object AppIcons {
    val sun = icon("sun") { circle(12f, 12f, 7f) }
    val moon = icon("moon") {
        // A wide arc of radius 9 runs from the top point down to the bottom, then a narrower arc
        // runs back, leaving a crescent between them.
        moveTo(15f, 3f); arcTo(9f, 9f, 0f, true, false, 15f, 21f); arcTo(7f, 9f, 0f, false, true, 15f, 3f); close()
    }
    val slidersUp = icon("slidersUp") { moveTo(12f, 3f); lineTo(20f, 21f); lineTo(4f, 21f); close() }
    val save = icon("save") { moveTo(4f, 4f); lineTo(20f, 4f); lineTo(20f, 20f); lineTo(4f, 20f); close() }
    val volumeOn = icon("volumeOn") {
        moveTo(3f, 9f); lineTo(8f, 9f); lineTo(14f, 3f); lineTo(14f, 21f); lineTo(8f, 15f); lineTo(3f, 15f); close()
    }
    val volumeOff = icon("volumeOff") { moveTo(3f, 10f); lineTo(21f, 10f); lineTo(21f, 14f); lineTo(3f, 14f); close() }
    val play = icon("play") { moveTo(6f, 4f); lineTo(20f, 12f); lineTo(6f, 20f); close() }

    /**
     * A full circle is drawn as two half arcs, because an SVG-style arc whose end equals its start
     * draws nothing. For example, circle(12, 12, 7) goes from (5, 12) to (19, 12) and back.
     */
    private fun PathBuilder.circle(x: Float, y: Float, r: Float) {
        moveTo(x - r, y); arcTo(r, r, 0f, true, true, x + r, y); arcTo(r, r, 0f, true, true, x - r, y); close()
    }

    private fun icon(name: String, shape: PathBuilder.() -> Unit) =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .path(fill = SolidColor(Color.Black), pathBuilder = shape)
            .build()
}
