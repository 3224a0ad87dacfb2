package app.coroutines.eventloop

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Base of the event loop: a coroutine dispatcher.
 */
abstract class EventLoopBase : CoroutineDispatcher()
