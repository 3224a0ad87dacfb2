package app.coroutines.eventloop

/**
 * A unit of work queued on the event loop.
 */
abstract class Task<T> : Runnable
