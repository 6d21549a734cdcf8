/*
 * Room database holding the single profiles table, reached through ProfilesDao, at version 1 with
 * no exported schema file.
 */
package com.sb.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sb.data.local.dao.ProfilesDao
import com.sb.data.local.entity.ProfileEntity

@Database(entities = [ProfileEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun profilesDao(): ProfilesDao
}
