/*
 * Dispatches taps on the dashboard's More screen, with the action fixed by the index given at
 * construction. Indexes 1, 2, 3, 8 and any unlisted value open AppConfig with an IntentTalk extra
 * that differs only in its first number. Index 0 opens AccountActivity, 4 only logs, 5 opens the
 * app's store page with a browser fallback, and 6 and 7 build a dialog and hand it to a background
 * coroutine. Every branch works through the owning MoreFragment, and the branches that call
 * requireContext or requireActivity throw if it is no longer attached.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.AccountActivity;
import meen.apps.ledgermanager.android.AppConfig;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DashboardMoreClickListener implements View.OnClickListener {
    /**
     * Values 0 to 8 have their own branch; any other value, including negatives, takes the last
     * AppConfig branch.
     */
    public final int index;
    /**
     * Supplies the context, resources and startActivity used by every branch.
     */
    public final MoreFragment owner;

    public DashboardMoreClickListener(MoreFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Used only by the browser fallback of index 5; it stays null unless the fragment still
        // has an activity at that point.
        String packageName = null;
        switch (this.index) {
            case 0:
                MoreFragment moreFragment = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // requireContext throws if the fragment is detached, unlike the getContext used by
                // the AppConfig branches.
                moreFragment.startActivity(new Intent(moreFragment.requireContext(), AccountActivity.class));
                return;
            case 1:
                MoreFragment moreFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment2, "this$0");
                // The extra's key is read from a string resource; only the first IntentTalk number
                // changes between this and the other AppConfig branches, here 5.
                moreFragment2.startActivity(new Intent(moreFragment2.getContext(), AppConfig.class).putExtra(moreFragment2.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(5, "", new DataType.EmptyDataPacket())));
                return;
            case 2:
                MoreFragment moreFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment3, "this$0");
                moreFragment3.startActivity(new Intent(moreFragment3.getContext(), AppConfig.class).putExtra(moreFragment3.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(7, "", new DataType.EmptyDataPacket())));
                return;
            case 3:
                MoreFragment moreFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment4, "this$0");
                moreFragment4.startActivity(new Intent(moreFragment4.getContext(), AppConfig.class).putExtra(moreFragment4.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(9, "", new DataType.EmptyDataPacket())));
                return;
            case 4:
                MoreFragment moreFragment5 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment5, "this$0");
                // This branch has no effect beyond the debug log.
                Log.d("DashboardMoreFragment", "jumpToRewards: Feature is not implemented yet.");
                return;
            case 5:
                MoreFragment moreFragment6 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment6, "this$0");
                Context hostContext = moreFragment6.getActivity();
                // With no host activity, the concatenation writes the text null after id=, and the
                // launch is still attempted.
                Uri uri = Uri.parse("market://details?id=" + (hostContext != null ? hostContext.getPackageName() : null));
                Intrinsics.checkNotNullExpressionValue(uri, "parse(\"market://details?….activity?.packageName}\")");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(1208483840);
                try {
                    // ActivityNotFoundException, raised when no app handles the market scheme,
                    // sends control to the browser fallback below; other exceptions propagate.
                    moreFragment6.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    // No store app installed, open the store page in a browser instead
                    Context fallbackContext = moreFragment6.getActivity();
                    if (fallbackContext != null) {
                        packageName = fallbackContext.getPackageName();
                    }
                    // packageName stays null when there is no context, so the link then ends in "null".
                    moreFragment6.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    return;
                }
            case 6:
                MoreFragment moreFragment7 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment7, "this$0");
                Dialog dialog = new Dialog(moreFragment7.requireContext());
                // Must come before setContentView, since a window feature cannot be requested once
                // content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    Resources resources = moreFragment7.getResources();
                    Resources.Theme theme = moreFragment7.requireActivity().getTheme();
                    // getWindow can return null, so both window changes are guarded; the rounded
                    // background is resolved against the activity theme.
                    window2.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                }
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    // Full screen width, with the height wrapping the content.
                    window3.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                dialog.setContentView(R.layout.dialog_day_of_week);
                View findViewById = dialog.findViewById(R.id.dialog_week_recyclerview);
                // Each lookup is checked right away, so a layout without this id fails here with
                // the quoted text rather than at the cast.
                Intrinsics.checkNotNullExpressionValue(findViewById, "weekDayDialog.findViewBy…dialog_week_recyclerview)");
                RecyclerView recyclerView = (RecyclerView) findViewById;
                View findViewById2 = dialog.findViewById(R.id.dialog_days_of_week_cancel_button);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "weekDayDialog.findViewBy…ys_of_week_cancel_button)");
                FrameLayout frameLayout = (FrameLayout) findViewById2;
                View findViewById3 = dialog.findViewById(R.id.dialog_days_of_week_ok_button);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "weekDayDialog.findViewBy…g_days_of_week_ok_button)");
                // GlobalScope with the IO dispatcher is not tied to the fragment's lifecycle, so
                // the coroutine keeps running after the fragment goes away; it receives the
                // fragment, a new DayOfWeek, both buttons, the list and the dialog.
                BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new FirstDayDialogCoroutine(moreFragment7, new DataType.DayOfWeek(), frameLayout, (FrameLayout) findViewById3, recyclerView, dialog, null));
                return;
            case 7:
                MoreFragment moreFragment8 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment8, "this$0");
                Dialog dialog2 = new Dialog(moreFragment8.requireContext());
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window4 = dialog2.getWindow();
                if (window4 != null) {
                    Resources resources2 = moreFragment8.getResources();
                    Resources.Theme theme2 = moreFragment8.requireActivity().getTheme();
                    window4.setBackgroundDrawable(resources2.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme2));
                }
                Window window5 = dialog2.getWindow();
                if (window5 != null) {
                    window5.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Same steps as the first-day dialog, with the time-format layout and ids.
                dialog2.setContentView(R.layout.dialog_time_format);
                View findViewById4 = dialog2.findViewById(R.id.dialog_time_format_recyclerview);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "timeFormatDialog.findVie…time_format_recyclerview)");
                RecyclerView recyclerView2 = (RecyclerView) findViewById4;
                View findViewById5 = dialog2.findViewById(R.id.dialog_time_format_cancel_button);
                Intrinsics.checkNotNullExpressionValue(findViewById5, "timeFormatDialog.findVie…ime_format_cancel_button)");
                FrameLayout frameLayout2 = (FrameLayout) findViewById5;
                View findViewById6 = dialog2.findViewById(R.id.dialog_time_format_ok_button);
                Intrinsics.checkNotNullExpressionValue(findViewById6, "timeFormatDialog.findVie…og_time_format_ok_button)");
                // Launched the same way as the first-day dialog, with a new TimeFormat and
                // TimeFormatLoader instead.
                BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new TimeFormatLoader(moreFragment8, new DataType.TimeFormat(), frameLayout2, (FrameLayout) findViewById6, recyclerView2, dialog2, null));
                return;
            case 8:
                MoreFragment moreFragment9 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment9, "this$0");
                // Same AppConfig launch as indexes 1 to 3, with 1 as the IntentTalk number.
                moreFragment9.startActivity(new Intent(moreFragment9.getContext(), AppConfig.class).putExtra(moreFragment9.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(1, "", new DataType.EmptyDataPacket())));
                return;
            default:
                MoreFragment moreFragment10 = this.owner;
                Intrinsics.checkNotNullParameter(moreFragment10, "this$0");
                // Reached by index 9 and any other unlisted value; same AppConfig launch, with 3
                // as the IntentTalk number.
                moreFragment10.startActivity(new Intent(moreFragment10.getContext(), AppConfig.class).putExtra(moreFragment10.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", new DataType.EmptyDataPacket())));
                return;
        }
    }
}
