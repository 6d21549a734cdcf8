/*
 * Declares how callers start coroutines in a given scope on the default, IO or main dispatcher or
 * one they supply, each taking an onError callback and returning the Job.
 */
package com.sb.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface CoroutineManager {
    fun launchDefault(
        scope: CoroutineScope,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job

    fun launchIO(
        scope: CoroutineScope,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job

    fun launchMain(
        scope: CoroutineScope,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job

    /**
     * Same contract as the other launchers, except the caller chooses the dispatcher.
     */
    fun launchCustom(
        scope: CoroutineScope,
        customDispatcher: CoroutineDispatcher,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job
}
