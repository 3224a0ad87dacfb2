package app.coroutines.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object CountElements : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? = when (element) {
        is ThreadContextElement<*> -> {
            // Counts run 0, element, 2, 3 and so on. A second element finds the first one here
            // instead of an Int, and so becomes 1 + 1.
            val count = countOrElement as? Int ?: 1
            // with no element counted yet the element itself is passed on
            if (count == 0) element else count + 1
        }
        else -> countOrElement // not a thread context element
    }
}
