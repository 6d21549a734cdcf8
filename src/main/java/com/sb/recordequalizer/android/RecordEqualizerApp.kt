/*
 * Initializes the process: loads the native audio_processor library, then starts Koin with this
 * Application as context and the app and data modules.
 */
package com.sb.recordequalizer.android

import android.app.Application
import com.sb.recordequalizer.di.appModule
import com.sb.recordequalizer.di.dataModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class RecordEqualizerApp : Application() {
    
    override fun onCreate() {
        super.onCreate()
        System.loadLibrary("audio_processor")
        startKoin {
            // Registers this Application as the Context that get() resolves, which the Room
            // database builder needs.
            androidContext(this@RecordEqualizerApp)
            modules(appModule, dataModule)
        }
    }
}
