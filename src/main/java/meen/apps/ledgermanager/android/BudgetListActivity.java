/*
 * Shows the current month's category budgets as a vertical scrolling list. onCreate applies the
 * stored theme before inflating the layout and attaches click handlers to the title bar's back and
 * add-budget buttons. It then loads budgets for a year-month key through BudgetLoader, reads the
 * user data JSON and measures the screen, and hands all three to a BudgetAdapter. All of this
 * happens once in onCreate; nothing refreshes the list on resume.
 */
package meen.apps.ledgermanager.android;

import com.google.gson.Gson;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import androidx.appcompat.app.AppCompatActivity;
import storage.FileStore;
import app.ledger.ui.ScreenActionClickListener;
import app.ledger.ui.BudgetAdapter;
import app.ledger.ui.BudgetLoader;
import app.ledger.ui.ClickHandler;
import kotlin.jvm.internal.Intrinsics;

public final class BudgetListActivity extends AppCompatActivity {
    public RecyclerView budgetListRecyclerView;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        (new FileStore()).applyTheme(this);
        this.setContentView(R.layout.activity_budget_list);
        View budgetListBackButton = this.findViewById(R.id.page_title_back_button);
        Intrinsics.checkNotNullExpressionValue(budgetListBackButton, "findViewById(R.id.page_title_back_button)");
        ((FrameLayout)budgetListBackButton).setOnClickListener(new ClickHandler(this, 11));
        View addBudgetButton = this.findViewById(R.id.page_title_add_budget_button);
        Intrinsics.checkNotNullExpressionValue(addBudgetButton, "findViewById(R.id.page_title_add_budget_button)");
        ((ImageButton)addBudgetButton).setOnClickListener(new ScreenActionClickListener(this, 9));
        View budgetListView = this.findViewById(R.id.budget_list_recyclerview);
        Intrinsics.checkNotNullExpressionValue(budgetListView, "findViewById(R.id.budget_list_recyclerview)");
        this.budgetListRecyclerView = (RecyclerView)budgetListView;
        Calendar todaysDate = Calendar.getInstance();
        todaysDate.add(Calendar.MONTH, 0);
        String year = String.valueOf(todaysDate.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1; for example, MONTH 2 gives "3", which is
        // then padded to "03", so the key is the year digits followed by exactly two month digits.
        String month = String.valueOf(todaysDate.get(Calendar.MONTH) + 1);
        String yearMonth = Utils.concat(year, month.length() == 1 ? Utils.concat("0", month) : month);
        // Budgets are fetched for that year-month key only, so the list covers the current month.
        BudgetLoader budgetLoader = new BudgetLoader(this, yearMonth);
        ArrayList<DataType.TxnCategoryBudget> budgets = budgetLoader.getBudgets();
        DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
        Gson gson = new Gson();
        String userDataAccount = this.getResources().getString(R.string.user_data_account);
        Intrinsics.checkNotNullExpressionValue(userDataAccount, "resources.getString(R.string.user_data_account)");
        // User data is read from under the app's private data directory, in a folder named by the
        // user_data_account string resource.
        String userDataPath = Utils.buildPath("/data/data/", this.getPackageName(), "/", userDataAccount, "/");
        DataType.UserData userData = (DataType.UserData) Utils.readJson(new File(userDataPath), gson, DataType.UserData.class,
                "Gson().fromJson(Utils().\u2026ype.UserData::class.java)");
        // Before Android R, metrics come from the window manager's default display via getMetrics.
        // From R on, they come from the activity's display via getRealMetrics. If no display is
        // available, the metrics keep their zero defaults and reach the adapter unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            WindowManager windowManager = this.getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(screenDisplayMetrics);
                }
            }
        } else {
            Display display = this.getDisplay();
            if (display != null) {
                display.getRealMetrics(screenDisplayMetrics);
            }
        }

        BudgetAdapter budgetAdapter = new BudgetAdapter(this, budgets, screenDisplayMetrics, userData);
        RecyclerView recyclerView = this.budgetListRecyclerView;
        // The field was set earlier in this method, so this guard does not fire here; it throws
        // UninitializedPropertyAccessException only if the field is unset.
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("budgetListRecyclerView");
            throw null;
        }

        // The layout is vertical and not reversed, and the adapter is attached right after it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView = this.budgetListRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("budgetListRecyclerView");
            throw null;
        }

        recyclerView.setAdapter(budgetAdapter);
    }
}
