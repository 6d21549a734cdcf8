/*
 * Room queries for the profiles table, all suspending. getAll is ordered by id, get yields null
 * for a missing row, insert returns the new row id, and deleting a missing id changes nothing.
 */
package com.sb.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.sb.data.local.entity.ProfileEntity

@Dao
interface ProfilesDao {
    @Query("SELECT * FROM profiles ORDER BY id")
    suspend fun getAll(): List<ProfileEntity>

    @Query("SELECT * FROM profiles WHERE id = :id")
    suspend fun get(id: Long): ProfileEntity?

    @Insert
    suspend fun insert(profile: ProfileEntity): Long

    @Query("DELETE FROM profiles WHERE id = :id")
    suspend fun delete(id: Long)
}
