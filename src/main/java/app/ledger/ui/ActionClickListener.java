/*
 * Handles clicks for many rows, dialogs and screens through one listener class, choosing the
 * behaviour by the integer mode given at construction. The owner and payload are stored as plain
 * objects and cast in each branch to the types that mode expects, so a mode paired with the wrong
 * arguments fails with a ClassCastException on click. Branches either open another activity with a
 * DataType.IntentTalk extra under the app_internal_intent_talk key, mark one entry of an adapter's
 * list as selected and copy it into the adapter's shared selection object, toggle a collapsible
 * section, or save a value unit from the currency editor.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import app.ledger.util.TxnTextHelper;
import kotlin.jvm.internal.Ref;
import meen.apps.ledgermanager.android.AccountActivity;
import meen.apps.ledgermanager.android.AccountViewerActivity;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import com.google.firebase.auth.FirebaseUser;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Object the click acts through: an activity, adapter, fragment, dialog or Ref.BooleanRef,
     * depending on mode.
     */
    public final Object owner;
    /**
     * Data the click acts on, cast per mode; for modes 10 and 11 it is the row's view holder, for
     * mode 14 an edit flag.
     */
    public final Object payload;
    public final int mode;

    public ActionClickListener(final Object owner, final Object payload, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final AccountActivity activity = (AccountActivity) this.owner;
                final FirebaseUser user = (FirebaseUser) this.payload;

                // The name label and edit button are swapped for
                // the text field and save button.
                activity.userAccountName.setVisibility(View.INVISIBLE);
                activity.userAccountNameEditButton.setVisibility(View.INVISIBLE);
                activity.userAccountNameEdittext.setVisibility(View.VISIBLE);
                activity.userAccountNameSaveButton.setVisibility(View.VISIBLE);

                // getDisplayName can be null for a user with no name set, so Objects.toString
                // falls back to an empty string and the field starts blank instead of showing
                // "null".
                activity.userAccountNameEdittext.setText(Editable.Factory.getInstance().newEditable(Objects.toString(user.getDisplayName(), "")));

                // A fresh save listener is attached on every edit click; mode 0 of
                // ItemActionClickListener gets the same activity and user.
                activity.userAccountNameSaveButton.setOnClickListener(new ItemActionClickListener(activity, user, 0));
                break;
            }

            case 1: {
                final AccountAdapter adapter = (AccountAdapter) this.owner;
                final DataType.TxnAccountData txnAccountModel = (DataType.TxnAccountData) this.payload;

                // Opens Editor for this account; the extra key comes from a string resource so
                // sender and receiver share it, and the IntentTalk carries code 1, an empty string
                // and the account.
                adapter.context.startActivity(new Intent(adapter.context, Editor.class).putExtra(adapter.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(1, "", txnAccountModel)));

                break;
            }

            case 2: {
                final ThemeListAdapter adapter = (ThemeListAdapter) this.owner;
                final DataType.AppThemeV5 itemThemeModel = (DataType.AppThemeV5) this.payload;

                // Only items equal to the clicked one get the flag and the rest are cleared, so
                // with distinct items a single row shows as chosen.
                for (final var theme: adapter.themeList) {
                    theme.setSelected(Objects.equals(theme, itemThemeModel));
                }

                // The adapter's selectedTheme object is filled field by field rather than
                // replaced, so any other holder of that reference sees the new choice; isSelected
                // is read after the loop, so it is true when the clicked item is in the list.
                adapter.selectedTheme.setThemeId(itemThemeModel.getThemeId());
                adapter.selectedTheme.setThemeCategory(itemThemeModel.getThemeCategory());
                adapter.selectedTheme.setThemeName(itemThemeModel.getThemeName());
                adapter.selectedTheme.setThemeResourceId(itemThemeModel.getThemeResourceId());
                adapter.selectedTheme.setSelected(itemThemeModel.isSelected());

                adapter.notifyDataSetChanged();

                break;
            }

            case 3: {
                final DateFormatAdapter adapter = (DateFormatAdapter) this.owner;
                final DataType.DateFormat dateFormatModel = (DataType.DateFormat) this.payload;

                // Same selection steps as the theme branch, over date formats.
                for (final var dateFormat: adapter.dateFormats) {
                    dateFormat.setSelected(Objects.equals(dateFormat, dateFormatModel));
                }

                adapter.selectedDateFormat.setFormatId(dateFormatModel.getFormatId());
                adapter.selectedDateFormat.setDateFormat(dateFormatModel.getDateFormat());
                adapter.selectedDateFormat.setSelected(dateFormatModel.isSelected());

                adapter.notifyDataSetChanged();

                break;
            }

            case 4: {
                final AccountListAdapter adapter = (AccountListAdapter) this.owner;
                final DataType.TxnAccountData accountDataModal = (DataType.TxnAccountData) this.payload;

                // Opens AccountViewerActivity for the account, unlike modes 1 and 7 which open
                // Editor.
                adapter.context.startActivity(new Intent(adapter.context, AccountViewerActivity.class).putExtra(adapter.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(0, "", accountDataModal)));

                break;
            }

            case 5: {
                final CurrencyPickerAdapter adapter = (CurrencyPickerAdapter) this.owner;
                final DataType.TxnAccountCurrencyData txnAccountCurrencyDataModal = (DataType.TxnAccountCurrencyData) this.payload;

                // Each copy is guarded because the adapter may have no selection object; when it
                // is null nothing is copied but the dialog is still dismissed.
                if (adapter.selected != null) adapter.selected.setTxn_account_currency_code(txnAccountCurrencyDataModal.getTxn_account_currency_code());
                if (adapter.selected != null) adapter.selected.setTxn_account_currency_symbol(txnAccountCurrencyDataModal.getTxn_account_currency_symbol());
                if (adapter.selected != null) adapter.selected.setTxn_account_currency_name(txnAccountCurrencyDataModal.getTxn_account_currency_name());
                if (adapter.selected != null) adapter.selected.setTxn_account_currency_legal_place(txnAccountCurrencyDataModal.getTxn_account_currency_legal_place());
                if (adapter.selected != null) adapter.selected.setTxn_account_currency_rate_of_primary(txnAccountCurrencyDataModal.getTxn_account_currency_rate_of_primary());
                if (adapter.selected != null) adapter.selected.setTxn_account_currency_description(txnAccountCurrencyDataModal.getTxn_account_currency_description());

                adapter.dialog.dismiss();
                break;
            }

            case 6: {
                final TimeFormatAdapter adapter = (TimeFormatAdapter) this.owner;
                final DataType.TimeFormat timeFormatModel = (DataType.TimeFormat) this.payload;

                // Same selection steps as the theme branch, over time formats.
                for (final var timeFormat: adapter.timeFormats) {
                    timeFormat.setSelected(Objects.equals(timeFormat, timeFormatModel));
                }

                adapter.selectedFormat.setFormatId(timeFormatModel.getFormatId());
                adapter.selectedFormat.setTimeFormat(timeFormatModel.getTimeFormat());
                adapter.selectedFormat.setSelected(timeFormatModel.isSelected());

                adapter.notifyDataSetChanged();

                break;
            }

            case 7: {
                final AccountPickerAdapter adapter = (AccountPickerAdapter) this.owner;
                final DataType.TxnAccountData txnAccountModel = (DataType.TxnAccountData) this.payload;

                // Same request as mode 1; this adapter exposes its context through getContext()
                // instead of a field.
                adapter.getContext().startActivity(new Intent(adapter.getContext(), Editor.class).putExtra(adapter.getContext().getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(1, "", txnAccountModel)));

                break;
            }

            case 8: {
                final AccountGroupListAdapter adapter = (AccountGroupListAdapter) this.owner;
                final DataType.TxnAccountGroupData txnAccountGroupModel = (DataType.TxnAccountGroupData) this.payload;

                // With isEditable set the list acts as a picker: the tapped group is copied into
                // selectedGroup, its name goes into the name field and the dialog closes;
                // otherwise the group is opened in Editor.
                if (adapter.isEditable) {
                    if (adapter.selectedGroup != null) adapter.selectedGroup.setTxn_account_group_id(txnAccountGroupModel.getTxn_account_group_id());
                    if (adapter.selectedGroup != null) adapter.selectedGroup.setTxn_account_group_name(txnAccountGroupModel.getTxn_account_group_name());
                    if (adapter.selectedGroup != null) adapter.selectedGroup.setTxn_account_group_description(txnAccountGroupModel.getTxn_account_group_description());

                    // The name is read from selectedGroup after the copy, so it equals the tapped
                    // group's name whenever selectedGroup exists.
                    if (adapter.nameEditText != null) adapter.nameEditText.setText(Editable.Factory.getInstance().newEditable((adapter.selectedGroup != null) ? adapter.selectedGroup.getTxn_account_group_name() : null));

                    if (adapter.dialog != null) adapter.dialog.dismiss();
                }

                else {
                    adapter.context.startActivity(new Intent(adapter.context, Editor.class).putExtra(adapter.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(0, "", txnAccountGroupModel)));
                }

                break;
            }

            case 9: {
                final TxnCategoryAdapter adapter = (TxnCategoryAdapter) this.owner;
                final DataType.TxnCategoryData txnCategoryDataModel = (DataType.TxnCategoryData) this.payload;

                // Opens Editor with code 3 and the category.
                adapter.context.startActivity(new Intent(adapter.context, Editor.class).putExtra(adapter.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", txnCategoryDataModel)));

                break;
            }

            case 10: {
                // The BooleanRef outlives this click, so it carries the expanded state between
                // taps; starting from false, a first tap shows the sub-category list, sets the
                // icon rotation to 0 and stores true, and a second tap hides it again with
                // rotation -90.
                final Ref.BooleanRef isExpanded = (Ref.BooleanRef) this.owner;
                final TxnCategoryAdapter.TxnCategoryHolder viewHolder = (TxnCategoryAdapter.TxnCategoryHolder) this.payload;

                if (isExpanded.element) {
                    viewHolder.subCategoryList.setVisibility(View.GONE);
                    viewHolder.pickIcon.setRotation(-90);
                    isExpanded.element = false;
                }

                else {
                    viewHolder.subCategoryList.setVisibility(View.VISIBLE);
                    viewHolder.pickIcon.setRotation(0);
                    isExpanded.element = true;
                }

                break;
            }

            case 11: {
                final Ref.BooleanRef isExpanded = (Ref.BooleanRef) this.owner;
                // Same toggle as mode 10, for the group's child list.
                final TxnGroupAdapter.TxnGroupViewHolder viewHolder = (TxnGroupAdapter.TxnGroupViewHolder) this.payload;

                if (isExpanded.element) {
                    viewHolder.pickIcon.setRotation(-90);
                    viewHolder.childRecycler.setVisibility(View.GONE);
                    isExpanded.element = false;
                } else {
                    viewHolder.pickIcon.setRotation(0);
                    viewHolder.childRecycler.setVisibility(View.VISIBLE);
                    isExpanded.element = true;
                }

                break;
            }

            case 12: {
                final ValueUnitListAdapter adapter = (ValueUnitListAdapter) this.owner;
                final DataType.TxnAccountCurrencyData txnCurrencyModel = (DataType.TxnAccountCurrencyData) this.payload;

                // Opens Editor with code 2 and the currency.
                adapter.context.startActivity(new Intent(adapter.context, Editor.class).putExtra(adapter.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(2, "", txnCurrencyModel)));
                break;
            }

            case 13: {
                final DayOfWeekAdapter adapter = (DayOfWeekAdapter) this.owner;
                final DataType.DayOfWeek weekDayModel = (DataType.DayOfWeek) this.payload;

                // Same selection steps as the theme branch, over week days; DayOfWeekAdapter's own
                // row click performs these steps as well.
                for (final var weekDay : adapter.daysOfWeek) {
                    weekDay.setSelected(Objects.equals(weekDay, weekDayModel));
                }

                adapter.selectedDayOfWeek.setDayNumber(weekDayModel.getDayNumber());
                adapter.selectedDayOfWeek.setDayShortName(weekDayModel.getDayShortName());
                adapter.selectedDayOfWeek.setDayName(weekDayModel.getDayName());
                adapter.selectedDayOfWeek.setSelected(weekDayModel.isSelected());

                adapter.notifyDataSetChanged();

                break;
            }

            case 14: {

                final CurrencyEditorFragment fragment = (CurrencyEditorFragment) this.owner;
                final Ref.BooleanRef isEdit = (Ref.BooleanRef) this.payload;

                // All five inputs are read as they stand; TxnTextHelper.amountOf turns the rate
                // field into a float.
                final String currencyCode = fragment.currencyCodeEditText.getText().toString();
                final String currencySymbol = fragment.currencySymbolEditText.getText().toString();
                final String currencyName = fragment.currencyNameEditText.getText().toString();
                final float currencyCustomRate = TxnTextHelper.amountOf(fragment.currencyCustomRateEditText);
                final String currencyDescription = fragment.currencyDescriptionEditText.getText().toString();

                // The unit gets an empty legal-place field whether it is new or an edit.
                final var data = new DataType.TxnAccountCurrencyData(currencyCode, currencySymbol, currencyName, "", currencyCustomRate, currencyDescription);
                fragment.getResources().getString(R.string.user_data_txn_account_currency);

                // isEdit tells whether the fragment was opened on an existing unit, whose original
                // is then the fragment's intent data.
                if (isEdit.element) {
                    final var customValueUnit = fragment.valueUnitStore;

                    // Taken from the unit being edited, so an edit that changes the code replaces it.
                    String oldValueUnitCode = ((DataType.TxnAccountCurrencyData) fragment.getIntentTalk().getData()).getTxn_account_currency_code();
                    // Iterating a copy lets matching entries be removed from valueUnits without
                    // the ConcurrentModificationException that removing while iterating the same
                    // ArrayList would raise.
                    ArrayList<DataType.TxnAccountCurrencyData> filteredList = new ArrayList<>();

                    filteredList.addAll(customValueUnit.valueUnits);

                    // Drop every stored unit with the same code before adding the edited one
                    for (DataType.TxnAccountCurrencyData v : filteredList) {
                        if (Objects.equals(v.getTxn_account_currency_code(), oldValueUnitCode)) {
                            customValueUnit.valueUnits.remove(v);
                        }
                    }

                    // Example: editing unit "ABC" into "ABD" removes every stored "ABC" entry and
                    // appends "ABD", so an edited unit moves to the end of the list.
                    customValueUnit.valueUnits.add(data);

                    // The list is written before the activity closes, so the save is not lost when
                    // the screen goes away.
                    customValueUnit.writeValueUnits();

                } else {
                    final var customValueUnit = fragment.valueUnitStore;

                    // A new unit is appended as is, with no removal step.
                    customValueUnit.valueUnits.add(data);

                    customValueUnit.writeValueUnits();
                }

                final var context = fragment.getActivity();

                // getActivity() returns null once the fragment is detached, and the finish is then
                // skipped; the unit is already written either way.
                if (context != null) context.finish();

                break;
            }

            default: {
                // Reached for any mode other than 0 to 14: closes the category dialog, then opens
                // Editor from the editor fragment with code 3 and an empty data packet.
                final var categoryDialog = (Dialog) this.owner;
                final var fragment = (TxnEditorFragment) this.payload;

                categoryDialog.dismiss();

                fragment.startActivity(new Intent(fragment.getContext(), Editor.class).putExtra(fragment.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", new DataType.EmptyDataPacket())));
            }
        }
    }
}
