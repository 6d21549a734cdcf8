/*
 * Starts block once on entering composition; the constant Unit key stops recomposition from
 * restarting it.
 */
package com.sb.core.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import kotlinx.coroutines.CoroutineScope

@Composable
fun Launched(block: suspend CoroutineScope.() -> Unit) {
    LaunchedEffect(Unit, block)
}
