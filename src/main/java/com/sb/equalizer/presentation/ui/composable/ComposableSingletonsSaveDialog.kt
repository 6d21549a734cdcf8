/*
 * Holds two shared composables for the save dialog. The first is the placeholder for the
 * profile-name field, drawn in the primary color at 80% opacity. The second is a preview that
 * shows SaveDialog already open, with an empty profile list and save and dismiss handlers that do
 * nothing.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.resources.AppRes
import com.sb.domain.entity.Profile

internal object `ComposableSingletons$SaveDialogKt` {
    // Placeholder text of the profile name field
    internal val namePlaceholder: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.new_profile_name),
            color = AppRes.colors.primary.copy(alpha = 0.8f),
            fontSize = 14.sp,
            style = AppRes.type.gilroy
        )
    }

    // Preview content
    internal val preview: @Composable BoxScope.() -> Unit = {
        SaveDialog(
            profiles = emptyList<Profile>(),
            showDialog = true,
            onSave = {},
            onDismiss = {}
        )
    }
}
