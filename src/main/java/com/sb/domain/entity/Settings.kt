/*
 * App-wide settings whose defaults match what SettingsDataSource reads when nothing is stored.
 */
package com.sb.domain.entity

import com.sb.core.resources.theme.ColorUiType

data class Settings(
    val colorUiType: ColorUiType = ColorUiType.LIGHT,
    val feedbackAlertShown: Boolean = false,
)
