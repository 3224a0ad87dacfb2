package app.ledger.ui;

/**
 * Holds the constant that NoOpClickListener's first action reads.
 */
public final class ClickActionHost {
    /**
     * NoOpClickListener's first action reads this value, so changing it changes that action.
     */
    public static final int DEFAULT_VALUE = 0;

    private ClickActionHost() {
    }
}
