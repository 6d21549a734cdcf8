/*
 * App-wide Koin bindings: one CoroutineManager, and one AudioEngine built from a dependency Koin
 * resolves.
 */
package com.sb.recordequalizer.di

import com.sb.audio_processor.AudioEngine
import com.sb.core.coroutines.CoroutineManager
import com.sb.core.coroutines.CoroutineManagerImpl
import org.koin.dsl.module

val appModule = module {
    single<CoroutineManager> { CoroutineManagerImpl() }
    // One audio path, shared by HomeStore and EqualizerStore.
    single { AudioEngine(get()) }
}
