/*
 * Click listener whose behaviour is chosen by an action code. The three shared instances cover
 * codes 0 to 2, and no code changes any state.
 */
package app.ledger.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The instances hold nothing but their code, so one instance can be set on many views.
     */
    public static final NoOpClickListener FIRST = new NoOpClickListener(0);
    public static final NoOpClickListener SECOND = new NoOpClickListener(1);
    public static final NoOpClickListener THIRD = new NoOpClickListener(2);

    @Override
    public final void onClick(View view) {
        // Any code other than 0 returns at once.
        switch (action) {
            default:
                return;
            case 0: {
                // Only reads the static field; no other action is taken.
                int defaultValue = ClickActionHost.DEFAULT_VALUE;
                return;
            }
        }
    }

    public NoOpClickListener(int action) {
        this.action = action;
    }
}
