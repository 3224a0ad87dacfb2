package t7;

import coroutinesupport.CoroutineLauncher;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** The coroutine launch, blocking run and result check under the short names the app's bodies call. */
public final class o_2 {
    private o_2() {
    }

    public static Job z(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        return CoroutineLauncher.launch(scope, context, block, defaults);
    }

    public static Object E(Function2 block) {
        return CoroutineLauncher.runBlocking(block);
    }

    public static void M(Object result) {
        CoroutineLauncher.throwOnFailure(result);
    }
}
