package collections

/**
 * Ring buffer whose array, head and tail are left open to the event loop that fills and drains
 * it; the array size stays a power of two.
 */
class ArrayQueue<T> {
    /**
     * Sixteen slots to start with, already a power of two.
     */
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var tail = 0
}
