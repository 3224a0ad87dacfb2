package t;

import checks.NullChecks;

/**
 * The short names of the same null checks that the app's Java calls through {@code t.d}: k checks
 * an expression value, l a parameter, A reports an uninitialised property and b compares.
 */
public final class d {
    private d() {
    }

    public static void k(Object value, String expression) {
        NullChecks.checkNotNullExpressionValue(value, expression);
    }

    public static void l(Object value, String name) {
        NullChecks.checkNotNullParameter(value, name);
    }

    public static void A(String name) {
        NullChecks.throwUninitializedPropertyAccessException(name);
    }

    public static boolean b(Object first, Object second) {
        return NullChecks.areEqual(first, second);
    }
}
