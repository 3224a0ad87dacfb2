package z6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Kotlin's Continuation under the short name the app's coroutine bodies use for it. A completion
 * handed in by the coroutine library is carried through {@link #of}.
 */
public interface d<T> extends Continuation<T> {
    static <T> d<T> of(Continuation<T> completion) {
        if (completion == null || completion instanceof d) {
            return (d<T>) completion;
        }
        return new d<T>() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(result);
            }
        };
    }
}
