/*
 * Builds the More screen. onCreateView grabs the FirebaseAuth instance and inflates fragment_more.
 * onViewCreated then looks up every dashboard row and value text into public fields, labels the
 * sign-in button from the current user, and attaches click listeners that each receive this
 * fragment. Between the lookups and the listener wiring, it launches a MoreFragmentDataLoader in
 * GlobalScope on the IO dispatcher and passes it this fragment. That job is not tied to the
 * fragment's lifecycle, and because Android views may only be touched on the main thread, anything
 * it displays has to be posted back to that thread.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MoreFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public static final int CLASS_INIT = 0;

    /**
     * These view and state fields are public so the listeners and the loader, which are all handed
     * this fragment, can reach them. Each view field is null until onViewCreated assigns it and is
     * reassigned whenever a new view is created.
     */
    public TextView userInfoName;
    public Button userSignInButton;
    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated, so the
     * current-user check there finds it set.
     */
    public FirebaseAuth firebaseAuth;
    public DataType.UserData userData;

    // appearance settings
    public ConstraintLayout appearanceFirstDayLayout;
    public ConstraintLayout appearanceLanguageLayout;
    public ConstraintLayout appearanceThemeLayout;
    public ConstraintLayout appearanceDateFormatLayout;
    public ConstraintLayout appearanceTimeFormatLayout;
    public TextView appearanceFirstDayValue;
    public TextView appearanceLanguageValue;
    public TextView appearanceThemeValue;
    public TextView appearanceDateFormatValue;
    public TextView appearanceTimeFormatValue;

    // data management
    public ConstraintLayout ledgerAccountGroupsLayout;
    public ConstraintLayout ledgerAccountsLayout;
    public ConstraintLayout txnIncomeCategoryLayout;
    public ConstraintLayout txnExpenseCategoryLayout;
    public ConstraintLayout txnExchangeCategoryLayout;
    public ConstraintLayout valueUnitPrimaryLayout;
    public ConstraintLayout valueUnitCommonLayout;
    public ConstraintLayout valueUnitCustomLayout;
    public ConstraintLayout dataBackupLayout;
    public ConstraintLayout dataRestoreLayout;
    public ConstraintLayout dataImportLayout;

    // other settings dashboard
    public ConstraintLayout otherRewardsLayout;
    public ConstraintLayout otherLicensesLayout;
    public ConstraintLayout otherFeedbackLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        firebaseAuth = FirebaseAuth.getInstance();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would try to give the view a second parent.
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // reference views
        // top dashboard layout
        userInfoName = view.findViewById(R.id.user_info_name_text);
        userSignInButton = view.findViewById(R.id.user_login_button);

        // The label depends only on whether getCurrentUser() is null. The name text is set only in
        // the non-null branch, so a signed-out user sees whatever the layout text holds.
        if (firebaseAuth.getCurrentUser() == null) {
            userSignInButton.setText("Login");
        } else {
            userSignInButton.setText("Manage");
            // getCurrentUser() is read again here, and getDisplayName() can return null; a null
            // either way makes the TextView show empty text.
            userInfoName.setText(firebaseAuth.getCurrentUser() != null ? firebaseAuth.getCurrentUser().getDisplayName() : null);
        }

        // The label is computed once per view creation, so a sign-in or sign-out that happens
        // while this view exists is not reflected until onViewCreated runs again.
        userSignInButton.setOnClickListener(new DashboardMoreClickListener(this, 0));

        // appearance settings
        appearanceLanguageLayout = view.findViewById(R.id.more_appearance_language_layout);
        appearanceLanguageValue = view.findViewById(R.id.more_appearance_language_value);
        appearanceThemeLayout = view.findViewById(R.id.more_appearance_theme_layout);
        appearanceThemeValue = view.findViewById(R.id.more_appearance_theme_value);
        appearanceFirstDayLayout = view.findViewById(R.id.more_appearance_first_day_layout);
        appearanceFirstDayValue = view.findViewById(R.id.more_appearance_first_day_value);
        appearanceDateFormatLayout = view.findViewById(R.id.more_appearance_date_format_layout);
        appearanceDateFormatValue = view.findViewById(R.id.more_appearance_date_format_value);
        appearanceTimeFormatLayout = view.findViewById(R.id.more_appearance_time_format_layout);
        appearanceTimeFormatValue = view.findViewById(R.id.more_appearance_time_format_value);

        // data management
        ledgerAccountGroupsLayout = view.findViewById(R.id.more_ledger_account_groups_layout);
        ledgerAccountsLayout = view.findViewById(R.id.more_ledger_accounts_layout);
        txnIncomeCategoryLayout = view.findViewById(R.id.more_txn_income_cat_layout);
        txnExpenseCategoryLayout = view.findViewById(R.id.more_txn_expense_cat_layout);
        txnExchangeCategoryLayout = view.findViewById(R.id.more_txn_xchange_cat_layout);
        valueUnitPrimaryLayout = view.findViewById(R.id.more_value_unit_primary_layout);
        valueUnitCommonLayout = view.findViewById(R.id.more_other_common_units_layout);
        valueUnitCustomLayout = view.findViewById(R.id.more_custom_units_layout);
        dataBackupLayout = view.findViewById(R.id.more_ledger_data_backup_layout);
        dataRestoreLayout = view.findViewById(R.id.more_ledger_data_restore_layout);
        dataImportLayout = view.findViewById(R.id.more_ledger_data_import_layout);

        // other settings dashboard
        otherRewardsLayout = view.findViewById(R.id.more_rewards_layout);
        otherLicensesLayout = view.findViewById(R.id.more_licenses_layout);
        // This is the last lookup; the background load launched next is given this fragment only
        // after every field above has been assigned.
        otherFeedbackLayout = view.findViewById(R.id.more_feedback_layout);

        // start background loading in a coroutine
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> { new MoreFragmentDataLoader(this).load((CoroutineScope) scope); return Unit.INSTANCE; });

        // app version
        final TextView appVersionText = view.findViewById(R.id.settings_app_version_text);
        // The version shown is a fixed literal rather than something read from package info, so it
        // has to be edited by hand to change.
        appVersionText.setText("0.16.9-RELEASE");

        // setup setting item layout click listeners
        // appearance settings
        appearanceLanguageLayout.setOnClickListener(new SettingsClickListener(this, 0));
        // Each row gets either a SettingsClickListener or a DashboardMoreClickListener plus a
        // number. Across the twenty listeners in this method, each class receives every number
        // from 0 to 9 exactly once, so a number alone does not tell which row a listener belongs
        // to.
        appearanceThemeLayout.setOnClickListener(new SettingsClickListener(this, 5));
        appearanceFirstDayLayout.setOnClickListener(new DashboardMoreClickListener(this, 6));
        appearanceDateFormatLayout.setOnClickListener(new SettingsClickListener(this, 6));
        appearanceTimeFormatLayout.setOnClickListener(new DashboardMoreClickListener(this, 7));

        // data management
        ledgerAccountGroupsLayout.setOnClickListener(new SettingsClickListener(this, 7));
        ledgerAccountsLayout.setOnClickListener(new DashboardMoreClickListener(this, 8));
        txnIncomeCategoryLayout.setOnClickListener(new SettingsClickListener(this, 8));
        txnExpenseCategoryLayout.setOnClickListener(new DashboardMoreClickListener(this, 9));
        txnExchangeCategoryLayout.setOnClickListener(new SettingsClickListener(this, 9));
        valueUnitPrimaryLayout.setOnClickListener(new DashboardMoreClickListener(this, 1));
        valueUnitCommonLayout.setOnClickListener(new SettingsClickListener(this, 1));
        valueUnitCustomLayout.setOnClickListener(new DashboardMoreClickListener(this, 2));
        dataBackupLayout.setOnClickListener(new SettingsClickListener(this, 2));
        dataRestoreLayout.setOnClickListener(new DashboardMoreClickListener(this, 3));
        dataImportLayout.setOnClickListener(new SettingsClickListener(this, 3));

        // other settings dashboard
        otherRewardsLayout.setOnClickListener(new DashboardMoreClickListener(this, 4));
        otherLicensesLayout.setOnClickListener(new SettingsClickListener(this, 4));
        otherFeedbackLayout.setOnClickListener(new DashboardMoreClickListener(this, 5));
    }
}
