/*
 * Builds the root screen, which asks for audio permissions and then shows either the navigation
 * stack or a permission prompt, driven by the root store's state. While the state is Progress, it
 * asks for audio recording permission, plus external storage write below Android R. The shared
 * result callback turns the answers into PermissionsGranted or PermissionsDenied intents. Once the
 * state is Ready, the code applies the theme and bar colours and picks the child stack or the
 * prompt by hasPermissions.
 */
package com.sb.recordequalizer.root

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.slide
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sb.core.composable.Launched
import com.sb.core.resources.AppRes
import com.sb.core.resources.theme.EqualizerTheme
import com.sb.recordequalizer.root.component.RootComponent
import com.sb.recordequalizer.root.component.RootStore

@Composable
fun RootContent(
    component: RootComponent,
    modifier: Modifier = Modifier,
    onProgressChange: (Boolean) -> Unit = {}
) {
    val contract = ActivityResultContracts.RequestMultiplePermissions()
    // Keyed on component, so the callback is rebuilt only when the component changes. It grants
    // only when the map is non-empty and every value is true, so {RECORD_AUDIO=true,
    // WRITE_EXTERNAL_STORAGE=false} or an empty map dispatches PermissionsDenied.
    val onResult = remember(component) {
        { statuses: Map<String, Boolean> ->
            if (statuses.isNotEmpty() && statuses.all { it.value }) {
                component.rootStore.dispatchIntent(RootStore.Intent.PermissionsGranted)
            } else {
                component.rootStore.dispatchIntent(RootStore.Intent.PermissionsDenied)
            }
        }
    }
    // The same launcher serves the Progress branch and RequestPermissionContent, so both routes
    // report through onResult.
    val launcher = rememberLauncherForActivityResult(contract, onResult)

    // Reading the delegated state makes this composable recompose on each store state change.
    val state by component.rootStore.state.subscribeAsState()

    when (state) {
        RootStore.State.Progress -> {
            // Called during composition, so it runs again on each recomposition while the state
            // stays Progress.
            onProgressChange(true)

            val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO)
            // On API 29, below R (30), two permissions are requested; on API 30 and up only
            // RECORD_AUDIO is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            Launched { launcher.launch(permissions.toTypedArray()) }
        }

        is RootStore.State.Ready -> {
            onProgressChange(false)

            // The explicit cast is needed because state is a delegated property, which Kotlin
            // cannot smart-cast after the is check.
            EqualizerTheme((state as RootStore.State.Ready).colorUiType) {
                // Both bars take the theme background, so they follow the chosen colorUiType.
                with(rememberSystemUiController()) {
                    setStatusBarColor(color = AppRes.colors.background)
                    setNavigationBarColor(color = AppRes.colors.background)
                }

                // System-bar and IME insets keep the content clear of the bars and the on-screen
                // keyboard.
                Surface(
                    modifier = modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars)
                        .windowInsetsPadding(WindowInsets.ime),
                    color = AppRes.colors.background
                ) {
                    // When permissions are missing, the prompt reuses the launcher, so a later
                    // grant dispatches PermissionsGranted through onResult.
                    if ((state as RootStore.State.Ready).hasPermissions)
                        // The content is the Java-held lambda: Home -> HomeContent, Equalizer -> EqualizerContent.
                        Children(
                            stack = component.stack,
                            modifier = Modifier.fillMaxSize(),
                            animation = stackAnimation(slide(orientation = Orientation.Horizontal)),
                            content = erased(`ComposableSingletons$RootContentKt`.INSTANCE.getChildContent()),
                        )
                    else
                        RequestPermissionContent(permissionRequestLauncher = launcher)
                }
            }
        }
    }
}

/** Passes a Java-held composable lambda on as a Kotlin composable function type. */
@Suppress("UNCHECKED_CAST")
private fun <T> erased(lambda: Any): T = lambda as T
