package app.ledger.ui;

import android.content.Context;
import android.support.v4.media.b_2;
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

/**
 * Lists time formats with a check mark on the chosen one. The context argument is not stored.
 */
public final class TimeFormatAdapter extends RecyclerView.e_2 {

    public final DataType.TimeFormat selectedFormat;
    public final ArrayList<DataType.TimeFormat> timeFormats;

    public TimeFormatAdapter(Context context, DataType.TimeFormat selectedTimeFormat, ArrayList<DataType.TimeFormat> timeFormats) {
        this.selectedFormat = selectedTimeFormat;
        this.timeFormats = timeFormats;
    }

    @NonNull
    @Override
    public final RecyclerView.b0_2 f(@NonNull ViewGroup parent) {
        final View view = b_2.e(parent, "parent", R.layout.list_item_time_format,
                parent, false);
        return new TimeFormatViewHolder(view);
    }

    @Override
    public final void e(@NonNull RecyclerView.b0_2 viewHolder, int position) {
        final TimeFormatViewHolder holder = (TimeFormatViewHolder) viewHolder;
        final DataType.TimeFormat timeFormat = timeFormats.get(position);

        holder.textView.setText(timeFormat.getTimeFormat());

        // The check mark follows each item's own isSelected flag, not the selectedFormat field. To
        // move the mark, update the flags and rebind.
        if (timeFormat.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned in every
            // row.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        // The whole row is clickable and passes the item to the action with mode 6.
        holder.itemLayout.setOnClickListener(new ActionClickListener(this, timeFormat, 6));
    }

    @Override
    public final int a() {
        return timeFormats.size();
    }

    public static final class TimeFormatViewHolder extends RecyclerView.b0_2 {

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
