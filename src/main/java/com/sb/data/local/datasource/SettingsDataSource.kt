/*
 * Keeps the theme type, the feedback alert flag and the selected profile id as keys in the private
 * "settings" SharedPreferences file. Writes use apply, so later reads see them at once while they
 * reach disk in the background.
 */
package com.sb.data.local.datasource

import android.content.Context
import com.sb.core.resources.theme.ColorUiType
import com.sb.domain.entity.Settings

/** Settings and the selected profile's id, in SharedPreferences. */
class SettingsDataSource(context: Context) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * A missing theme name defaults to LIGHT; a stored name that is not a ColorUiType constant
     * makes valueOf throw.
     */
    fun getSettings() = Settings(
        colorUiType = ColorUiType.valueOf(preferences.getString(COLOR_UI_TYPE, null) ?: ColorUiType.LIGHT.name),
        feedbackAlertShown = preferences.getBoolean(FEEDBACK_ALERT_SHOWN, false),
    )

    fun saveSettings(settings: Settings) = preferences.edit()
        .putString(COLOR_UI_TYPE, settings.colorUiType.name)
        .putBoolean(FEEDBACK_ALERT_SHOWN, settings.feedbackAlertShown)
        .apply()

    /**
     * -1 marks an absent id, and any negative stored value also reads as none.
     */
    fun getSelectedProfileId(): Long? = preferences.getLong(SELECTED_PROFILE_ID, -1).takeIf { it >= 0 }

    fun setSelectedProfileId(id: Long) = preferences.edit().putLong(SELECTED_PROFILE_ID, id).apply()

    private companion object {
        const val COLOR_UI_TYPE = "color_ui_type"
        const val FEEDBACK_ALERT_SHOWN = "feedback_alert_shown"
        const val SELECTED_PROFILE_ID = "selected_profile_id"
    }
}
