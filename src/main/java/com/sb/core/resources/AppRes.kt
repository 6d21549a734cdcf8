/*
 * Gives composables one entry point to the colours, typography and light or dark type that
 * EqualizerTheme supplies through composition locals, plus the icon set. The getters are read-only
 * composables, so they can be read only during composition. They resolve to the nearest provider,
 * or to the locals' defaults outside the theme.
 */
package com.sb.core.resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.sb.core.R
import com.sb.core.resources.theme.AppColors
import com.sb.core.resources.theme.ColorUiType
import com.sb.core.resources.theme.LocalAppColors
import com.sb.core.resources.theme.LocalAppTypography
import com.sb.core.resources.theme.LocalColorUiType

/** The app's resources in force, as EqualizerTheme provides them. */
object AppRes {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val type: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current

    val theme: ColorUiType
        @Composable @ReadOnlyComposable get() = LocalColorUiType.current

    val icons = AppIcons
}

/**
 * Each default loads a bundled font resource into its own FontFamily; EqualizerTheme provides a
 * fresh instance built from these defaults.
 */
data class AppTypography(
    val gilroy: TextStyle = TextStyle(fontFamily = FontFamily(Font(R.font.gilroy_regular))),
    val gilroyMedium: TextStyle = TextStyle(fontFamily = FontFamily(Font(R.font.gilroy_medium))),
    val gilroySemibold: TextStyle = TextStyle(fontFamily = FontFamily(Font(R.font.gilroy_semibold))),
    val gilroyBold: TextStyle = TextStyle(fontFamily = FontFamily(Font(R.font.gilroy_bold))),
)
