/*
 * Holds one shared label composable that shows the localized profile string from the core R
 * resources, in the secondary color at 10sp with the gilroy style.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.sb.core.R
import com.sb.core.resources.AppRes

internal object `ComposableSingletons$ProfilesDropDownMenuKt` {
    // "Profile" label
    internal val profileLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.profile),
            color = AppRes.colors.secondary,
            fontSize = 10.sp,
            style = AppRes.type.gilroy
        )
    }
}
