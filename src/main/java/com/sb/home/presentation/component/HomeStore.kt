/*
 * Holds Home's UI state and drives the shared AudioEngine from intents. On creation it seeds the
 * engine with the selected profile if the engine has no settings, copies the engine's devices and
 * mutes into a State, and fills the device lists. initListener then keeps those lists current as
 * devices come and go. Listen and Record toggle one engine run on the IO dispatcher, stream
 * amplitudes into the state and end in idle, reporting outcomes through messages. onDestroy
 * unregisters the callback, stops any run and cancels the scope that all launched work uses.
 */
package com.sb.home.presentation.component

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.sb.audio_processor.AudioEngine
import com.sb.core.coroutines.CoroutineManager
import com.sb.domain.repository.ProfilesRepository
import com.sb.domain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Devices, mutes, the Listen/Record path and its messages, and the feedback alert. */
class HomeStore : InstanceKeeper.Instance, KoinComponent {
    private val engine: AudioEngine by inject()
    private val profilesRepository: ProfilesRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val coroutineManager: CoroutineManager by inject()
    /**
     * This main-thread scope belongs to this store. Cancelling it in onDestroy ends every
     * coroutine launched here.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * The state stays null until the init coroutine has read the engine. Every update goes through
     * it?.copy, so intents that arrive earlier still reach the engine but leave the state null.
     */
    private val _state = MutableStateFlow<State?>(null)
    val state: StateFlow<State?> = _state

    /**
     * Messages are not replayed: one emitted while nobody collects is dropped. With a slow
     * collector, up to 8 can wait before tryEmit starts returning false.
     */
    private val _messages = MutableSharedFlow<Messages>(extraBufferCapacity = 8)
    val messages: SharedFlow<Messages> = _messages

    /**
     * Both additions and removals simply re-read the full device lists.
     */
    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = updateDevices()
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = updateDevices()
    }
    /**
     * Guards initListener so the callback is registered at most once per store.
     */
    private var listening = false

    init {
        // A failure before the State is built is only printed, which leaves the state null.
        coroutineManager.launchMain(scope, Throwable::printStackTrace) {
            // The settings in force are the selected profile's until the Equalizer screen changes them.
            if (engine.settings == null) engine.settings = profilesRepository.getSelectedProfile()
            _state.value = State(
                selectedInputDevice = engine.inputDevice,
                selectedOutputDevice = engine.outputDevice,
                recordMuted = engine.recordMuted,
                playbackMuted = engine.playbackMuted,
            )
            // This runs after the State exists, because updateDevices only copies a non-null
            // state.
            updateDevices()
        }
    }

    /** Keeps the device lists current. */
    fun initListener() {
        if (listening) return
        listening = true
        // With a null handler, the callbacks arrive on the main looper.
        engine.audioManager.registerAudioDeviceCallback(deviceCallback, null)
    }

    fun dispatchIntent(intent: Intent) {
        when (intent) {
            is Intent.SelectInputDevice -> {
                // When the engine refuses the device, SelectDeviceError is emitted for the UI to
                // show.
                if (!engine.selectInputDevice(intent.device)) _messages.tryEmit(Messages.SelectDeviceError)
                _state.update { it?.copy(selectedInputDevice = intent.device) }
            }
            is Intent.SelectOutputDevice -> {
                if (!engine.selectOutputDevice(intent.device)) _messages.tryEmit(Messages.SelectDeviceError)
                _state.update { it?.copy(selectedOutputDevice = intent.device) }
            }
            Intent.MuteRecord -> {
                // The engine's flag is flipped first and then copied back, so the state mirrors
                // the engine rather than its own previous value.
                engine.recordMuted = !engine.recordMuted
                _state.update { it?.copy(recordMuted = engine.recordMuted) }
            }
            Intent.MutePlayback -> {
                engine.playbackMuted = !engine.playbackMuted
                _state.update { it?.copy(playbackMuted = engine.playbackMuted) }
            }
            Intent.ListenClick -> startOrStop(recording = false)
            Intent.RecordClick -> startOrStop(recording = true)
            Intent.CloseFeedbackAlert -> {
                _state.update { it?.copy(showFeedbackAlert = false) }
                // The alert hides at once. Saving that it was seen happens in the background, and
                // a failure there is only printed.
                coroutineManager.launchMain(scope, Throwable::printStackTrace) { settingsRepository.setFeedbackAlertShown() }
            }
        }
    }

    /**
     * One intent both starts and stops. While playing, either button only asks the engine to stop;
     * the coroutine that is running then returns from run and calls idle.
     */
    private fun startOrStop(recording: Boolean) {
        // Nothing happens before the init coroutine has produced a state.
        val state = _state.value ?: return
        if (state.playing) {
            engine.stop()
            return
        }
        // playing is set before the engine starts, so a second click in the meantime goes to the
        // stop branch instead of starting another run.
        _state.value = state.copy(playing = true, recordMode = recording)
        // A thrown error resets to idle. AudioEngine.SaveException becomes SaveRecordError, and
        // anything else becomes PlayError.
        coroutineManager.launchMain(scope, { error ->
            idle()
            _messages.tryEmit(if (error is AudioEngine.SaveException) Messages.SaveRecordError else Messages.PlayError)
        }) {
            // run blocks until it is stopped, which is why it runs on the IO dispatcher. update
            // retries its compare-and-set, so amplitude writes from that thread and changes from
            // the main thread do not overwrite each other.
            val path = withContext(Dispatchers.IO) {
                // Each amplitude is appended and the list is trimmed to the newest MAX_AMPLITUDES.
                // With 100 already held, a new value pushes out the oldest.
                engine.run(recording) { amplitude ->
                    _state.update { it?.copy(streamAmplitudes = (it.streamAmplitudes + amplitude).takeLast(MAX_AMPLITUDES)) }
                }
            }
            idle()
            // Only a non-null path counts as a saved recording. The feedback alert then appears on
            // every save until CloseFeedbackAlert stores that it was seen.
            if (path != null) {
                _messages.tryEmit(Messages.SaveRecordSuccess(path))
                if (!settingsRepository.getSettings().feedbackAlertShown) _state.update { it?.copy(showFeedbackAlert = true) }
            }
        }
    }

    /**
     * The waveform is cleared together with the run flags, so the next run starts from an empty
     * list.
     */
    private fun idle() = _state.update { it?.copy(playing = false, recordMode = false, streamAmplitudes = emptyList()) }

    /**
     * Both lists are replaced wholesale from AudioManager. A null state is left untouched.
     */
    private fun updateDevices() = _state.update {
        it?.copy(
            inputDevices = engine.audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS).toList(),
            outputDevices = engine.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList(),
        )
    }

    override fun onDestroy() {
        engine.audioManager.unregisterAudioDeviceCallback(deviceCallback)
        // A run that is still going is stopped. The engine is a single shared instance and
        // outlives this store.
        if (_state.value?.playing == true) engine.stop()
        scope.cancel()
    }

    data class State(
        val inputDevices: List<AudioDeviceInfo> = emptyList(),
        val outputDevices: List<AudioDeviceInfo> = emptyList(),
        val selectedInputDevice: AudioDeviceInfo? = null,
        val selectedOutputDevice: AudioDeviceInfo? = null,
        val recordMuted: Boolean = false,
        val playbackMuted: Boolean = false,
        val playing: Boolean = false,
        val recordMode: Boolean = false,
        val streamAmplitudes: List<Float> = emptyList(),
        val showFeedbackAlert: Boolean = false,
    )

    sealed interface Intent {
        data class SelectInputDevice(val device: AudioDeviceInfo) : Intent
        data class SelectOutputDevice(val device: AudioDeviceInfo) : Intent
        data object MuteRecord : Intent
        data object MutePlayback : Intent
        data object ListenClick : Intent
        data object RecordClick : Intent
        data object CloseFeedbackAlert : Intent
    }

    sealed interface Messages {
        data object PlayError : Messages
        data object SaveRecordError : Messages
        data class SaveRecordSuccess(val path: String) : Messages
        data object SelectDeviceError : Messages
    }

    private companion object {
        const val MAX_AMPLITUDES = 100
    }
}
