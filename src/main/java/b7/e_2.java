package b7;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The debug metadata that the app's coroutine bodies carry (class, file, lines, method). */
@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
    String c() default "";

    String f() default "";

    int[] l() default {};

    String m() default "";
}
