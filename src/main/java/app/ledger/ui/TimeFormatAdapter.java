/*
 * Lists the given time formats, showing each one's text and a check icon for those whose own
 * isSelected flag is true. The selectedFormat passed to the constructor is kept, but the icon
 * depends only on each item's flag, so marking a new choice means updating the flags in
 * timeFormats and rebinding. Each row's click listener gets this adapter and its item.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

public final class TimeFormatAdapter extends RecyclerView.Adapter {

    public final DataType.TimeFormat selectedFormat;
    /**
     * The list is held by reference, so getItemCount and binding see any later changes other code
     * makes to it.
     */
    public final ArrayList<DataType.TimeFormat> timeFormats;

    public TimeFormatAdapter(Context context, DataType.TimeFormat selectedTimeFormat, ArrayList<DataType.TimeFormat> timeFormats) {
        this.selectedFormat = selectedTimeFormat;
        this.timeFormats = timeFormats;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_time_format,
                parent, false);
        return new TimeFormatViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final TimeFormatViewHolder holder = (TimeFormatViewHolder) viewHolder;
        final DataType.TimeFormat timeFormat = timeFormats.get(position);

        holder.textView.setText(timeFormat.getTimeFormat());

        // Both branches are needed because holders are recycled; a row reused from a selected item
        // would otherwise keep its icon visible. INVISIBLE rather than GONE keeps the icon's
        // space, so the text does not shift between rows.
        if (timeFormat.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        holder.itemLayout.setOnClickListener(new ActionClickListener(this, timeFormat, 6));
    }

    @Override
    public final int getItemCount() {
        return timeFormats.size();
    }

    public static final class TimeFormatViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout itemLayout;
        public final TextView textView;
        public final ImageView selectedIcon;

        public TimeFormatViewHolder(final View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_time_format);
            textView = itemView.findViewById(R.id.item_time_format_text);
            selectedIcon = itemView.findViewById(R.id.item_time_format_selected);
        }
    }
}
