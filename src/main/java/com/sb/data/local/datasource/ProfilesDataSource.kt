/*
 * Adapts ProfilesDao to domain Profiles, converting through ProfileEntity in both directions.
 * addProfile zeroes the id, which Room's autoGenerate key treats as unset, so adding a copy of a
 * stored profile creates a new row instead of colliding with the old one.
 */
package com.sb.data.local.datasource

import com.sb.data.local.dao.ProfilesDao
import com.sb.data.local.entity.ProfileEntity
import com.sb.domain.entity.Profile

class ProfilesDataSource(private val dao: ProfilesDao) {
    suspend fun getProfiles(): List<Profile> = dao.getAll().map { it.toDomain() }

    suspend fun getProfile(id: Long): Profile? = dao.get(id)?.toDomain()

    /** A new row: the profile's id is left to Room. */
    suspend fun addProfile(profile: Profile): Long = dao.insert(ProfileEntity.fromDomain(profile.copy(id = 0)))

    suspend fun deleteProfile(id: Long) = dao.delete(id)
}
