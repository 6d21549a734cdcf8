/*
 * Chooses the palette and Material colour scheme for the light or dark type. It maps four
 * AppColors onto the Material scheme so stock components match. It then supplies the palette, the
 * type and a typography set to content through the composition locals that AppRes reads.
 */
package com.sb.core.resources.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

import com.sb.core.resources.AppTypography

/**
 * Static locals: providing a new value recomposes everything under the provider. These defaults
 * apply only to content not wrapped in EqualizerTheme.
 */
internal val LocalAppColors = staticCompositionLocalOf { AppColors() }
internal val LocalColorUiType = staticCompositionLocalOf { ColorUiType.LIGHT }
internal val LocalAppTypography = staticCompositionLocalOf { AppTypography() }

/** Provides AppRes's colours, type and theme for colorUiType inside a MaterialTheme. */
@Composable
fun EqualizerTheme(colorUiType: ColorUiType, content: @Composable () -> Unit) {
    val colors = if (colorUiType == ColorUiType.DARK) darkColors else AppColors()
    val scheme = if (colorUiType == ColorUiType.DARK) darkColorScheme() else lightColorScheme()
    // AppColors' secondary becomes Material's primary and backgroundContrast its surface, so stock
    // Material components pick up the app palette.
    MaterialTheme(
        colorScheme = scheme.copy(
            primary = colors.secondary,
            background = colors.background,
            surface = colors.backgroundContrast,
            onSurface = colors.primary,
        )
    ) {
        CompositionLocalProvider(
            LocalAppColors provides colors,
            LocalColorUiType provides colorUiType,
            LocalAppTypography provides AppTypography(),
            content = content
        )
    }
}
