/*
 * Lists the days of the week in a RecyclerView, showing a marker beside the selected day. Tapping
 * a row flags that day alone in daysOfWeek, copies its fields into the selectedDayOfWeek object
 * passed in by the caller, and redraws every row, so the caller reads the choice from the object
 * it supplied.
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
import java.util.Objects;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

public final class DayOfWeekAdapter extends RecyclerView.Adapter<DayOfWeekAdapter.DayOfWeekViewHolder> {
    /**
     * Backing list shared with the caller; selection flags are written into these same objects.
     */
    public final ArrayList<DataType.DayOfWeek> daysOfWeek;
    public final DataType.DayOfWeek selectedDayOfWeek;

    public DayOfWeekAdapter(final Context context, final DataType.DayOfWeek selectedDay, final ArrayList<DataType.DayOfWeek> daysOfWeek) {
        selectedDayOfWeek = selectedDay;
        this.daysOfWeek = daysOfWeek;
    }

    @NonNull
    @Override
    public DayOfWeekAdapter.DayOfWeekViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final var weekDayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_of_week, parent, false);
        return new DayOfWeekViewHolder(weekDayView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DayOfWeekAdapter.DayOfWeekViewHolder holder, int position) {
        final var weekDayModel = daysOfWeek.get(position);

        holder.dayNameText.setText(weekDayModel.getDayName());
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the selection moves.
        holder.selectedIndicator.setVisibility((weekDayModel.isSelected()) ? View.VISIBLE : View.INVISIBLE);

        // The listener is reattached on each bind and captures this position's model, so a
        // recycled row always acts on the day it currently shows.
        holder.weekDayLayout.setOnClickListener(v -> {
            for (final var weekDay : daysOfWeek) {
                weekDay.setSelected(Objects.equals(weekDay, weekDayModel));
            }

            selectedDayOfWeek.setDayNumber(weekDayModel.getDayNumber());
            selectedDayOfWeek.setDayShortName(weekDayModel.getDayShortName());
            selectedDayOfWeek.setDayName(weekDayModel.getDayName());
            selectedDayOfWeek.setSelected(weekDayModel.isSelected());

            // Every row is rebound because the previously selected day also needs its marker
            // hidden.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return daysOfWeek.size();
    }

    public static final class DayOfWeekViewHolder extends RecyclerView.ViewHolder {
        public final ImageView selectedIndicator;
        public final ConstraintLayout weekDayLayout;
        public final TextView dayNameText;

        public DayOfWeekViewHolder(@NonNull View weekDayView) {
            super(weekDayView);

            weekDayLayout = weekDayView.findViewById(R.id.item_day_of_week);
            dayNameText = weekDayView.findViewById(R.id.item_day_of_week_text);
            selectedIndicator = weekDayView.findViewById(R.id.item_is_day_selected);
        }
    }
}
