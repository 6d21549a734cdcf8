/*
 * Holds the root UI state as a Decompose Value. It starts in Progress and moves to Ready once a
 * permission answer arrives, reading the saved theme from the settings repository. ChangeTheme
 * flips the theme in the state at once and writes it back in the background. All work runs in a
 * main scope that onDestroy cancels.
 */
package com.sb.recordequalizer.root.component

import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.sb.core.coroutines.CoroutineManager
import com.sb.core.resources.theme.ColorUiType
import com.sb.domain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Progress until the permission request is answered, then Ready in the saved theme. */
class RootStore : InstanceKeeper.Instance, KoinComponent {
    private val settingsRepository: SettingsRepository by inject()
    private val coroutineManager: CoroutineManager by inject()
    private val scope: CoroutineScope = MainScope()

    private val _state = MutableValue<State>(State.Progress)
    val state: Value<State> = _state

    fun dispatchIntent(intent: Intent) {
        when (intent) {
            Intent.PermissionsGranted -> ready(hasPermissions = true)
            Intent.PermissionsDenied -> ready(hasPermissions = false)
            Intent.ChangeTheme -> changeTheme()
        }
    }

    /**
     * Each permission answer reads the settings again and replaces the whole state, so a later
     * answer overrides an earlier one.
     */
    private fun ready(hasPermissions: Boolean) = coroutineManager.launchMain(scope, Throwable::printStackTrace) {
        _state.value = State.Ready(settingsRepository.getSettings().colorUiType, hasPermissions)
    }

    private fun changeTheme() {
        // The intent is ignored while in Progress, since there is no theme to flip yet.
        val ready = _state.value as? State.Ready ?: return
        val colorUiType = if (ready.colorUiType == ColorUiType.DARK) ColorUiType.LIGHT else ColorUiType.DARK
        _state.value = ready.copy(colorUiType = colorUiType)
        coroutineManager.launchMain(scope, Throwable::printStackTrace) {
            // Reads the latest settings and changes only the theme, so other fields such as the
            // feedback flag are kept.
            settingsRepository.saveSettings(settingsRepository.getSettings().copy(colorUiType = colorUiType))
        }
    }

    override fun onDestroy() = scope.cancel()

    sealed interface State {
        data object Progress : State
        data class Ready(val colorUiType: ColorUiType, val hasPermissions: Boolean) : State
    }

    sealed interface Intent {
        data object PermissionsGranted : Intent
        data object PermissionsDenied : Intent
        data object ChangeTheme : Intent
    }
}
