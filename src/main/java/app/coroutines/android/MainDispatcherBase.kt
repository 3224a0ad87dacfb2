package app.coroutines.android

import android.os.Handler
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * The main-thread dispatcher type: kotlinx.coroutines' Handler-backed dispatcher.
 */
typealias MainDispatcherBase = HandlerDispatcher

/**
 * A dispatcher that posts to handler; with invokeImmediately it runs at once when already on the
 * handler's thread.
 */
fun MainHandlers(handler: Handler, name: String?, invokeImmediately: Boolean): MainDispatcherBase {
    val dispatcher = handler.asCoroutineDispatcher(name)
    return if (invokeImmediately) dispatcher.immediate else dispatcher
}
