package com.sb.equalizer.presentation.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.sb.domain.entity.Profile
import com.sb.equalizer.presentation.component.EqualizerStore

/**
 * ComposableSingletons — for stabilized preview lambdas
 */
internal object ComposableSingletons {

    // Preview content of the equalizer screen
    internal val equalizerScreenPreview: @Composable BoxScope.() -> Unit = {
        val profile = Profile.preview()
        val frequencies = listOf(
            31 to 10f,
            63 to 8f,
            125 to 6f,
            250 to 4f,
            500 to 2f,
            1000 to 0f,
            2000 to -2f,
            4000 to -4f,
            8000 to -6f,
            16000 to -8f
        )

        val profiles = listOf<Profile>()
        val state = EqualizerStore.State(
            profile,
            profiles,
            frequencies,
            0f,
            false,
            true,
            true
        )

        EqualizerScreenContent(state, {})
    }
}
