package app.coroutines.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * This marker is compared by identity in restoreThreadContext. It is returned when the context
 * holds no thread context elements.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

@JvmField
internal val COUNT_ELEMENTS = CountElements

@JvmField
internal val FIND_ELEMENT = FindElement

@JvmField
internal val UPDATE_STATE = UpdateState

/**
 * @suppress **This an internal API and should not be used from general code.**
 */
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // oldState has one of three shapes from updateThreadContext: this marker, a ThreadState for
    // several elements, or the old value of a single element.
    if (oldState === NO_THREAD_ELEMENTS) {
        return
    } else if (oldState is ThreadState) {
        // restore in reverse order of the update
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
    } else {
        // slow-path -- we don't know which elements are affected so fold must iterate over them
        val element = context.fold(null, FIND_ELEMENT) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

/**
 * @suppress **This an internal API and should not be used from general code.**
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is a count or element the caller already computed, which skips the
    // counting fold.
    val state = oldState ?: context.fold(0, COUNT_ELEMENTS)!!
    return when (state) {
        // 0 means no elements and an Int means two or more. Anything else is the single element
        // itself.
        0 -> NO_THREAD_ELEMENTS
        is Int -> context.fold(ThreadState(context, state), UPDATE_STATE)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
