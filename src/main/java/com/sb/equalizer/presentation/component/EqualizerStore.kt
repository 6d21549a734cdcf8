/*
 * Holds the equalizer screen's state and keeps the shared AudioEngine's settings in step with it.
 * At creation it loads a stored profile, or creates and selects one, and publishes the first
 * State. After that, slider and switch intents replace State and push the same values to the
 * engine synchronously. Profile intents run on the main dispatcher to reach the repository and
 * then rebuild State. Intents that arrive before the first State are dropped.
 */
package com.sb.equalizer.presentation.component

import android.content.Context
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.sb.audio_processor.AudioEngine
import com.sb.core.R
import com.sb.core.coroutines.CoroutineManager
import com.sb.domain.entity.Profile
import com.sb.domain.repository.ProfilesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Profiles and the equalizer settings in force. A change is applied to the audio engine at once;
 * the stored profile changes only through SaveNewProfile.
 */
class EqualizerStore : InstanceKeeper.Instance, KoinComponent {
    private val context: Context by inject()
    private val engine: AudioEngine by inject()
    private val profilesRepository: ProfilesRepository by inject()
    private val coroutineManager: CoroutineManager by inject()
    /**
     * Cancelled in onDestroy, which also stops any pending profile operation.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Null until the initial load finishes.
     */
    private val _state = MutableStateFlow<State?>(null)
    val state: StateFlow<State?> = _state

    init {
        launch {
            // With no stored selection, or a selection whose row is gone, a flat default profile
            // is added and selected. last() relies on getProfiles being ordered by id, so the new
            // row comes last.
            val selected = profilesRepository.getSelectedProfile() ?: run {
                profilesRepository.addProfile(
                    Profile(0, context.getString(R.string._default), profilesRepository.getDefaultFrequencies(), 0f, true, true, false)
                )
                profilesRepository.getProfiles().last().also { profilesRepository.setSelectedProfile(it.id) }
            }
            // Settings changed on this screen earlier stay in force; at start they are the selected profile's.
            val current = engine.settings ?: selected.also { engine.settings = it }
            // selectedProfile is the stored one, while the sliders show current, which may hold
            // unsaved edits from an earlier visit.
            _state.value = stateOf(selected, profilesRepository.getProfiles(), current)
        }
    }

    fun dispatchIntent(intent: Intent) {
        // Every intent is ignored until the initial load has published a State.
        val state = _state.value ?: return
        when (intent) {
            is Intent.FrequencyGainChanged -> apply(state.copy(frequencies = state.frequencies.map {
                if (it.first == intent.frequency) it.first to intent.gain else it
            }))
            is Intent.AmplitudeGainChanged -> apply(state.copy(amplitude = intent.gain))
            is Intent.ChangeLeftChannel -> apply(state.copy(leftChannelEnabled = intent.enabled))
            is Intent.ChangeRightChannel -> apply(state.copy(rightChannelEnabled = intent.enabled))
            is Intent.EnableCompressor -> apply(state.copy(compressorEnabled = intent.enabled))
            is Intent.ChangeProfile -> launch {
                profilesRepository.setSelectedProfile(intent.profile.id)
                // select pushes the chosen profile's stored values to the engine, discarding
                // unsaved edits.
                select(intent.profile, profilesRepository.getProfiles())
            }
            is Intent.DeleteProfile -> launch {
                profilesRepository.deleteProfile(intent.profile.id)
                // Only the list is refreshed. The selection and the settings in force stay as they
                // were, even when the deleted profile was the selected one.
                _state.value = _state.value?.copy(profiles = profilesRepository.getProfiles())
            }
            is Intent.SaveNewProfile -> launch {
                // Reads State when the coroutine runs, so it saves the settings in force at that
                // moment.
                val current = _state.value ?: return@launch
                profilesRepository.addProfile(
                    Profile(
                        0, intent.name, current.frequencies, current.amplitude,
                        current.leftChannelEnabled, current.rightChannelEnabled, current.compressorEnabled
                    )
                )
                val profiles = profilesRepository.getProfiles()
                // The new row is found by name. With duplicate names, the last one in id order is
                // taken, which is the row just added.
                val saved = profiles.last { it.name == intent.name }
                profilesRepository.setSelectedProfile(saved.id)
                select(saved, profiles)
            }
        }
    }

    /** Makes profile the selected one and its settings the ones in force. */
    private fun select(profile: Profile, profiles: List<Profile>) = apply(stateOf(profile, profiles, profile))

    /**
     * State's positional order puts compressorEnabled before the channel flags, and these
     * arguments follow that order.
     */
    private fun stateOf(selected: Profile, profiles: List<Profile>, settings: Profile) = State(
        selected, profiles, settings.frequencies, settings.amplitude,
        settings.compressorEnabled, settings.leftChannelEnabled, settings.rightChannelEnabled
    )

    /**
     * The engine receives selectedProfile's id and name with the edited values; the AudioEngine
     * setter reconfigures a running processor right away.
     */
    private fun apply(state: State) {
        _state.value = state
        engine.settings = state.selectedProfile.copy(
            frequencies = state.frequencies,
            amplitude = state.amplitude,
            leftChannelEnabled = state.leftChannelEnabled,
            rightChannelEnabled = state.rightChannelEnabled,
            compressorEnabled = state.compressorEnabled,
        )
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) =
        coroutineManager.launchMain(scope, Throwable::printStackTrace, block)

    override fun onDestroy() = scope.cancel()

    data class State(
        val selectedProfile: Profile,
        val profiles: List<Profile>,
        val frequencies: List<Pair<Int, Float>>,
        val amplitude: Float,
        val compressorEnabled: Boolean,
        val leftChannelEnabled: Boolean,
        val rightChannelEnabled: Boolean,
    )

    sealed interface Intent {
        data class FrequencyGainChanged(val frequency: Int, val gain: Float) : Intent
        data class AmplitudeGainChanged(val gain: Float) : Intent
        data class ChangeLeftChannel(val enabled: Boolean) : Intent
        data class ChangeRightChannel(val enabled: Boolean) : Intent
        data class EnableCompressor(val enabled: Boolean) : Intent
        data class ChangeProfile(val profile: Profile) : Intent
        data class DeleteProfile(val profile: Profile) : Intent
        data class SaveNewProfile(val name: String) : Intent
    }
}
