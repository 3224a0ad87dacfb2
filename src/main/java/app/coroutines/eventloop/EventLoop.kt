package app.coroutines.eventloop

import collections.ArrayQueue
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatcher base that runs unconfined tasks from its own queue.
 */
internal abstract class EventLoop : CoroutineDispatcher() {
    /**
     * Use count of this event loop; an unconfined use counts as `1 shl 32`, any other use as 1.
     */
    var useCount = 0L

    /**
     * Set once the loop has been used by a caller that is not unconfined;
     * only then does [decrementUseCount] shut the loop down.
     */
    var unconfined = false

    /**
     * Queue of unconfined tasks that are ready to be processed.
     */
    var queue: ArrayQueue<Task<*>>? = null

    /**
     * Processes the next unconfined task.
     *
     * Returns `0` if a task was run and [Long.MAX_VALUE] if there was none.
     */
    open fun processNextEvent(): Long {
        // Long.MAX_VALUE signals that nothing is queued. 0 means a task ran and the caller may ask
        // again.
        if (!processUnconfinedEvent()) return Long.MAX_VALUE
        return 0
    }

    open fun shutdown() {}

    /**
     * Adds a task to the unconfined queue.
     */
    fun dispatchUnconfined(task: Task<*>) {
        // The queue is created on the first dispatch, so a loop that never gets a task keeps it
        // null.
        val queue = this.queue ?: ArrayQueue<Task<*>>().also { this.queue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Masking wraps the tail only while the array size is a power of two, and doubling below
        // keeps it one.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // Tail meeting head right after an insert means the queue is full. Because it grows at
        // once, head == tail otherwise always means empty.
        if (queue.tail == head) {
            // the queue is full: move the tasks into an array twice the size, oldest first
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // For example, with size 8 and head 3, slots 3..7 go to 0..4 and slots 0..2 go to
            // 5..7, so the new tail is 8.
            elements.copyInto(newElements, startIndex = head)
            queue.elements.copyInto(
                newElements,
                destinationOffset = queue.elements.size - queue.head,
                endIndex = queue.head
            )
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    /**
     * Runs the oldest unconfined task, if any. Returns `true` if a task was run.
     */
    fun processUnconfinedEvent(): Boolean {
        val queue = this.queue ?: return false
        var task: Task<*>? = null
        val head = queue.head
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // Clears the slot so the queue keeps no reference to a task after handing it out.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            task = element as Task<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    /**
     * This is true only if at least one unconfined use is counted. One such use alone is 1 shl 32,
     * while any number of plain uses below 2^32 stays under it.
     */
    fun isUnconfinedLoopActive(): Boolean = useCount >= delta(unconfined = true)

    fun incrementUseCount(unconfined: Boolean) {
        useCount += delta(unconfined)
        if (!unconfined) this.unconfined = true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= delta(unconfined)
        // Waits until uses of both kinds are released. For example, one unconfined and one plain
        // use give 2^32 + 1, which reaches 0 only after both decrements.
        if (useCount > 0) return
        if (this.unconfined) shutdown()
    }

    fun delta(unconfined: Boolean) =
        if (unconfined) 1L shl 32 else 1L
}
