package app.ledger.ui;

import android.app.Dialog;
import android.view.View;

import meen.apps.ledgermanager.android.SubCategoryViewer;
import kotlin.jvm.internal.Intrinsics;

/**
 * One dismiss handler for many category dialogs; every index ends in dismiss, and the index only
 * decides which name the null check reports.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int index;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                Dialog dialog = this.dialog;
                // The unused static reads touch the owning fragment class, which can run its
                // static initialiser.
                int i2 = ExchangeCategoryFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$newCatDialog");
                dialog.dismiss();
                return;
            case 1:
                Dialog dialog2 = this.dialog;
                int i3 = ExpenseCategoryFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(dialog2, "$newCatDialog");
                dialog2.dismiss();
                return;
            case 2:
                Dialog dialog3 = this.dialog;
                int i4 = IncomeCategoryFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(dialog3, "$newCatDialog");
                dialog3.dismiss();
                return;
            case 3:
                Dialog dialog4 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog4, "$incomeEditDialog");
                dialog4.dismiss();
                return;
            case 4:
                Dialog dialog5 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog5, "$expenseEditDialog");
                dialog5.dismiss();
                return;
            case 5:
                Dialog dialog6 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog6, "$exchangeEditDialog");
                dialog6.dismiss();
                return;
            case 6:
                Dialog dialog7 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog7, "$incomeSubCategoryDialog");
                dialog7.dismiss();
                return;
            case 7:
                Dialog dialog8 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog8, "$expenseSubCategoryDialog");
                dialog8.dismiss();
                return;
            case 8:
                Dialog dialog9 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog9, "$exchangeSubCategoryDialog");
                dialog9.dismiss();
                return;
            case 9:
                // Index 9 dismisses without the null check.
                this.dialog.dismiss();
                return;
            case 10:
                Dialog dialog10 = this.dialog;
                int i5 = SubCategoryViewer.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog10, "$incomeSubCategoryDialog");
                dialog10.dismiss();
                return;
            case 11:
                Dialog dialog11 = this.dialog;
                int i6 = SubCategoryViewer.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog11, "$expenseSubCategoryDialog");
                dialog11.dismiss();
                return;
            default:
                Dialog dialog12 = this.dialog;
                int i7 = SubCategoryViewer.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog12, "$exchangeSubCategoryDialog");
                dialog12.dismiss();
                return;
        }
    }
}
