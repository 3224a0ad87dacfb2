/*
 * Updates the setup screen's page indicator and back button when the user selects a different
 * page, and ignores scroll events.
 */
package app.ledger.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import meen.apps.ledgermanager.android.SetupActivity;

public final class SetupPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The setup activity whose indicator and back button are updated.
     */
    public final SetupActivity activity;

    public SetupPageChangeListener(SetupActivity SetupActivity) {
        this.activity = SetupActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 hides the back button with INVISIBLE, so its space in the layout stays, while
        // position 2 shows it.
        activity.updatePageIndicator(position);
        // The back button is only shown after the first page.
        activity.onBoardBackButton.setVisibility((position > 0 ? View.VISIBLE : View.INVISIBLE) );
    }

}
