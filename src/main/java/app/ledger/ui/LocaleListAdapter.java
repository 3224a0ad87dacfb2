/*
 * Shows a list of app locales in a RecyclerView, with one row for each entry of the supplied list.
 * onCreateViewHolder inflates the language row, and LocaleViewHolder looks up the row's frame,
 * name text and status icon once. onBindViewHolder then fills those views from the item at the
 * bound position. The selection mark comes from each item's own isSelected flag. A tap on a row
 * goes to an ItemActionClickListener built with this adapter, the item and action code 2.
 */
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

public final class LocaleListAdapter extends RecyclerView.Adapter<LocaleListAdapter.LocaleViewHolder> {
    public final DataType.AppLocale selectedLocale;
    public final ArrayList<DataType.AppLocale> localeList;

    @Override
    public final void onBindViewHolder(LocaleViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, which is the list's current
        // size, so the list must not shrink without the adapter being notified.
        DataType.AppLocale item = this.localeList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "appLocaleList[position]");
        holder.nameView.setText(item.getLocaleName());
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout whether or not the row is
        // marked.
        holder.statusView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A new listener is made on every bind, so a recycled row's frame always acts on the item
        // it now shows.
        holder.frame.setOnClickListener(new ItemActionClickListener(this, item, 2));
    }

    @Override
    public final int getItemCount() {
        return this.localeList.size();
    }

    @Override
    public final LocaleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View appLocaleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_language, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(appLocaleView, "appLocaleView");
        return new LocaleViewHolder(appLocaleView);
    }

    public static final class LocaleViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frame;
        public final TextView nameView;
        public final ImageView statusView;

        public LocaleViewHolder(View appLocaleView) {
            super(appLocaleView);
            // Each lookup is checked for null and then cast, so a row layout that lacks one of
            // these ids, or uses another widget type, fails when the holder is created.
            View foundFrame = appLocaleView.findViewById(R.id.item_language);
            Intrinsics.checkNotNullExpressionValue(foundFrame, "appLocaleView.findViewById(R.id.item_language)");
            this.frame = (ConstraintLayout) foundFrame;
            View foundName = appLocaleView.findViewById(R.id.item_language_name);
            Intrinsics.checkNotNullExpressionValue(foundName, "appLocaleView.findViewBy\u2026(R.id.item_language_name)");
            this.nameView = (TextView) foundName;
            View foundStatus = appLocaleView.findViewById(R.id.item_language_status);
            Intrinsics.checkNotNullExpressionValue(foundStatus, "appLocaleView.findViewBy\u2026.id.item_language_status)");
            this.statusView = (ImageView) foundStatus;
        }
    }

    /**
     * Only selectedItem is null-checked, and it throws if missing; the list is stored by
     * reference, so later changes to it are seen on the next bind.
     */
    public LocaleListAdapter(Context context, DataType.AppLocale selectedItem, ArrayList<DataType.AppLocale> localeList) {
        Intrinsics.checkNotNullParameter(selectedItem, "selectedItem");
        this.selectedLocale = selectedItem;
        this.localeList = localeList;
    }
}
