/*
 * Hosts the main screen: one fragment container that a bottom navigation bar switches among four
 * fragments created in onCreate. onCreate reads the user data JSON, applies the stored theme and
 * settings, records the theme resource id and runs Initialize. It then shows the dashboard
 * fragment first and hands the activity to BottomNavigationListener. Each onResume rereads the
 * same file and recreates the activity when the stored theme differs from the recorded one, so
 * theme changes made elsewhere take effect on return.
 */
package meen.apps.ledgermanager.android;

import com.google.gson.Gson;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import navigation.BottomNavigationListener;
import setup.Initialize;
import storage.FileStore;
import app.ledger.ui.DashboardFragment;
import app.ledger.ui.LedgerFragment;
import app.ledger.ui.MoreFragment;
import app.ledger.ui.OverviewFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardActivity extends AppCompatActivity
{
    public DataType.UserData userData;
    public DashboardFragment activityFragment;
    public OverviewFragment overviewFragment;
    public LedgerFragment ledgerFragment;
    public MoreFragment moreFragment;
    public int appThemeResId;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Replaces whatever fragment sits in fragment_container. commit is asynchronous, so the swap
     * happens on a later main-thread pass, and committing after state has been saved throws
     * IllegalStateException.
     */
    public final FragmentTransaction showFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
        return transaction;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        String userDataAccount = this.getResources().getString(R.string.user_data_account);
        Intrinsics.checkNotNullExpressionValue(userDataAccount, "resources.getString(R.string.user_data_account)");
        String packageName = this.getPackageName();
        // The file is read before the theme id is captured below, since that id comes from this
        // object.
        this.userData = (DataType.UserData) Utils.readJson(new File(Utils.buildPath("/data/data/", packageName, "/", userDataAccount, "/")), gson,
                DataType.UserData.class, "Gson().fromJson(Utils().\u2026ype.UserData::class.java)");
        (new FileStore()).applyTheme(this);
        (new FileStore()).applySettings(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DataType.UserData currentUserData = this.userData;
        if (currentUserData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userData");
            throw null;
        }

        // Remembered so onResume can compare it with freshly read data; for example, a recorded id
        // A against a reloaded id B triggers recreate.
        this.appThemeResId = currentUserData.getAppTheme().getThemeResourceId();
        this.setContentView(R.layout.activity_main);
        Initialize.run();
        this.activityFragment = new DashboardFragment();
        this.overviewFragment = new OverviewFragment();
        this.ledgerFragment = new LedgerFragment();
        this.moreFragment = new MoreFragment();
        DashboardFragment fragment = this.activityFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityFragment");
            throw null;
        }

        // The dashboard fragment is the initial tab; the other three are created now but not
        // shown.
        this.showFragment(fragment);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.action_bar_title_activity));
        }

        // BottomNavigationListener receives the whole activity, which gives it the four public
        // fragment fields and showFragment.
        View bottomNavigation = this.findViewById(R.id.bottom_navigation);
        Intrinsics.checkNotNullExpressionValue(bottomNavigation, "findViewById(R.id.bottom_navigation)");
        ((BottomNavigationView)bottomNavigation).setOnNavigationItemSelectedListener(new BottomNavigationListener(this));
    }

    @Override
    public final void onResume() {
        Gson gson = new Gson();
        String userDataAccount = this.getResources().getString(R.string.user_data_account);
        Intrinsics.checkNotNullExpressionValue(userDataAccount, "resources.getString(R.string.user_data_account)");
        String packageName = this.getPackageName();
        DataType.UserData loadedUserData = this.userData = (DataType.UserData) Utils.readJson(new File(Utils.buildPath("/data/data/", packageName, "/", userDataAccount,
                "/")), gson, DataType.UserData.class, "Gson().fromJson(Utils().\u2026ype.UserData::class.java)");

        // onResume also runs right after onCreate; with the file unchanged the ids match and
        // nothing is recreated. After a theme change elsewhere, the mismatch reapplies the theme
        // and recreate() rebuilds the activity, whose onCreate then records the new id.
        if (this.appThemeResId != loadedUserData.getAppTheme().getThemeResourceId()) {
            (new FileStore()).applyTheme(this);
            this.recreate();
        }

        (new FileStore()).applySettings(this);
        super.onResume();
    }
}
