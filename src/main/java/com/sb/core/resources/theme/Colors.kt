/*
 * Defines the named base colours and the dark AppColors palette that EqualizerTheme picks for the
 * dark type; the light palette is AppColors' own defaults.
 */
package com.sb.core.resources.theme

import androidx.compose.ui.graphics.Color

val white = Color(0xFFFFFFFF)
val gray = Color(0xFF8A8F98)
val red = Color(0xFFE53935)
val blueDark = Color(0xFF0D1B3E)
val blue = Color(0xFF3D7BF7)
val grayLight = Color(0xFFD5DAE3)

/** The dark palette: a dark background, light primary text and a lighter blue accent. */
val darkColors = AppColors(
    background = Color(0xFF101522),
    primary = Color(0xFFF2F5FA),
    secondary = Color(0xFF7FA8FF),
    gray = gray,
    trackTintColor = Color(0xFF3A4255),
    backgroundContrast = Color(0xFF1C2335),
)
