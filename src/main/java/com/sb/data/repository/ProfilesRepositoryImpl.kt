/*
 * Implements ProfilesRepository over the Room-backed profile rows and the selected id kept in
 * SharedPreferences. Profile reads and writes go to ProfilesDataSource, and the selection goes to
 * SettingsDataSource.
 */
package com.sb.data.repository

import com.sb.data.local.datasource.ProfilesDataSource
import com.sb.data.local.datasource.SettingsDataSource
import com.sb.domain.entity.Profile
import com.sb.domain.repository.ProfilesRepository

class ProfilesRepositoryImpl(
    private val profilesDataSource: ProfilesDataSource,
    private val settingsDataSource: SettingsDataSource
) : ProfilesRepository {

    /**
     * Ten bands from 31 Hz to 16000 Hz, each at 0 dB.
     */
    override fun getDefaultFrequencies() = DEFAULT_BANDS.map { it to 0f }

    override suspend fun getProfiles() = profilesDataSource.getProfiles()

    /**
     * Null when no id is stored or when the stored id no longer has a row.
     */
    override suspend fun getSelectedProfile(): Profile? =
        settingsDataSource.getSelectedProfileId()?.let { profilesDataSource.getProfile(it) }

    override suspend fun getProfile(id: Long) = profilesDataSource.getProfile(id)

    override suspend fun setSelectedProfile(id: Long) = settingsDataSource.setSelectedProfileId(id)

    override suspend fun addProfile(profile: Profile) {
        // The generated id is dropped, so callers find the new row through getProfiles.
        profilesDataSource.addProfile(profile)
    }

    override suspend fun deleteProfile(id: Long) = profilesDataSource.deleteProfile(id)

    private companion object {
        val DEFAULT_BANDS = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    }
}
