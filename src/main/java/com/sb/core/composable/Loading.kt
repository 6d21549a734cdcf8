/*
 * Shows a busy state: a secondary-coloured spinner centred in a box that fills its space.
 */
package com.sb.core.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sb.core.resources.AppRes

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // fillMaxSize comes after the caller's modifier, so the box fills its space and Center can
    // place the spinner in the middle of that area.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = AppRes.colors.secondary
        )
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun LoadingPreview() {
    Preview {
        Loading()
    }
}
