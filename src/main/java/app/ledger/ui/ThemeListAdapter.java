/*
 * Shows the available app themes in a RecyclerView, with one row for each entry of the supplied
 * list. onCreateViewHolder inflates the theme row, and ThemeViewHolder finds the row's frame, name
 * text and status icon once. onBindViewHolder fills those views from the item at the position and
 * shows the mark only for items whose isSelected flag is set. A tap on a row goes to an
 * ActionClickListener built with this adapter, the item and action code 2.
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

public final class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder> {
    public final ArrayList<DataType.AppThemeV5> themeList;
    public final DataType.AppThemeV5 selectedTheme;

    @Override
    public final void onBindViewHolder(ThemeViewHolder holder, int position) {
        DataType.AppThemeV5 item = this.themeList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "appThemeList[position]");
        // INVISIBLE keeps the icon's space, so rows keep the same layout whether or not they are
        // marked.
        holder.statusView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The row text is the theme's category value.
        holder.nameView.setText(item.getThemeCategory());
        // The listener is rebuilt on every bind, so a recycled row acts on its current theme.
        holder.frame.setOnClickListener(new ActionClickListener(this, item, 2));
    }

    @Override
    public final int getItemCount() {
        return this.themeList.size();
    }

    @Override
    public final ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_theme, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026_item_theme,parent,false)");
        return new ThemeViewHolder(view);
    }

    public static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frame;
        public final TextView nameView;
        public final ImageView statusView;

        public ThemeViewHolder(View view) {
            super(view);
            // A missing id or a different widget type makes the check or the cast throw when the
            // holder is built.
            View foundFrame = view.findViewById(R.id.item_theme);
            Intrinsics.checkNotNullExpressionValue(foundFrame, "view.findViewById(R.id.item_theme)");
            this.frame = (ConstraintLayout) foundFrame;
            View foundName = view.findViewById(R.id.item_theme_name);
            Intrinsics.checkNotNullExpressionValue(foundName, "view.findViewById(R.id.item_theme_name)");
            this.nameView = (TextView) foundName;
            View foundStatus = view.findViewById(R.id.item_theme_status);
            Intrinsics.checkNotNullExpressionValue(foundStatus, "view.findViewById(R.id.item_theme_status)");
            this.statusView = (ImageView) foundStatus;
        }
    }

    /**
     * Only selectedAppTheme is checked for null; the list is kept by reference and is read on
     * every bind.
     */
    public ThemeListAdapter(Context context, DataType.AppThemeV5 selectedAppTheme, ArrayList<DataType.AppThemeV5> themeList) {
        Intrinsics.checkNotNullParameter(selectedAppTheme, "selectedAppTheme");
        this.selectedTheme = selectedAppTheme;
        this.themeList = themeList;
    }
}
