package f7;

import kotlin.jvm.functions.Function2;

/** Kotlin's two-argument function type as the app's coroutine bodies implement it: d is invoke. */
public interface p_2 extends Function2<Object, Object, Object> {
    Object d(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return d(first, second);
    }
}
