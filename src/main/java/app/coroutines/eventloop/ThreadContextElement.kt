package app.coroutines.eventloop

import kotlin.coroutines.CoroutineContext

/**
 * A context element that puts its state on the running thread: r sets it and returns the old
 * state, k puts that old state back.
 */
interface ThreadContextElement<S> : CoroutineContext.Element {
    fun r(context: CoroutineContext): S

    fun k(oldState: S)
}
