/*
 * Declares suspending load and save of settings, and marking the feedback alert as shown.
 */
package com.sb.domain.repository

import com.sb.domain.entity.Settings

interface SettingsRepository {
    suspend fun getSettings(): Settings
    suspend fun saveSettings(settings: Settings)

    suspend fun setFeedbackAlertShown()
}
