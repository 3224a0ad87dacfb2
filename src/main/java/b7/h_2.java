package b7;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Kotlin's suspend lambda in the form the app's coroutine bodies extend: b creates a copy of the
 * body for a new coroutine and i runs it.
 */
public abstract class h_2 extends SuspendLambda implements z6.d<Object> {
    public h_2(z6.d<?> completion) {
        super(2, (Continuation<Object>) (Continuation) completion);
    }

    public abstract z6.d b(Object value, z6.d<?> completion);

    public abstract Object i(Object result);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) b(value, z6.d.of(completion));
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return i(result);
    }
}
