/*
 * Passes settings straight through to SettingsDataSource.
 */
package com.sb.data.repository

import com.sb.data.local.datasource.SettingsDataSource
import com.sb.domain.entity.Settings
import com.sb.domain.repository.SettingsRepository

class SettingsRepositoryImpl(private val settingsDataSource: SettingsDataSource) : SettingsRepository {
    override suspend fun getSettings() = settingsDataSource.getSettings()

    override suspend fun saveSettings(settings: Settings) = settingsDataSource.saveSettings(settings)

    /**
     * Reads the stored settings and writes them back with only the flag set, so the theme choice
     * is kept.
     */
    override suspend fun setFeedbackAlertShown() =
        settingsDataSource.saveSettings(settingsDataSource.getSettings().copy(feedbackAlertShown = true))
}
