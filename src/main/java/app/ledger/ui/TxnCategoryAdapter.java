package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * [TxnCategoryAdapter] is an implementation of [RecyclerView.Adapter] that is used to load and
 * bind data to their respective views.
 */
public final class TxnCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Context passed on to every sub-category adapter this adapter creates.
     */
    public final Context context;
    public final ArrayList<DataType.TxnCategoryData> categories;
    public final int selectionMode;
    public final boolean pickable;
    /**
     * Current selection, handed unchanged to sub-category adapters in pick mode.
     */
    public DataType.TxnCategoryData selectedCategory;
    public Dialog dialog;
    public final EditText nameField;

    public TxnCategoryAdapter(Context context,
                              ArrayList<DataType.TxnCategoryData> txnCategoryDataList,
                              int selectionMode,
                              DataType.TxnCategoryData selectedCategory,
                              Dialog dialog,
                              EditText nameField) {
        super();

        this.context = context;
        this.categories = txnCategoryDataList;
        this.selectionMode = selectionMode;
        // Always true here, so onBindViewHolder only ever takes the pick-mode branch and the
        // selectionMode argument has no effect on binding.
        this.pickable = true;
        this.selectedCategory = selectedCategory;
        this.dialog = dialog;
        this.nameField = nameField;
    }

    @Override
    public int getItemCount() {
        // One row per top-level category; sub-categories are shown in each row's nested list, not
        // counted here.
        return categories.size();
    }

    @Override
    public TxnCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View txnCategoryView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_txn_category, parent, false);
        return new TxnCategoryHolder(txnCategoryView);
    }

    /**
     * Rows are recycled, so every view state set here must be set on each bind; pick mode never
     * keeps the nested adapter or icon visibility an earlier bind set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TxnCategoryHolder categoryHolder = (TxnCategoryHolder) viewHolder;
        DataType.TxnCategoryData txnCategoryData = categories.get(position);

        final String txnCategoryName;
        // A category with sub-categories shows their count, e.g. "Food" with 3 sub-categories
        // reads "Food (3)".
        if (txnCategoryData.getTxn_sub_category_list().isEmpty()) {
            txnCategoryName = txnCategoryData.getTxn_category_name();
        } else {
            txnCategoryName = txnCategoryData.getTxn_category_name()
                    + " (" + txnCategoryData.getTxn_sub_category_list().size() + ")";
        }

        categoryHolder.nameText.setText(txnCategoryName);

        // In pick mode the edit and delete buttons are hidden and the selection targets
        // are handed on to the sub-category list.
        if (pickable) {
            categoryHolder.editButton.setVisibility(View.INVISIBLE);
            categoryHolder.deleteButton.setVisibility(View.INVISIBLE);

            // A fresh state object per bind, so click state is not shared between rows.
            BooleanRef editState = new BooleanRef();

            // The null check here does not protect the isEmpty calls above it, which already run
            // on the same list.
            if (txnCategoryData.getTxn_sub_category_list() == null
                    || txnCategoryData.getTxn_sub_category_list().isEmpty()) {
                categoryHolder.pickIcon.setVisibility(View.GONE);
                categoryHolder.subCategoryList.setAdapter(null);
            } else {
                categoryHolder.pickIcon.setVisibility(View.VISIBLE);
                // The nested adapter gets the dialog and name field so picking a sub-category can
                // close the dialog and fill the field.
                TxnSubCategoryListAdapter subCategoryListAdapter =
                        new TxnSubCategoryListAdapter(
                                context,
                                txnCategoryData.getTxn_sub_category_list(),
                                pickable,
                                selectedCategory,
                                dialog,
                                nameField);
                categoryHolder.itemView.getContext();
                categoryHolder.subCategoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                categoryHolder.subCategoryList.setAdapter(subCategoryListAdapter);
            }

            // The click listener holds this row's holder, so it acts on whichever row the holder
            // currently shows.
            categoryHolder.categoryFrame.setOnClickListener(
                    new CategorySelectClickListener(
                            txnCategoryData, this, editState, categoryHolder));

            // Otherwise the category gets its edit and delete actions.
        } else {
            // The numbers 9, 8 and 10 select which action each shared listener class runs.
            categoryHolder.editButton.setOnClickListener(
                    new ActionClickListener(this, txnCategoryData, 9));
            categoryHolder.deleteButton.setOnClickListener(
                    new ItemActionClickListener(this, txnCategoryData, 8));
            BooleanRef editStateHolder = new BooleanRef();

            // Outside pick mode the sub-category list gets no selection, dialog or name field.
            final TxnSubCategoryListAdapter subCategoryListAdapter =
                    new TxnSubCategoryListAdapter(
                            context,
                            txnCategoryData.getTxn_sub_category_list(),
                            false,
                            null,
                            null,
                            null);
            categoryHolder.itemView.getContext();
            categoryHolder.subCategoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            categoryHolder.subCategoryList.setAdapter(subCategoryListAdapter);

            // Unlike the pick branch, the icon is only hidden, never made visible again for a
            // recycled row that gains sub-categories.
            if (txnCategoryData.getTxn_sub_category_list().isEmpty()) {
                categoryHolder.pickIcon.setVisibility(View.GONE);
            }

            categoryHolder.categoryFrame.setOnClickListener(
                    new ActionClickListener(
                            editStateHolder, categoryHolder, 10));
        }
    }

    /**
     * The [TxnCategoryHolder] is an implementation of [RecyclerView.ViewHolder] that is used to adapt
     * the list_item_txn_category.xml layout to the [RecyclerView] which is bound to the
     * [TxnCategoryHolder].
     */
    public static final class TxnCategoryHolder extends RecyclerView.ViewHolder {
        /**
         * [categoryFrame] references the [ConstraintLayout] view from the
         * list_item_txn_category.xml layout file.
         */
        public final ConstraintLayout categoryFrame =
                (ConstraintLayout) this.itemView.findViewById(R.id.txn_category_frame);

        /**
         * [pickIcon] references the [ImageView] from the list_item_txn_category.xml layout file.
         */
        public final ImageView pickIcon =
                (ImageView) this.itemView.findViewById(R.id.txn_category_pick);

        /**
         * [nameText] references the [TextView] from the list_item_txn_category.xml layout file.
         */
        public final TextView nameText =
                (TextView) this.itemView.findViewById(R.id.txn_category_name);

        /**
         * [editButton] references the edit [ImageButton] from the list_item_txn_category.xml
         * layout file.
         */
        public final ImageButton editButton =
                (ImageButton) this.itemView.findViewById(R.id.txn_category_edit_button);

        /**
         * [deleteButton] references the delete [ImageButton] from the list_item_txn_category.xml
         * layout file.
         */
        public final ImageButton deleteButton =
                (ImageButton) this.itemView.findViewById(R.id.txn_category_delete_button);

        /**
         * [subCategoryList] references the [RecyclerView] from the list_item_txn_category.xml
         * layout file.
         */
        public final RecyclerView subCategoryList =
                (RecyclerView) this.itemView.findViewById(R.id.txn_sub_category_list);

        /**
         * Child views are looked up once in field initialisers, which run after super has set
         * itemView.
         */
        public TxnCategoryHolder(View txnCategoryView) {
            super(txnCategoryView);
        }
    }
}
