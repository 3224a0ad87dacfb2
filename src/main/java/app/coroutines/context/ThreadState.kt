package app.coroutines.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The old thread values of n context elements, kept in update order so they can be put back in
 * reverse.
 */
class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    /**
     * Counts the filled slots, from 0 up to n. Restoring walks the slots back from here.
     */
    var index = 0
}
