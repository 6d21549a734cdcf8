/*
 * Renders the equalizer screen from the store's state. It shows a loading indicator until the
 * state is non-null, then lays out profile selection, per-band sliders, amplitude gain, channel
 * checkboxes and the compressor toggle. Each user action becomes an EqualizerStore.Intent passed
 * to the store's dispatchIntent. The screen holds one local piece of state, whether the save
 * dialog is shown. The save icon appears only while the live settings differ from the selected
 * profile.
 */
package com.sb.equalizer.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sb.core.composable.ClickableIcon
import com.sb.core.composable.Loading
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes
import com.sb.equalizer.presentation.component.EqualizerComponent
import com.sb.equalizer.presentation.component.EqualizerStore
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.AmplitudeGainChanged
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.ChangeLeftChannel
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.ChangeProfile
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.ChangeRightChannel
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.DeleteProfile
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.EnableCompressor
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.FrequencyGainChanged
import com.sb.equalizer.presentation.component.EqualizerStore.Intent.SaveNewProfile
import com.sb.equalizer.presentation.ui.composable.ChannelCheckboxes
import com.sb.equalizer.presentation.ui.composable.CompressorEffect
import com.sb.equalizer.presentation.ui.composable.Equalizer
import com.sb.equalizer.presentation.ui.composable.GainAmplitude
import com.sb.equalizer.presentation.ui.composable.ProfilesDropDownMenu
import com.sb.equalizer.presentation.ui.composable.SaveDialog

@Composable
fun EqualizerContent(component: EqualizerComponent, modifier: Modifier = Modifier) {
    // collectAsState recomposes this function on every new store state, and a null value means the
    // state is not available yet.
    val state = component.equalizerStore.state.collectAsState().value

    if (state == null) {
        Loading()
    } else {
        // Keyed on the store, so the same bound reference is reused across recompositions and
        // rebuilt only if a different store instance arrives.
        val dispatchIntent = remember(component.equalizerStore) {
            component.equalizerStore::dispatchIntent
        }
        EqualizerScreenContent(state, dispatchIntent, modifier.fillMaxSize())
    }
}

@Composable
internal fun EqualizerScreenContent(
    state: EqualizerStore.State,
    onIntent: (EqualizerStore.Intent) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.padding(vertical = 32.dp)) {
        // The save icon sets this to true and the dialog's second callback sets it back to false.
        // Dispatching SaveNewProfile does not reset it here, so closing relies on that callback.
        val showDialog = remember { mutableStateOf(false) }

        // Takes the modifier, the existing profiles, the visibility flag, a callback that receives
        // the entered name, and a dismiss callback.
        SaveDialog(Modifier, state.profiles, showDialog.value, { name ->
            onIntent(SaveNewProfile(name))
        }, { showDialog.value = false })

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val profile = state.selectedProfile
                // This is true when any of the five live values differs from the selected profile.
                // Frequencies are reduced to their gain component, so bands are compared as an
                // ordered list of gains.
                val isCustomProfile = profile.hasDifference(
                    state.amplitude,
                    state.frequencies.map { it.second },
                    state.leftChannelEnabled,
                    state.rightChannelEnabled,
                    state.compressorEnabled
                )

                // The dropdown width animates between 100% and 90% of the row, leaving room for
                // the save icon. For example, a 328dp row gives the menu about 295dp while the
                // settings are custom.
                val fraction by animateFloatAsState(if (isCustomProfile) 0.9f else 1.0f)
                ProfilesDropDownMenu(
                    Modifier
                        .fillMaxWidth(fraction)
                        .animateContentSize(),
                    profile,
                    state.profiles.filterNot { it.id == state.selectedProfile.id },
                    { onIntent(ChangeProfile(it)) },
                    { onIntent(DeleteProfile(it)) }
                )

                AnimatedVisibility(
                    visible = isCustomProfile,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    // weight(1f) lets the icon take whatever row width the 90% dropdown leaves.
                    ClickableIcon(
                        Modifier.weight(1f),
                        AppRes.icons.save,
                        AppRes.colors.secondary,
                        24.dp
                    ) {
                        showDialog.value = true
                    }
                }
            }


            // Gains are bounded to -10..10. Each change dispatches the band's frequency with its
            // new value, which then comes back through state.frequencies.
            Equalizer(
                frequencies = state.frequencies,
                valueRange = -10.0f..10.0f,
                onGainChanged = { frequency, value ->
                    onIntent(FrequencyGainChanged(frequency, value))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
            )

            // The displayed amplitude always comes from the store, so a change shows only after
            // the store emits the updated state.
            GainAmplitude(
                value = state.amplitude,
                onChanged = { gain -> onIntent(AmplitudeGainChanged(gain)) },
                modifier = Modifier.padding(horizontal = 16.dp)
            )

            // Each checkbox dispatches its own intent, so the two channels are changed
            // independently.
            ChannelCheckboxes(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                isRightEnabled = state.rightChannelEnabled,
                isLeftEnabled = state.leftChannelEnabled,
                onLeftChanged = { onIntent(ChangeLeftChannel(it)) },
                onRightChanged = { onIntent(ChangeRightChannel(it)) }
            )

            // The toggle reflects state.compressorEnabled, which also feeds the custom-profile
            // check above.
            CompressorEffect(
                checked = state.compressorEnabled,
                onCheckedChanged = { onIntent(EnableCompressor(it)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        }
    }

}

/**
 * The IDE preview renders equalizerScreenPreview through the shared Preview wrapper.
 */
@Composable
@androidx.compose.ui.tooling.preview.Preview
private fun EqualizerContentPreview() = Preview(content = ComposableSingletons.equalizerScreenPreview)
