/*
 * Lists date formats in a RecyclerView, one row per entry in dateFormats, showing the format text
 * and a tick on any entry flagged as selected. onCreateViewHolder inflates the row, and
 * DateFormatViewHolder finds its three views. onBindViewHolder fills those views from the list and
 * sets a click listener on each row. DateFormatDialogTask builds this adapter after marking the
 * user's current format, and DateFormatDialogSetup attaches it to the list.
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

public final class DateFormatAdapter extends RecyclerView.Adapter {

    public final DataType.DateFormat selectedDateFormat;
    public final ArrayList<DataType.DateFormat> dateFormats;

    public DateFormatAdapter(
        Context context,
        DataType.DateFormat selectedDateFormat,
        ArrayList<DataType.DateFormat> dateFormats) {

        super();

        // Only selectedDateFormat is checked; dateFormats is dereferenced by getItemCount and
        // onBindViewHolder, so it must not be null either.
        Intrinsics.checkNotNullParameter(selectedDateFormat, "selectedDateFormat");
        this.selectedDateFormat = selectedDateFormat;
        this.dateFormats = dateFormats;
    }

    @Override
    public final int getItemCount() {
        return dateFormats.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.list_item_date_format,
            viewGroup,
            false
        );

        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

        return new DateFormatViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        DateFormatViewHolder dateFormatViewHolder = (DateFormatViewHolder) recyclerViewHolder;

        DataType.DateFormat dateFormat = dateFormats.get(position);

        Intrinsics.checkNotNullExpressionValue(dateFormat, "dateFormatList[position]");

        dateFormatViewHolder.dateFormatText.setText(dateFormat.getDateFormat());
        // INVISIBLE rather than GONE keeps the icon's space in the layout. The visibility is set
        // on every bind because holders are reused across rows.
        dateFormatViewHolder.selectedIcon.setVisibility(dateFormat.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // Rebuilt on each bind so that a reused row reports the format it now shows;
        // ActionClickListener receives the adapter, the format and the code 3.
        dateFormatViewHolder.cardLayout.setOnClickListener(
            new ActionClickListener(
                this,
                dateFormat,
                3
            )
        );
    }

    /**
     * Static, so holders keep no reference to an adapter instance.
     */
    public static final class DateFormatViewHolder
        extends RecyclerView.ViewHolder {

        public final ConstraintLayout cardLayout;
        public final TextView dateFormatText;
        public final ImageView selectedIcon;

        public DateFormatViewHolder(View view) {
            super(view);

            // Each lookup throws if the id is missing from list_item_date_format, and the cast
            // throws if the view has a different type.
            View dateFormatItemCard = view.findViewById(R.id.item_date_format);

            Intrinsics.checkNotNullExpressionValue(dateFormatItemCard, "view.findViewById(R.id.item_date_format)");

            this.cardLayout = (ConstraintLayout) dateFormatItemCard;

            // dateFormatTextView
            View textView = view.findViewById(R.id.item_date_format_text);

            Intrinsics.checkNotNullExpressionValue(textView, "view.findViewById(R.id.item_date_format_text)");

            this.dateFormatText = (TextView) textView;

            // selectedIconImageView
            View iconView = view.findViewById(R.id.item_date_format_selected);

            Intrinsics.checkNotNullExpressionValue(iconView, "view.findViewById(R.id.item_date_format_selected)");

            this.selectedIcon = (ImageView) iconView;
        }
    }
}
