package x6;

/** Kotlin's Unit under the short name the app's coroutine bodies use: the value a finished body returns. */
public final class f_2 {
    public static final f_2 a = new f_2();

    private f_2() {
    }
}
