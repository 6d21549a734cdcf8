/*
 * Declares suspending storage operations for profiles, including which profile is selected.
 */
package com.sb.domain.repository

import com.sb.domain.entity.Profile

interface ProfilesRepository {

    /**
     * Unlike the other members, this is not suspending, so it can be called outside a coroutine.
     */
    fun getDefaultFrequencies(): List<Pair<Int, Float>>

    suspend fun getProfiles(): List<Profile>

    suspend fun getSelectedProfile(): Profile?

    suspend fun getProfile(id: Long): Profile?

    suspend fun setSelectedProfile(id: Long)

    suspend fun addProfile(profile: Profile)

    suspend fun deleteProfile(id: Long)
}
