/*
 * Launches coroutines in a caller's scope on the Default, IO or Main dispatcher, or a given one,
 * all through launchCustom. launchCustom wraps the block so that failures go to onError instead of
 * propagating to the scope. The returned Job lets a caller cancel one launch alone.
 */
package com.sb.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts each block in scope on its dispatcher; a throwable goes to that launch's onError. */
class CoroutineManagerImpl : CoroutineManager {
    override fun launchDefault(scope: CoroutineScope, onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) =
        launchCustom(scope, Dispatchers.Default, onError, block)

    override fun launchIO(scope: CoroutineScope, onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) =
        launchCustom(scope, Dispatchers.IO, onError, block)

    override fun launchMain(scope: CoroutineScope, onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) =
        launchCustom(scope, Dispatchers.Main, onError, block)

    override fun launchCustom(
        scope: CoroutineScope,
        customDispatcher: CoroutineDispatcher,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(customDispatcher) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // onError runs inside the coroutine on the same dispatcher. The caught throwable does
            // not cancel the scope or sibling launches.
            onError(e)
        }
    }
}
