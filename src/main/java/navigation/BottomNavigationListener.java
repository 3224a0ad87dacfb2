/*
 * Maps the four bottom-navigation item ids to the activity's four fragment fields and shows the
 * matching fragment. Returning true lets the view mark the item as selected. Any other id returns
 * false, and the selection stays as it was.
 */
package navigation;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import meen.apps.ledgermanager.android.DashboardActivity;
import meen.apps.ledgermanager.android.R;

/**
 * Switches the dashboard's four tabs: each bottom-navigation item shows its fragment in
 * fragment_container through DashboardActivity.showFragment.
 */
public final class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final DashboardActivity activity;

    public BottomNavigationListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // The fragment fields are read at each selection, so whatever the activity holds in them
        // at that moment is what appears.
        switch (item.getItemId()) {
            case R.id.menu_dashboard:
                this.activity.showFragment(this.activity.activityFragment);
                return true;
            case R.id.menu_overview:
                this.activity.showFragment(this.activity.overviewFragment);
                return true;
            case R.id.menu_ledger:
                this.activity.showFragment(this.activity.ledgerFragment);
                return true;
            case R.id.menu_more:
                this.activity.showFragment(this.activity.moreFragment);
                return true;
            default:
                return false;
        }
    }
}
