package app.coroutines.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object UpdateState : (ThreadState, CoroutineContext.Element) -> ThreadState {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST") val e = element as ThreadContextElement<Any?>
            // The value returned by updateThreadContext is kept as the old value that
            // restoreThreadContext later passes back to the element.
            val oldValue = e.updateThreadContext(state.context)
            state.elements[state.index] = e
            // The arrays are sized by the element count, so index stays in bounds as long as this
            // is the context that was counted.
            state.values[state.index++] = oldValue
        }
        return state
    }
}
