/*
 * Shows each value a shared flow emits as a long toast, with text from a composable provider; a
 * collector launched once stores the value in state, and the recomposition that follows shows it
 * and clears it.
 */
package com.sb.core.composable

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@Composable
fun <T> MessagesHandler(
    messageFlow: SharedFlow<T>,
    messageStringProvider: (@Composable (T) -> String?)
) {
    var message by remember { mutableStateOf<T?>(null) }

    val scope = rememberCoroutineScope()

    message?.let {
        Toast.makeText(LocalContext.current, messageStringProvider(it), Toast.LENGTH_LONG).show()

        // Clearing to null lets the next emission, even an equal value, change state and trigger
        // another toast.
        message = null
    }

    // The Unit key keeps the collector from restarting on recomposition.
    LaunchedEffect(Unit) {
        scope.launch {
            messageFlow.collect {
                message = it
            }
        }
    }
}
