/*
 * Creates the main-looper coroutine dispatcher from a handler whose messages are asynchronous
 * where the platform offers that, and falls back to an ordinary handler otherwise.
 */
package app.coroutines.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

/**
 * Any exception while building the handler or the dispatcher leaves this null instead of
 * propagating.
 */
internal val dispatcher: HandlerDispatcher? = kotlin.runCatching {
    createHandler(Looper.getMainLooper()).asCoroutineDispatcher(
        null
    )
}.getOrNull()

@Suppress("DEPRECATION")
fun createHandler(looper: Looper): Handler = when {
    // On API 28 and up, the static createAsync factory is called through reflection.
    Build.VERSION.SDK_INT >= 28 -> Handler::class.java
        .getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    else -> try {
        // Below 28, the hidden (Looper, Callback, Boolean) constructor is tried, with true asking
        // for async messages.
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.java
        ).newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        // Hidden async constructor absent, fall back to a plain handler.
        Handler(looper)
    }
}
