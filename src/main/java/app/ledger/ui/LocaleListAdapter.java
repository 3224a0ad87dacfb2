package app.ledger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists the available locales and shows a status icon on the one marked selected.
 */
public final class LocaleListAdapter extends RecyclerView.Adapter<LocaleListAdapter.LocaleViewHolder> {
    /**
     * Stored but never read here; the row mark comes from each item's own selected flag.
     */
    public final DataType.AppLocale selectedLocale;
    public final ArrayList<DataType.AppLocale> localeList;

    @Override
    public final void onBindViewHolder(LocaleViewHolder holder, int position) {
        LocaleViewHolder localeViewHolder = holder;
        Object data = this.localeList.get(position);
        Intrinsics.checkNotNullExpressionValue(data, "appLocaleList[position]");
        DataType.AppLocale item = (DataType.AppLocale) data;
        localeViewHolder.nameView.setText(item.getLocaleName());
        // INVISIBLE rather than GONE keeps the space for the icon, so row text stays aligned
        // whether or not the row is selected.
        localeViewHolder.statusView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A new listener is made on every bind so that a recycled view always acts on the item now
        // shown in it.
        localeViewHolder.frame.setOnClickListener(new ItemActionClickListener(this, item, 2));
    }

    @Override
    public final int getItemCount() {
        return this.localeList.size();
    }

    @Override
    public final LocaleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View appLocaleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_language, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(appLocaleView, "appLocaleView");
        return new LocaleViewHolder(appLocaleView);
    }

    /**
     * Looks up the row views once, when the holder is made, so binding does not have to search for
     * them again.
     */
    public static final class LocaleViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frame;
        public final TextView nameView;
        public final ImageView statusView;

        public LocaleViewHolder(View appLocaleView) {
            super(appLocaleView);
            View findViewById = appLocaleView.findViewById(R.id.item_language);
            Intrinsics.checkNotNullExpressionValue(findViewById, "appLocaleView.findViewById(R.id.item_language)");
            this.frame = (ConstraintLayout) findViewById;
            View findViewById2 = appLocaleView.findViewById(R.id.item_language_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "appLocaleView.findViewBy\u2026(R.id.item_language_name)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = appLocaleView.findViewById(R.id.item_language_status);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "appLocaleView.findViewBy\u2026.id.item_language_status)");
            this.statusView = (ImageView) findViewById3;
        }
    }

    public LocaleListAdapter(Context context, DataType.AppLocale selectedItem, ArrayList<DataType.AppLocale> localeList) {
        // The selected locale is required; the list itself is not checked here.
        Intrinsics.checkNotNullParameter(selectedItem, "selectedItem");
        this.selectedLocale = selectedItem;
        this.localeList = localeList;
    }
}
