/*
 * Handles taps on the settings screen through one listener whose action code is fixed at
 * construction. Actions 0, 5 and 6 build an untitled, rounded, full-width dialog for language,
 * theme or date format and look up its list and its cancel and OK buttons. They hand these, with
 * an empty data object, to a coroutine launched in GlobalScope on Dispatchers.Default; these
 * branches never call show themselves. Actions 1, 2, 7, 8 and the default start AppConfig with an
 * IntentTalk whose first value differs per action, action 4 opens the licenses screen, and action
 * 3 only writes a debug log.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import meen.apps.ledgermanager.android.AppConfig;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Single listener for the settings screen; action picks the branch, and any value above 8 falls to
 * the default branch.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; negative values, like values above 8, reach the default branch.
     */
    public final int action;
    /**
     * Supplies the context, resources, strings and startActivity for every branch.
     */
    public final MoreFragment moreFragment;

    public SettingsClickListener(MoreFragment moreFragment, int action) {
        this.action = action;
        this.moreFragment = moreFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // requireContext throws if the fragment is not attached, so a tap at that point
                // fails here before any dialog is built.
                Dialog dialog = new Dialog(moreFragment.requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                // A null window skips the background and the full-width layout; the dialog is
                // still built and passed on.
                if (window != null) {
                    Resources resources = moreFragment.getResources();
                    // The drawable is resolved against the activity's theme, not against the
                    // dialog's context.
                    Resources.Theme theme = moreFragment.requireActivity().getTheme();
                    window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The content is set after requestWindowFeature and the window setup; every dialog
                // in this class follows this order.
                dialog.setContentView(R.layout.dialog_language);
                View view1 = dialog.findViewById(R.id.dialog_language_recyclerview);
                Intrinsics.checkNotNullExpressionValue(view1, "languageDialog.findViewB\u2026og_language_recyclerview)");
                RecyclerView recyclerView = (RecyclerView) view1;
                View view2 = dialog.findViewById(R.id.dialog_language_cancel_button);
                Intrinsics.checkNotNullExpressionValue(view2, "languageDialog.findViewB\u2026g_language_cancel_button)");
                FrameLayout cancelButton = (FrameLayout) view2;
                View view3 = dialog.findViewById(R.id.dialog_language_ok_button);
                Intrinsics.checkNotNullExpressionValue(view3, "languageDialog.findViewB\u2026ialog_language_ok_button)");
                FrameLayout okButton = (FrameLayout) view3;
                // All three constructor arguments take their defaults.
                DataType.AppLocale empty = new DataType.AppLocale();
                // The coroutine runs on Dispatchers.Default and receives the dialog and its views,
                // while this branch returns at once. A launch in GlobalScope is not cancelled when
                // the fragment goes away.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                        new LanguageDialogCoroutine(moreFragment, empty, cancelButton, okButton, recyclerView, dialog, null));
                return;
            }
            case 1: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // getContext is used here rather than requireContext; the explicit target is
                // AppConfig.
                Intent intent = new Intent(moreFragment.getContext(), AppConfig.class);
                // The extra key comes from a string resource, so AppConfig must read the same key.
                // The first IntentTalk value is 6 here, while actions 2, 7, 8 and the default pass
                // 8, 0, 2 and 4, each with the same empty string and empty packet.
                intent.putExtra(moreFragment.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(6, "", new DataType.EmptyDataPacket()));
                moreFragment.startActivity(intent);
                return;
            }
            case 2: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                Intent intent = new Intent(moreFragment.getContext(), AppConfig.class);
                intent.putExtra(moreFragment.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(8, "", new DataType.EmptyDataPacket()));
                moreFragment.startActivity(intent);
                return;
            }
            case 3: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // Only logs; no screen or dialog opens for this action.
                Log.d("DashboardMoreFragment", "jumpToImport: Feature is not implemented yet.");
                return;
            }
            case 4: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // Opens the Play services licenses activity, which lists the open-source notices
                // bundled with the app.
                Intent intent = new Intent(moreFragment.requireContext(), OssLicensesMenuActivity.class);
                moreFragment.startActivity(intent);
                return;
            }
            case 5: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                Dialog dialog = new Dialog(moreFragment.requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    Resources resources = moreFragment.getResources();
                    Resources.Theme theme = moreFragment.requireActivity().getTheme();
                    window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Same dialog steps as action 0, with the theme layout and ids.
                dialog.setContentView(R.layout.dialog_theme);
                View view1 = dialog.findViewById(R.id.dialog_theme_recyclerview);
                Intrinsics.checkNotNullExpressionValue(view1, "themeDialog.findViewById\u2026ialog_theme_recyclerview)");
                RecyclerView recyclerView = (RecyclerView) view1;
                View view2 = dialog.findViewById(R.id.dialog_theme_cancel_button);
                Intrinsics.checkNotNullExpressionValue(view2, "themeDialog.findViewById\u2026alog_theme_cancel_button)");
                FrameLayout cancelButton = (FrameLayout) view2;
                View view3 = dialog.findViewById(R.id.dialog_theme_ok_button);
                Intrinsics.checkNotNullExpressionValue(view3, "themeDialog.findViewById\u2026d.dialog_theme_ok_button)");
                FrameLayout okButton = (FrameLayout) view3;
                // All five constructor arguments take their defaults.
                DataType.AppThemeV5 empty = new DataType.AppThemeV5();
                // The argument order differs: okButton comes before cancelButton here, the reverse
                // of the language and date format coroutines.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                        new ThemeDialogCoroutine(moreFragment, empty, okButton, cancelButton, recyclerView, dialog, null));
                return;
            }
            case 6: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                Dialog dialog = new Dialog(moreFragment.requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    Resources resources = moreFragment.getResources();
                    Resources.Theme theme = moreFragment.requireActivity().getTheme();
                    window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Same dialog steps again, with the date format layout and ids.
                dialog.setContentView(R.layout.dialog_date_format);
                View view1 = dialog.findViewById(R.id.dialog_date_format_recyclerview);
                Intrinsics.checkNotNullExpressionValue(view1, "dateFormatDialog.findVie\u2026date_format_recyclerview)");
                RecyclerView recyclerView = (RecyclerView) view1;
                View view2 = dialog.findViewById(R.id.dialog_date_format_cancel_button);
                Intrinsics.checkNotNullExpressionValue(view2, "dateFormatDialog.findVie\u2026ate_format_cancel_button)");
                FrameLayout cancelButton = (FrameLayout) view2;
                View view3 = dialog.findViewById(R.id.dialog_date_format_ok_button);
                Intrinsics.checkNotNullExpressionValue(view3, "dateFormatDialog.findVie\u2026og_date_format_ok_button)");
                FrameLayout okButton = (FrameLayout) view3;
                // Built with its no-argument constructor, like the empty objects in actions 0 and
                // 5, and handed to the coroutine.
                DataType.DateFormat dateFormat = new DataType.DateFormat();
                // Launched the same way as the language coroutine, with cancel passed before OK.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                        new DateFormatDialogTask(moreFragment, dateFormat, cancelButton, okButton, recyclerView, dialog, null));
                return;
            }
            case 7: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                Intent intent = new Intent(moreFragment.getContext(), AppConfig.class);
                // Action 7 passes 0 as the first IntentTalk value.
                intent.putExtra(moreFragment.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(0, "", new DataType.EmptyDataPacket()));
                moreFragment.startActivity(intent);
                return;
            }
            case 8: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                Intent intent = new Intent(moreFragment.getContext(), AppConfig.class);
                // Action 8 passes 2 as the first IntentTalk value.
                intent.putExtra(moreFragment.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(2, "", new DataType.EmptyDataPacket()));
                moreFragment.startActivity(intent);
                return;
            }
            default: {
                MoreFragment moreFragment = this.moreFragment;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // Every action without its own case lands here and opens AppConfig with first
                // value 4.
                Intent intent = new Intent(moreFragment.getContext(), AppConfig.class);
                intent.putExtra(moreFragment.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(4, "", new DataType.EmptyDataPacket()));
                moreFragment.startActivity(intent);
                return;
            }
        }
    }
}
