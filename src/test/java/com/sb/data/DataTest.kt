/*
 * Exercises the repositories from the app's Koin graph. It checks that profiles, the selected
 * profile and the settings persist across restartApp, that deleting the selected profile clears
 * the selection, and what the defaults are.
 */
package com.sb.data

import com.sb.core.resources.theme.ColorUiType
import com.sb.domain.entity.Profile
import com.sb.domain.entity.Settings
import com.sb.domain.repository.ProfilesRepository
import com.sb.domain.repository.SettingsRepository
import com.sb.recordequalizer.AppHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The data layer through the Koin graph that RecordEqualizerApp starts. */
class DataTest : AppHarness() {
    /**
     * The two profiles differ in every field except the id. The store assigns ids, so results are
     * compared with the id reset to 0.
     */
    private val bass = Profile(0, "Bass", listOf(31 to 6f, 62 to 4.5f, 125 to -2f), 3f, true, false, true)
    private val voice = Profile(0, "Voice", listOf(1000 to 2f, 2000 to 3f), -1.5f, false, true, false)

    @Test
    fun profilesAndTheSelectionSurviveNewRepositories() = runBlocking {
        val profiles = koin<ProfilesRepository>()
        profiles.addProfile(bass)
        profiles.addProfile(voice)
        // The profile is looked up by name because its id is assigned on insert.
        profiles.setSelectedProfile(profiles.getProfiles().first { it.name == "Voice" }.id)
        restartApp()
        val again = koin<ProfilesRepository>()
        val stored = again.getProfiles()
        // This also checks that profiles come back in the order they were added.
        assertEquals(listOf(bass, voice), stored.map { it.copy(id = 0) })
        assertEquals(voice, again.getSelectedProfile()!!.copy(id = 0))
        assertEquals(stored[0], again.getProfile(stored[0].id))
    }

    @Test
    fun deletingTheSelectedProfileLeavesNoSelection() = runBlocking {
        val profiles = koin<ProfilesRepository>()
        // A fresh store starts with no selection.
        assertNull(profiles.getSelectedProfile())
        profiles.addProfile(bass)
        val id = profiles.getProfiles().single().id
        profiles.setSelectedProfile(id)
        profiles.deleteProfile(id)
        assertNull(profiles.getSelectedProfile())
        assertTrue(profiles.getProfiles().isEmpty())
    }

    @Test
    fun settingsAreSavedAndTheFeedbackAlertStaysShown() = runBlocking {
        val settings = koin<SettingsRepository>()
        // A fresh store starts with the light theme and the feedback alert not yet shown.
        assertEquals(Settings(ColorUiType.LIGHT, false), settings.getSettings())
        settings.saveSettings(Settings(ColorUiType.DARK, false))
        settings.setFeedbackAlertShown()
        restartApp()
        // setFeedbackAlertShown kept the dark theme that was saved just before it.
        assertEquals(Settings(ColorUiType.DARK, true), koin<SettingsRepository>().getSettings())
    }

    @Test
    fun defaultFrequenciesAreTheTenBandsAtZero() {
        assertEquals(
            listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000).map { it to 0f },
            koin<ProfilesRepository>().getDefaultFrequencies()
        )
    }
}
