/*
 * Opens an editor dialog for a category or sub-category row when its edit button is clicked. kind
 * picks the branch: 0 treats adapter and item as CategoryAdapter and TxnCategoryData, any other
 * value as SubCategoryAdapter and TxnSubCategoryData, and a mismatched pair throws
 * ClassCastException. Inside each branch the adapter's mode, 1, 2 or 3, picks one of three
 * near-identical dialogs that differ only in the codes given to DialogDismissListener and the
 * confirm listener; any other mode returns without a dialog. Each dialog is pre-filled with the
 * item's current name.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class EditDialogClickListener implements View.OnClickListener {
    /**
     * 0 selects the category branch; every other value falls to the sub-category branch.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * Typed as Object because its concrete type depends on kind; onClick casts it to match.
     */
    public final Object item;
    /**
     * Adapter position captured when the row was bound, handed unchanged to the confirm listener.
     */
    public final int position;

    public EditDialogClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The casts run before the null checks, so a null adapter or item passes the cast
                // and is then rejected by the Kotlin check, which throws.
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.adapter;
                DataType.TxnCategoryData txnCategoryData = (DataType.TxnCategoryData) this.item;
                Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(txnCategoryData, "$categoryDataModel");
                // Modes 1 and 3 fill dialog, okButton and confirmListener and fall through to the
                // shared tail at the end of this case; mode 2 wires up and shows its own dialog
                // and returns early.
                int mode = categoryAdapter.mode;
                Dialog dialog;
                View okButton;
                CategoryConfirmClickListener confirmListener;
                if (mode == 1) {
                    // Built on the adapter's context, and the background drawable is resolved
                    // against that same context's theme.
                    dialog = new Dialog(categoryAdapter.context);
                    // Window.FEATURE_NO_TITLE must be requested before
                    // setContentView, otherwise requestWindowFeature throws.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    // getWindow can return null; the rounded background and the full-width setting
                    // are then skipped, but the dialog is still filled and shown.
                    if (window != null) {
                        Resources resources = categoryAdapter.context.getResources();
                        Resources.Theme theme = categoryAdapter.context.getTheme();
                        window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // The window takes full width and content height; this is
                        // applied before setContentView so the layout is measured at full width.
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // All three category variants inflate this same layout; only the listener
                    // codes set below differ.
                    dialog.setContentView(R.layout.dialog_editor_category);
                    View nameView = dialog.findViewById(R.id.dialog_editor_category_name);
                    Intrinsics.checkNotNullExpressionValue(nameView, "incomeEditDialog.findVie\u2026log_editor_category_name)");
                    EditText editText = (EditText) nameView;
                    View cancelView = dialog.findViewById(R.id.dialog_editor_category_cancel_button);
                    Intrinsics.checkNotNullExpressionValue(cancelView, "incomeEditDialog.findVie\u2026r_category_cancel_button)");
                    View cancelButton = (FrameLayout) cancelView;
                    View okView = dialog.findViewById(R.id.dialog_editor_category_ok_button);
                    Intrinsics.checkNotNullExpressionValue(okView, "incomeEditDialog.findVie\u2026ditor_category_ok_button)");
                    okButton = (FrameLayout) okView;
                    // The field starts with the current name so the user edits it rather than
                    // retyping it, and requestFocus places input in that field.
                    editText.setText(Editable.Factory.getInstance().newEditable(txnCategoryData.getTxn_category_name()));
                    editText.requestFocus();
                    // Cancel code 3 belongs to this variant; modes 2 and 3 pass 4 and 5.
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 3));
                    // Confirm kind is 0 here, 1 for mode 2 and 2 for mode 3. The EditText itself
                    // is passed rather than a copy of its text, so the listener can read whatever
                    // the field holds when OK is pressed.
                    confirmListener = new CategoryConfirmClickListener(editText, txnCategoryData, categoryAdapter, position, dialog, 0);
                } else {
                    if (mode == 2) {
                        // Same setup as mode 1, but with cancel code 4 and confirm kind 1; unlike
                        // the other two modes, it attaches the OK listener and shows the dialog
                        // here instead of in the shared tail.
                        Dialog expenseEditDialog = new Dialog(categoryAdapter.context);
                        expenseEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window = expenseEditDialog.getWindow();
                        if (window != null) {
                            Resources resources = categoryAdapter.context.getResources();
                            Resources.Theme theme = categoryAdapter.context.getTheme();
                            window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                        }
                        Window window2 = expenseEditDialog.getWindow();
                        if (window2 != null) {
                            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        expenseEditDialog.setContentView(R.layout.dialog_editor_category);
                        View nameView = expenseEditDialog.findViewById(R.id.dialog_editor_category_name);
                        Intrinsics.checkNotNullExpressionValue(nameView, "expenseEditDialog.findVi\u2026log_editor_category_name)");
                        EditText editText = (EditText) nameView;
                        View cancelView = expenseEditDialog.findViewById(R.id.dialog_editor_category_cancel_button);
                        Intrinsics.checkNotNullExpressionValue(cancelView, "expenseEditDialog.findVi\u2026r_category_cancel_button)");
                        View cancelButton = (FrameLayout) cancelView;
                        View okView = expenseEditDialog.findViewById(R.id.dialog_editor_category_ok_button);
                        Intrinsics.checkNotNullExpressionValue(okView, "expenseEditDialog.findVi\u2026ditor_category_ok_button)");
                        View expenseOkButton = (FrameLayout) okView;
                        editText.setText(Editable.Factory.getInstance().newEditable(txnCategoryData.getTxn_category_name()));
                        editText.requestFocus();
                        cancelButton.setOnClickListener(new DialogDismissListener(expenseEditDialog, 4));
                        expenseOkButton.setOnClickListener(new CategoryConfirmClickListener(editText, txnCategoryData, categoryAdapter, position, expenseEditDialog, 1));
                        expenseEditDialog.show();
                        return;
                    }
                    // Reached only when mode is neither 1 nor 2; any value other than 3, such as
                    // 0, leaves without creating a dialog.
                    if (mode != 3) {
                        return;
                    }
                    // Mode 3: cancel code 5 and confirm kind 2, otherwise the same steps as mode
                    // 1.
                    dialog = new Dialog(categoryAdapter.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        Resources resources = categoryAdapter.context.getResources();
                        Resources.Theme theme = categoryAdapter.context.getTheme();
                        window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    dialog.setContentView(R.layout.dialog_editor_category);
                    View nameView = dialog.findViewById(R.id.dialog_editor_category_name);
                    Intrinsics.checkNotNullExpressionValue(nameView, "exchangeEditDialog.findV\u2026log_editor_category_name)");
                    EditText editText = (EditText) nameView;
                    View cancelView = dialog.findViewById(R.id.dialog_editor_category_cancel_button);
                    Intrinsics.checkNotNullExpressionValue(cancelView, "exchangeEditDialog.findV\u2026r_category_cancel_button)");
                    View cancelButton = (FrameLayout) cancelView;
                    View okView = dialog.findViewById(R.id.dialog_editor_category_ok_button);
                    Intrinsics.checkNotNullExpressionValue(okView, "exchangeEditDialog.findV\u2026ditor_category_ok_button)");
                    okButton = (FrameLayout) okView;
                    editText.setText(Editable.Factory.getInstance().newEditable(txnCategoryData.getTxn_category_name()));
                    editText.requestFocus();
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 5));
                    confirmListener = new CategoryConfirmClickListener(editText, txnCategoryData, categoryAdapter, position, dialog, 2);
                }
                // Shared tail for modes 1 and 3: the OK listener is attached before show, so the
                // button already responds when the dialog appears.
                okButton.setOnClickListener(confirmListener);
                dialog.show();
                return;
            }
            default: {
                // Sub-category branch, taken for every kind other than 0; a CategoryAdapter paired
                // with a non-zero kind fails this cast.
                SubCategoryAdapter subCategoryAdapter = (SubCategoryAdapter) this.adapter;
                DataType.TxnSubCategoryData txnSubCategoryData = (DataType.TxnSubCategoryData) this.item;
                Intrinsics.checkNotNullParameter(subCategoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(txnSubCategoryData, "$subCatDataModel");
                // For sub-categories the variant comes from the adapter's mode, with the same 1..3
                // meaning; other values open nothing.
                int mode = subCategoryAdapter.mode;
                // All three sub-category modes fill these and share the tail at the end of this
                // case; only an unknown mode returns early.
                Dialog dialog;
                View okButton;
                SubCategoryClickListener confirmListener;
                if (mode == 1) {
                    dialog = new Dialog(subCategoryAdapter.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        Resources resources = subCategoryAdapter.context.getResources();
                        Resources.Theme theme = subCategoryAdapter.context.getTheme();
                        window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // Sub-category variants inflate their own layout and, unlike the category
                    // variants, do not request focus on the name field.
                    dialog.setContentView(R.layout.dialog_editor_sub_category);
                    View nameView = dialog.findViewById(R.id.dialog_editor_sub_category_name);
                    Intrinsics.checkNotNullExpressionValue(nameView, "incomeSubCategoryDialog.\u2026editor_sub_category_name)");
                    EditText editText = (EditText) nameView;
                    // The OK button is looked up before cancel here, the reverse of the category
                    // branch; the order has no effect because both lookups finish before any
                    // listener is set.
                    View okView = dialog.findViewById(R.id.dialog_editor_sub_category_ok_button);
                    Intrinsics.checkNotNullExpressionValue(okView, "incomeSubCategoryDialog.\u2026r_sub_category_ok_button)");
                    okButton = (FrameLayout) okView;
                    View cancelView = dialog.findViewById(R.id.dialog_editor_sub_category_cancel_button);
                    Intrinsics.checkNotNullExpressionValue(cancelView, "incomeSubCategoryDialog.\u2026b_category_cancel_button)");
                    View cancelButton = (FrameLayout) cancelView;
                    // Pre-filled with the sub-category's current name so the user edits it in
                    // place.
                    editText.setText(Editable.Factory.getInstance().newEditable(txnSubCategoryData.getTxn_sub_category_name()));
                    // Cancel codes 6, 7 and 8 belong to sub-category modes 1, 2 and 3, continuing
                    // after the category codes 3 to 5.
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 6));
                    // SubCategoryClickListener gets kind 0, 1 or 2 for modes 1, 2 and 3, with the
                    // same argument order as the category confirm listener.
                    confirmListener = new SubCategoryClickListener(editText, txnSubCategoryData, subCategoryAdapter, position, dialog, 0);
                } else if (mode == 2) {
                    // Mode 2: cancel code 7 and confirm kind 1; the other steps match mode 1.
                    dialog = new Dialog(subCategoryAdapter.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        Resources resources = subCategoryAdapter.context.getResources();
                        Resources.Theme theme = subCategoryAdapter.context.getTheme();
                        window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    dialog.setContentView(R.layout.dialog_editor_sub_category);
                    View nameView = dialog.findViewById(R.id.dialog_editor_sub_category_name);
                    Intrinsics.checkNotNullExpressionValue(nameView, "expenseSubCategoryDialog\u2026editor_sub_category_name)");
                    EditText editText = (EditText) nameView;
                    View okView = dialog.findViewById(R.id.dialog_editor_sub_category_ok_button);
                    Intrinsics.checkNotNullExpressionValue(okView, "expenseSubCategoryDialog\u2026r_sub_category_ok_button)");
                    okButton = (FrameLayout) okView;
                    View cancelView = dialog.findViewById(R.id.dialog_editor_sub_category_cancel_button);
                    Intrinsics.checkNotNullExpressionValue(cancelView, "expenseSubCategoryDialog\u2026b_category_cancel_button)");
                    View cancelButton = (FrameLayout) cancelView;
                    editText.setText(Editable.Factory.getInstance().newEditable(txnSubCategoryData.getTxn_sub_category_name()));
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 7));
                    confirmListener = new SubCategoryClickListener(editText, txnSubCategoryData, subCategoryAdapter, position, dialog, 1);
                } else {
                    // Any mode outside 1 to 3 returns here before a dialog is created.
                    if (mode != 3) {
                        return;
                    }
                    // Mode 3: cancel code 8 and confirm kind 2; the other steps match mode 1.
                    dialog = new Dialog(subCategoryAdapter.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        Resources resources = subCategoryAdapter.context.getResources();
                        Resources.Theme theme = subCategoryAdapter.context.getTheme();
                        window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rect_filled_round_16dp_surface, theme));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    dialog.setContentView(R.layout.dialog_editor_sub_category);
                    View nameView = dialog.findViewById(R.id.dialog_editor_sub_category_name);
                    Intrinsics.checkNotNullExpressionValue(nameView, "exchangeSubCategoryDialo\u2026editor_sub_category_name)");
                    EditText editText = (EditText) nameView;
                    View okView = dialog.findViewById(R.id.dialog_editor_sub_category_ok_button);
                    Intrinsics.checkNotNullExpressionValue(okView, "exchangeSubCategoryDialo\u2026r_sub_category_ok_button)");
                    okButton = (FrameLayout) okView;
                    View cancelView = dialog.findViewById(R.id.dialog_editor_sub_category_cancel_button);
                    Intrinsics.checkNotNullExpressionValue(cancelView, "exchangeSubCategoryDialo\u2026b_category_cancel_button)");
                    View cancelButton = (FrameLayout) cancelView;
                    editText.setText(Editable.Factory.getInstance().newEditable(txnSubCategoryData.getTxn_sub_category_name()));
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 8));
                    confirmListener = new SubCategoryClickListener(editText, txnSubCategoryData, subCategoryAdapter, position, dialog, 2);
                }
                // Shared tail for all three sub-category modes: the OK listener is attached before
                // the dialog is shown.
                okButton.setOnClickListener(confirmListener);
                dialog.show();
                return;
            }
        }
    }
}
