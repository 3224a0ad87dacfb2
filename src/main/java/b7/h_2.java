package b7;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Kotlin's suspend lambda in the form the app's coroutine bodies extend: b creates a copy of the
 * body for a new coroutine (taking the completion as a z6.d or as a plain Continuation) and i runs it.
 */
public abstract class h_2 extends ContinuationImpl implements z6.d<Object> {
    public h_2(Continuation<?> completion) {
        super((Continuation<Object>) completion);
    }

    public z6.d b(Object value, z6.d<?> completion) {
        return z6.d.of((Continuation) b(value, (Continuation<?>) completion));
    }

    public Continuation<Unit> b(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) b(value, z6.d.of(completion));
    }

    public abstract Object i(Object result);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return b(value, (Continuation<?>) completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return i(result);
    }
}
