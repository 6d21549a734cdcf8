/*
 * Declares Koin singletons for persistence: one Room database, its profiles DAO, two data sources
 * and two repositories exposed under their domain interfaces. Each get() is resolved by type from
 * the loaded modules, and each single is built once, on first request, then shared.
 */
package com.sb.recordequalizer.di

import androidx.room.Room
import com.sb.data.local.AppDatabase
import com.sb.data.local.dao.ProfilesDao
import com.sb.data.repository.ProfilesRepositoryImpl
import com.sb.data.repository.SettingsRepositoryImpl
import com.sb.domain.repository.ProfilesRepository
import com.sb.domain.repository.SettingsRepository
import org.koin.dsl.bind
import org.koin.dsl.module

val dataModule = module {
    // Database
    single<AppDatabase> {
        // Here get() resolves the Android Context registered through androidContext at startup.
        Room.databaseBuilder(get(), AppDatabase::class.java, "record_equalizer.db")
            .build()
    }
    single<ProfilesDao> {
        get<AppDatabase>().profilesDao()
    }

    // Data sources
    single<com.sb.data.local.datasource.ProfilesDataSource> {
        com.sb.data.local.datasource.ProfilesDataSource(get())
    }

    single<com.sb.data.local.datasource.SettingsDataSource> {
        com.sb.data.local.datasource.SettingsDataSource(get())
    }

    // Repositories
    single<ProfilesRepositoryImpl> 
    { ProfilesRepositoryImpl(get(), get()) } bind ProfilesRepository::class

    // With bind, a request for SettingsRepository returns this same instance.
    single<SettingsRepositoryImpl> { SettingsRepositoryImpl(get()) } bind SettingsRepository::class
}
