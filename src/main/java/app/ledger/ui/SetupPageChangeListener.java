package app.ledger.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import meen.apps.ledgermanager.android.SetupActivity;

/**
 * Keeps the setup screen's page indicator and back button in step with the pager's current page.
 */
public final class SetupPageChangeListener implements ViewPager.h_2 {
    public final SetupActivity activity;

    public SetupPageChangeListener(SetupActivity SetupActivity) {
        this.activity = SetupActivity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c(int position) {
        activity.updatePageIndicator(position);
        // The back button is only shown after the first page.
        activity.onBoardBackButton.setVisibility((position > 0 ? View.VISIBLE : View.INVISIBLE) );
    }

}
