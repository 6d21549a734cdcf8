/*
 * Shows the home screen from the home store's state: `HomeContent` collects that state and shows a
 * loader until it is non-null. It then hands the state to the stateless `HomeScreenContent`, which
 * turns each tap into a `HomeStore.Intent` or a component callback. The store's one-off messages
 * become localized text through `MessagesHandler`. A feedback dialog appears while the state flag
 * asks for it, and the previews render the screen with fixed state and no-op callbacks.
 */
package com.sb.home.presentation.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sb.core.R
import com.sb.core.composable.ClickableIcon
import com.sb.core.composable.Launched
import com.sb.core.composable.Loading
import com.sb.core.composable.MessagesHandler
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes
import com.sb.core.resources.theme.ColorUiType
import com.sb.home.presentation.component.HomeComponent
import com.sb.home.presentation.component.HomeStore
import com.sb.home.presentation.ui.composable.AudioDeviceDropDownMenu
import com.sb.home.presentation.ui.composable.FeedbackAlert
import com.sb.home.presentation.ui.composable.PlayButtons
import com.sb.home.presentation.ui.composable.Waveform

@Composable
fun HomeContent(component: HomeComponent, modifier: Modifier = Modifier) {
    val store = component.homeStore
    // A null state means the store has nothing to show yet, so the else branch renders `Loading`
    // instead of the screen.
    val state = component.homeStore.state.collectAsState().value
    if (state != null) {
        HomeScreenContent(
            state = state,
            onIntent = store::dispatchIntent,
            onEqualizerClick = component::onEqualizerClick,
            onChangeThemeClick = component::onChangeThemeClick,
            modifier = modifier.fillMaxSize(),
        )

        // This sits inside the non-null branch, so `initListener` is first requested only after
        // the store has produced a state, not while the loader is visible.
        Launched { component.homeStore.initListener() }

        // The dialog stays composed for as long as the store keeps `showFeedbackAlert` true;
        // dismissing only sends `CloseFeedbackAlert`, and the store decides when the flag clears.
        if (state.showFeedbackAlert) {
            FeedbackAlert(onDismissRequest = { component.homeStore.dispatchIntent(HomeStore.Intent.CloseFeedbackAlert) })
        }
    } else {
        Loading()
    }

    // Placed outside the `if`, so messages are still handled while the loader is shown. Each
    // message maps to display text, and a null message maps to null text.
    MessagesHandler(component.homeStore.messages) { message ->
        when (message) {
            HomeStore.Messages.PlayError -> stringResource(R.string.error_play)
            HomeStore.Messages.SaveRecordError -> stringResource(R.string.save_record_error)
            is HomeStore.Messages.SaveRecordSuccess -> String.format(
                null,
                stringResource(R.string.save_record_success),
                message.path
            )

            HomeStore.Messages.SelectDeviceError -> stringResource(R.string.select_device_error)
            null -> null
        }
    }
}

/**
 * Holds no state of its own: everything it draws comes from `state`, and every user action leaves
 * through `onIntent` or the two click callbacks. This is what lets the preview drive it with empty
 * lambdas.
 */
@Composable
fun HomeScreenContent(
    state: HomeStore.State,
    onIntent: (HomeStore.Intent) -> Unit,
    onEqualizerClick: () -> Unit,
    onChangeThemeClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier.padding(vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // `SpaceBetween` with two children pins the theme toggle to the start edge and the
            // equalizer icon to the end edge.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top

            ) {
                val isDarkTheme = AppRes.theme == ColorUiType.DARK
                // Keyed on the current dark flag, so each theme change animates the icons. The new
                // icon slides down from one full height above (`-it`) while the old one slides
                // down and out, both fading.
                AnimatedContent(
                    targetState = isDarkTheme,
                    transitionSpec = {
                        slideInVertically { -it } + fadeIn() togetherWith
                                slideOutVertically { it } + fadeOut()
                    }
                ) { isDarkMode ->
                    ClickableIcon(
                        modifier = Modifier.size(24.dp),
                        imageVector = if (isDarkMode) AppRes.icons.moon else AppRes.icons.sun,
                        radius = 20.dp,
                        tint = AppRes.colors.secondary,
                        onClick = onChangeThemeClick,
                    )
                }

                ClickableIcon(
                    modifier = Modifier.size(24.dp),
                    imageVector = AppRes.icons.slidersUp,
                    radius = 20.dp,
                    tint = AppRes.colors.secondary,
                    onClick = onEqualizerClick,
                )
            }

            Column(
                Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The recording and playback menus share one layout and differ only in which state
                // fields they read and which intents they send.
                AudioDeviceDropDownMenu(
                    label = stringResource(R.string.record_device),
                    muted = state.recordMuted,
                    selectedDevice = state.selectedInputDevice,
                    devices = state.inputDevices,
                    onSelected = { onIntent(HomeStore.Intent.SelectInputDevice(it)) },
                    onChangeMute = { onIntent(HomeStore.Intent.MuteRecord) },
                    modifier = Modifier.fillMaxWidth()
                )

                AudioDeviceDropDownMenu(
                    label = stringResource(R.string.playback_device),
                    muted = state.playbackMuted,
                    selectedDevice = state.selectedOutputDevice,
                    devices = state.outputDevices,
                    onSelected = { onIntent(HomeStore.Intent.SelectOutputDevice(it)) },
                    onChangeMute = { onIntent(HomeStore.Intent.MutePlayback) },
                    modifier = Modifier.fillMaxWidth()
                )
            }


            // Takes 40% of the height the column offers it, leaving the rest for the button area
            // below.
            Waveform(
                amplitudes = state.streamAmplitudes,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f),
                barWidth = 15.dp,
            )

            // `weight(1f)` gives this box all the height left after the fixed-size children, so
            // the play buttons sit centered in the remaining space.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                PlayButtons(
                    isActive = state.playing,
                    isRecording = state.recordMode,
                    onListenClick = { onIntent(HomeStore.Intent.ListenClick) },
                    onRecordClick = { onIntent(HomeStore.Intent.RecordClick) },
                )
            }
        }
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun HomeContentPreview() = Preview { this.HomeContentPreview() }

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun BoxScope.HomeContentPreview() {

    // `showFeedbackAlert` is read only by `HomeContent`, so this preview draws the screen in its
    // playing state without the dialog.
    val state = HomeStore.State(playing = true, showFeedbackAlert = true)

    HomeScreenContent(
        state,
        onIntent = {},
        onEqualizerClick = {},
        onChangeThemeClick = {},
    )
}
