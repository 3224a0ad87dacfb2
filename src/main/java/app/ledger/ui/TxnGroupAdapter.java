/*
 * Shows transactions grouped by date. Each row is a card with a weekday-and-day heading, a
 * transaction count and a nested RecyclerView that lists the group's transactions through
 * TxnDataAdapter. onBindViewHolder works out the weekday by rearranging the stored day-month-year
 * string into MM/dd/yyyy and reading DAY_OF_WEEK from a Calendar. The clickable flag, fixed at
 * construction, decides whether the card gets a click listener or is made unclickable with its
 * pick icon hidden.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class TxnGroupAdapter extends RecyclerView.Adapter {
	/**
	 * Set only by the constructors: the five-argument one sets true and the two-argument one sets
	 * false.
	 */
	public final boolean clickable;
	public final Context context;
	public final List<DataType.TxnGroupData> txnGroups;

	/**
	 * isClickable and mask are not read here; this constructor makes the adapter clickable and
	 * rejects a null list.
	 */
	public TxnGroupAdapter(Context context, List list, boolean isClickable, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(list, "txnGroupDataList");
		this.context = context;
		this.txnGroups = list;
		this.clickable = true;
	}

	/**
	 * Builds an adapter whose cards take no clicks, and the list is not null-checked here.
	 */
	public TxnGroupAdapter(Context context, List list) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
		this.txnGroups = list;
		this.clickable = false;
	}

	@Override
	public final int getItemCount() {
		return txnGroups.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The whole bind runs inside one try, so any throwable, including a ParseException from
		// parse, is rethrown unchanged through sneakyThrow.
		try {
			TxnGroupViewHolder groupHolder = (TxnGroupViewHolder)holder;
			DataType.TxnGroupData data = txnGroups.get(position);
			String date = data.getTxn_group_date();
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(date, "date");
			// The array is indexed by DAY_OF_WEEK minus one, which runs from 0 for Sunday to 6 for
			// Saturday, so it needs seven entries in that order.
			String[] daysOfWeek = context.getResources().getStringArray(R.array.days_of_week_xxx);
			Intrinsics.checkNotNullExpressionValue(daysOfWeek, "context.resources.getStr…R.array.days_of_week_xxx)");
			Calendar calendar = Calendar.getInstance();
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			// The stored date is read as two day digits, then two month digits, then the year, so
			// a value shaped ddMMyyyy becomes MM/dd/yyyy before parsing. A string shorter than
			// four characters throws StringIndexOutOfBoundsException.
			String month = date.substring(2, 4);
			Intrinsics.checkNotNullExpressionValue(month, "this as java.lang.String…ing(startIndex, endIndex)");
			String day = date.substring(0, 2);
			Intrinsics.checkNotNullExpressionValue(day, "this as java.lang.String…ing(startIndex, endIndex)");
			String year = date.substring(4);
			Intrinsics.checkNotNullExpressionValue(year, "this as java.lang.String).substring(startIndex)");
			// SimpleDateFormat and Calendar.getInstance both use the default time zone, so the
			// weekday read back matches the parsed day.
			calendar.setTime(new Date(simpleDateFormat.parse(month + '/' + day + '/' + year).getTime()));
			String dayName = daysOfWeek[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			Intrinsics.checkNotNullExpressionValue(dayName, "daysOfWeek[calendar.get(Calendar.DAY_OF_WEEK)-1]");
			String dayOfMonth = data.getTxn_group_date().substring(0, 2);
			Intrinsics.checkNotNullExpressionValue(dayOfMonth, "this as java.lang.String…ing(startIndex, endIndex)");
			// For a Monday (Calendar value 2, index 1) on day 05, the heading is the array's
			// second entry followed by ", 05".
			groupHolder.dayAndDate.setText(dayName + ", " + dayOfMonth);
			// The count is joined as is, so a count of 3 gives "3 Transactions".
			groupHolder.txnCountText.setText(data.getTxn_group_txn_count() + " " + "Transactions");
			// Both branches give the card a vertical nested list of the group's transactions, and
			// they differ only in how the card responds to clicks.
			if (!clickable) {
				ArrayList txnList = data.getTxn_data_list();
				TxnDataAdapter txnAdapter = new TxnDataAdapter(context, txnList);
				groupHolder.childRecycler.setVisibility(View.VISIBLE);
				groupHolder.itemView.getContext();
				groupHolder.childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
				groupHolder.childRecycler.setAdapter(txnAdapter);
				groupHolder.cardLayout.setClickable(false);
				groupHolder.pickIcon.setVisibility(View.GONE);
			} else {
				// A mutable flag that starts true and is created on each bind. It is captured by
				// this card's mode-11 listener together with the holder, so its value persists
				// across clicks on this row until the row is bound again.
				final kotlin.jvm.internal.Ref.BooleanRef editCardState = new kotlin.jvm.internal.Ref.BooleanRef();
				editCardState.element = true;
				ArrayList txnList2 = data.getTxn_data_list();
				TxnDataAdapter txnAdapter2 = new TxnDataAdapter(context, txnList2);
				groupHolder.childRecycler.setVisibility(View.VISIBLE);
				groupHolder.itemView.getContext();
				groupHolder.childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
				groupHolder.childRecycler.setAdapter(txnAdapter2);
				groupHolder.cardLayout.setOnClickListener(new ActionClickListener(editCardState, groupHolder, 11));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false, because RecyclerView attaches the card itself.
		View txnGroupView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_txn_data_group_card, parent, false);
		Intrinsics.checkNotNullExpressionValue(txnGroupView, "txnGroupView");
		return new TxnGroupViewHolder(txnGroupView);
	}

	// Rethrows a checked exception (such as a date parse failure) without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final class TxnGroupViewHolder extends RecyclerView.ViewHolder {
		public final ImageView pickIcon;
		public final TextView dayAndDate;
		public final TextView txnCountText;
		public final RecyclerView childRecycler;

		public final ConstraintLayout cardLayout;

		public TxnGroupViewHolder(View view) {
			super(view);
			// Each lookup is checked for null, so a layout missing one of these ids fails here
			// with NullPointerException instead of later at bind time.
			View findViewById = view.findViewById(R.id.txn_data_group_card_pick);
			Intrinsics.checkNotNullExpressionValue(findViewById, "txnGroupView.findViewByI…txn_data_group_card_pick)");
			pickIcon = (ImageView)findViewById;
			View findViewById2 = view.findViewById(R.id.txn_data_group_card_day_and_date);
			Intrinsics.checkNotNullExpressionValue(findViewById2, "txnGroupView.findViewByI…_group_card_day_and_date)");
			dayAndDate = (TextView)findViewById2;
			View findViewById3 = view.findViewById(R.id.txn_data_group_card_txn_count);
			Intrinsics.checkNotNullExpressionValue(findViewById3, "txnGroupView.findViewByI…ata_group_card_txn_count)");
			txnCountText = (TextView)findViewById3;
			View findViewById4 = view.findViewById(R.id.txn_data_group_child_recycler_view);
			Intrinsics.checkNotNullExpressionValue(findViewById4, "txnGroupView.findViewByI…roup_child_recycler_view)");
			childRecycler = (RecyclerView)findViewById4;
			View findViewById5 = view.findViewById(R.id.txn_data_group_card);
			Intrinsics.checkNotNullExpressionValue(findViewById5, "txnGroupView.findViewByI…R.id.txn_data_group_card)");
			cardLayout = (ConstraintLayout)findViewById5;
		}
	}
}
