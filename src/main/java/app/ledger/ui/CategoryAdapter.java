/*
 * Binds a list of transaction categories to RecyclerView rows that all use one row layout.
 * onCreateViewHolder inflates the row, and CategoryViewHolder looks up its views once.
 * onBindViewHolder then writes the row label and attaches three click listeners, each carrying the
 * adapter and the item; the edit listener also gets the row index. EditDialogClickListener later
 * reads the adapter's mode to choose which editor dialog to open.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Used by the edit listener to build dialogs and resolve drawables; unlike the list, it gets
     * no null check in the constructor.
     */
    public final Context context;
    /**
     * getItemCount and onBindViewHolder read this list directly; it is stored by reference, not
     * copied.
     */
    public final ArrayList<DataType.TxnCategoryData> categories;
    /**
     * Read by EditDialogClickListener, where 1, 2 and 3 each pick an editor variant and any other
     * value opens no dialog.
     */
    public final int mode;

    public CategoryAdapter(Context context, ArrayList<DataType.TxnCategoryData> categories, int mode) {
        super();
        Intrinsics.checkNotNullParameter(categories, "categoryList");
        this.context = context;
        this.categories = categories;
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored because every row uses the same layout; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_config_category, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CategoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int idx) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        DataType.TxnCategoryData txnCategoryData = this.categories.get(idx);
        Intrinsics.checkNotNullExpressionValue(txnCategoryData, "categoryList[position]");
        // Rows with sub-categories show their count: a category named Food with 3 sub-categories
        // reads "Food (3)", and one with none shows just "Food".
        int size = txnCategoryData.getTxn_sub_category_list().size();
        if (0 < size) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(txnCategoryData.getTxn_category_name());
            stringBuilder.append(" (");
            stringBuilder.append(size);
            stringBuilder.append(')');
            categoryViewHolder.nameView.setText(stringBuilder.toString());
        } else {
            categoryViewHolder.nameView.setText(txnCategoryData.getTxn_category_name());
        }
        // Listeners are replaced on every bind, so a recycled holder never keeps the previous
        // item's handlers; the frame and the delete button share one listener class, told apart by
        // 0 and 1.
        categoryViewHolder.frameLayout.setOnClickListener(new TxnCategoryClickListener(this, txnCategoryData, 0));
        // Kind 0 sends EditDialogClickListener down its category branch; idx is the position at
        // the time of this bind and is passed on unchanged.
        categoryViewHolder.editButton.setOnClickListener(new EditDialogClickListener(this, txnCategoryData, idx, 0));
        categoryViewHolder.deleteButton.setOnClickListener(new TxnCategoryClickListener(this, txnCategoryData, 1));
    }

    /**
     * Holds the row's views, found once per holder so that binding does no lookups; each id must
     * exist in the row layout with the cast type, or construction throws.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frameLayout;
        public final TextView nameView;
        public final ImageButton editButton;
        public final ImageButton deleteButton;

        public CategoryViewHolder(View view) {
            super(view);
            {
                View v = view.findViewById(R.id.item_list_config_category_frame);
                Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.i\u2026st_config_category_frame)");
                frameLayout = (ConstraintLayout) v;
            }
            {
                View v = view.findViewById(R.id.item_list_config_category_name);
                Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.i\u2026ist_config_category_name)");
                nameView = (TextView) v;
            }
            {
                View v = view.findViewById(R.id.item_list_config_category_edit);
                Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.i\u2026ist_config_category_edit)");
                editButton = (ImageButton) v;
            }
            {
                View v = view.findViewById(R.id.item_list_config_category_delete);
                Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.i\u2026t_config_category_delete)");
                deleteButton = (ImageButton) v;
            }
            {
                View v = view.findViewById(R.id.item_list_config_category_reorder);
                Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.i\u2026_config_category_reorder)");
                ImageButton reorderButton = (ImageButton) v;
            }
        }
    }

}
