package setup;

/**
 * Called by DashboardActivity once its layout is set.
 */
public final class Initialize {

    // No-op: nothing in the caller shows what it sets up.
    public static void run() {
    }
}
