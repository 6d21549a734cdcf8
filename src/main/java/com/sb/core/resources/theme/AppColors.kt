/*
 * Groups the app's Compose color roles, each defaulting to a package-level color, so callers
 * override only what differs.
 */
package com.sb.core.resources.theme

import androidx.compose.ui.graphics.Color

data class AppColors(
    val background: Color = com.sb.core.resources.theme.white,

    val primary: Color = blueDark,
    val secondary: Color = blue,
    val white: Color = com.sb.core.resources.theme.white,
    val gray: Color = com.sb.core.resources.theme.gray,
    val trackTintColor: Color = grayLight,
    val backgroundContrast: Color = com.sb.core.resources.theme.white,
    val red: Color = com.sb.core.resources.theme.red,
)
