/*
 * Routes a click to one of thirteen actions chosen by the integer kind fixed at construction. The
 * actions open Editor or BudgetViewActivity with a DataType.IntentTalk extra stored under one
 * shared string-resource key, copy a picked item into selection objects that other screens hold,
 * and delete subcategories, categories, currencies or budgets. Most branches change an adapter's
 * list and then call notifyDataSetChanged so the screen matches. Two branches write pipe-delimited
 * rows through AccountDataLoader: kind 8 rebuilds the category file, and the final branch turns
 * setup lists into the group, account and category files before moving on to StartActivity.
 */
package app.ledger.ui

import account.ProfileUpdateListener
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import java.io.File
import meen.apps.ledgermanager.android.AccountActivity
import meen.apps.ledgermanager.android.BudgetViewActivity
import meen.apps.ledgermanager.android.StartActivity
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.Editor
import meen.apps.ledgermanager.android.R
import meen.apps.ledgermanager.android.SetupActivity
import app.ledger.util.AccountDataLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.Utils

/**
 * One click listener shared by many screens; `kind` picks the branch, and each branch casts `owner`
 * and `payload` to the exact types it expects, so passing the wrong pair for a kind throws
 * ClassCastException on click.
 */
class ItemActionClickListener(
    val owner: Any?,
    val payload: Any?,
    val kind: Int
) : View.OnClickListener {

    /**
     * v is never read, so the outcome depends only on kind, owner and payload. Kinds 0 through 12
     * each have their own branch. Every other value, negative ones included, falls to the final
     * setup branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The read-only name views come back before the request is sent. The edit text
                // keeps its contents while invisible, so reading it a few lines below still gets
                // the typed name.
                var activity: AccountActivity = owner as AccountActivity
                var user: FirebaseUser = payload as FirebaseUser
                activity.userAccountName.visibility = View.VISIBLE
                activity.userAccountNameEditButton.visibility = View.VISIBLE
                activity.userAccountNameEdittext.visibility = View.INVISIBLE
                activity.userAccountNameSaveButton.visibility = View.INVISIBLE
                val displayName: String? = activity.userAccountNameEdittext.text.toString()


                val request = UserProfileChangeRequest.Builder().setDisplayName(displayName).build()

                // The profile update is asynchronous. ProfileUpdateListener receives the activity,
                // the user and 2 when the task completes, and nothing after this call waits for
                // that result.
                user.updateProfile(request).addOnCompleteListener(ProfileUpdateListener(activity, user, 2))
            }

            1 -> {
                // Editor gets an IntentTalk built from 0, an empty string and the group. It is
                // stored under the same resource key that kinds 3, 4 and 9 use, so the receiving
                // screen reads it back by that one key.
                owner as ConfigAccountGroupAdapter
                val model: DataType.TxnAccountGroupData = payload as DataType.TxnAccountGroupData
                owner.context.startActivity(
                    Intent(owner.context, Editor::class.java)
                        .putExtra(
                            owner.context.resources
                                .getString(R.string.app_internal_intent_talk),
                            DataType.IntentTalk(
                                0,
                                "",
                                model
                            )
                        )
                )
            }

            2 -> {
                owner as LocaleListAdapter
                payload as DataType.AppLocale
                // Selection is single. Each locale's flag is set by comparing it with payload, so
                // any previously selected entry is cleared in the same pass.
                owner.localeList.forEach {
                    it.isSelected = it == payload
                }
                // selectedLocale is updated field by field rather than replaced, so any other
                // holder of that same object sees the new choice. If payload is one of
                // localeList's items, the loop has just set its flag to true, and that is the
                // value copied.
                owner.selectedLocale.localeCode = payload.localeCode
                owner.selectedLocale.localeName = payload.localeName
                owner.selectedLocale.isSelected = payload.isSelected

                // A full rebind is used because any number of rows may have changed their flag.
                owner.notifyDataSetChanged()
            }

            3 -> {
                owner as BudgetAdapter
                val model: DataType.TxnCategoryBudget = payload as DataType.TxnCategoryBudget
                // This branch uses the same key and target as kind 1, but the IntentTalk carries 5
                // with the budget.
                owner.context.startActivity(
                    Intent(owner.context, Editor::class.java)
                        .putExtra(
                            owner.context.getString(R.string.app_internal_intent_talk),
                            DataType.IntentTalk(5, "", model)
                        )
                )
            }

            4 -> {
                owner as BudgetCardAdapter
                val model: DataType.TxnCategoryBudget = payload as DataType.TxnCategoryBudget
                // This opens BudgetViewActivity rather than Editor, with an IntentTalk built like
                // kind 1's.
                owner.context.startActivity(
                    Intent(owner.context, BudgetViewActivity::class.java)
                        .putExtra(
                            owner.context.resources
                                .getString(R.string.app_internal_intent_talk),
                            DataType.IntentTalk(
                                0,
                                "",
                                model
                            )
                        )
                )
            }

            5 -> {
                owner as SubCategoryAdapter
                val model: DataType.TxnSubCategoryData = payload as DataType.TxnSubCategoryData
                // The adapter's mode picks which category file owns this subcategory: 1 inflow,
                // 2 outflow, 3 the general file. Any other value returns before touching the adapter,
                // so neither file nor list changes.
                if (owner.mode == 3) {
                    // Each writer is built fresh from the context. Its categories list is edited
                    // in place and then written back by rewriteCategoryFile, so the removal must
                    // come before that call. Example: in mode 2 with a categoryData id of 7, only
                    // the outflow category whose id is 7 loses the subcategory, and every other
                    // category is written back as it was read.
                    val categoryFileStore = ExchangeCategoryWriter(owner.context)
                    categoryFileStore.categories.forEach {
                        if (it.txn_category_id == owner.categoryData.txn_category_id) {
                            // remove matches by equality with model. If nothing matches, the list
                            // is left as it was and the file is still rewritten.
                            it.txn_sub_category_list.remove(model)

                        }
                    }
                    categoryFileStore.rewriteCategoryFile()
                } else if (owner.mode == 2) {
                    val outflowFileStore = OutflowCategoryWriter(owner.context)
                    outflowFileStore.categories.forEach {
                        if (it.txn_category_id == owner.categoryData.txn_category_id) {
                            it.txn_sub_category_list.remove(model)

                        }
                    }
                    outflowFileStore.rewriteCategoryFile()
                } else if (owner.mode == 1) {
                    val inflowFileStore = InflowCategoryWriter(owner.context)
                    inflowFileStore.categories.forEach {
                        if (it.txn_category_id == owner.categoryData.txn_category_id) {
                            it.txn_sub_category_list.remove(model)

                        }
                    }
                    inflowFileStore.rewriteCategoryFile()
                } else {
                    return
                }

                // The adapter's own category copy is separate from the file store's, so it is
                // edited here as well. The row leaves the screen only after the chosen file has
                // been rewritten.
                owner.categoryData.txn_sub_category_list.remove(model)
                owner.notifyDataSetChanged()
            }

            6 -> {
                owner as AccountPickerAdapter
                val model: DataType.TxnAccountData = payload as DataType.TxnAccountData
                // Every link target that is non-null takes the picked account's id. One click can
                // set several targets, and null ones are skipped.
                owner.billableCredit?.let {
                    it.bill_payment_account_id = model.txn_account_id
                }

                owner.debitLink?.let {
                    it.payment_bank_account_id = model.txn_account_id
                }

                owner.debtXPayment?.let {
                    it.debt_payment_account_id = model.txn_account_id
                }


                owner.debtXReceive?.let {
                    it.debt_receive_account_id = model.txn_account_id
                }

                // selectedAccount is overwritten field by field and stays the same object, so
                // callers holding it see the picked account's values.
                owner.selectedAccount?.let {
                    it.txn_account_id = model.txn_account_id
                    it.txn_account_name = model.txn_account_name
                    it.txn_account_currency_code = model.txn_account_currency_code
                    it.txn_account_currency_symbol = model.txn_account_currency_symbol
                    it.txn_account_net_balance = model.txn_account_net_balance
                    it.txn_account_group_id = model.txn_account_group_id
                    it.txn_account_asset_balance = model.txn_account_asset_balance
                    it.txn_account_liability_balance = model.txn_account_liability_balance
                    it.txn_account_ext_id = model.txn_account_ext_id
                    it.txn_account_description = model.txn_account_description
                }

                owner.targetField?.let {
                    // A new Editable is built from the name, so the field's old text is replaced
                    // rather than added to.
                    it.text = Editable.Factory.getInstance().newEditable(model.txn_account_name)
                }

                // Dismissal comes last, so every target above is filled before the picker closes.
                owner.dialog?.dismiss()
            }

            7 -> {
                owner as AccountExtAdapter
                val model: DataType.TxnAccountExtData = payload as DataType.TxnAccountExtData
                // Both fields are copied into the existing selectedExt. If it is null, neither
                // field changes.
                owner.selectedExt?.let {
                    it.txn_account_ext_id = model.txn_account_ext_id
                }
                owner.selectedExt?.let {
                    it.txn_account_ext_name = model.txn_account_ext_name
                }
                owner.dialog?.dismiss()
                // The name field is filled only after the copy above, so it shows the chosen
                // extension's name.
                owner.nameEditText?.setText(
                    Editable.Factory.getInstance().newEditable(owner.selectedExt?.txn_account_ext_name)
                )

                // Show only the input fields that belong to the chosen account extension
                owner.editTexts?.let { fields ->
                    if (fields.isNotEmpty()) {
                        // The branches are tried in order, so the list is indexed only as far as
                        // needed. A match on entry 0 reads only entry 0, but an id that matches
                        // none reads all four entries, which must then exist. With no match, every
                        // field keeps its visibility. Example: an id equal to entry 2's hides all
                        // fields and then shows fields[3].
                        when (owner.selectedExt?.txn_account_ext_id) {
                            owner.txnAccountExtList[0].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                            }

                            // Each matched branch first hides every field, which clears fields
                            // shown by an earlier pick. This branch then needs at least three
                            // fields, and entry 3's branch needs at least six.
                            owner.txnAccountExtList[1].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                                fields[0].visibility = View.VISIBLE
                                fields[1].visibility = View.VISIBLE
                                fields[2].visibility = View.VISIBLE
                            }

                            owner.txnAccountExtList[2].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                                fields[3].visibility = View.VISIBLE
                            }

                            owner.txnAccountExtList[3].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                                fields[4].visibility = View.VISIBLE
                                fields[5].visibility = View.VISIBLE
                            }

                            else -> {}
                        }
                    }


                }
            }

            8 -> {
                owner as TxnCategoryAdapter
                val model: DataType.TxnCategoryData = payload as DataType.TxnCategoryData
                // The row leaves the adapter first. The file is then rebuilt from a fresh load,
                // not from the adapter's list.
                owner.categories.remove(model)
                owner.notifyDataSetChanged()

                val fileName: String = owner.context.resources
                    .getString(R.string.user_data_txn_category)

                val fileStore = AccountDataLoader()
                val list = ArrayList<DataType.TxnCategoryData>()

                fileStore.loadCategories(owner.context, list, 1)
                // Removals go to a copy because list is the one being iterated; removing from it
                // inside its own forEach would throw ConcurrentModificationException. Every entry
                // with the matching id is dropped, so duplicate ids all go.
                val tempList = mutableListOf<DataType.TxnCategoryData>()
                tempList.addAll(list)
                list.forEach {
                    if (it.txn_category_id == model.txn_category_id) {
                        tempList.remove(it)
                    }
                }


                // Rewrite the category file from scratch without the removed category
                val path: String = "/data/data/" + owner.context.packageName +
                        "/" + fileName + "/"

                // This delete must stay ahead of the write loop. Moved after it, the delete would
                // remove the rows just written.
                File(path).delete()

                tempList.forEach {
                    // A category with a null or empty subcategory list yields one row with empty
                    // subcategory fields. Otherwise there is one row per subcategory, each
                    // repeating the category fields. Example: type 1, category 12 "Food" with
                    // subcategories 3 "Lunch" and 4 "Snacks" yields 1|12|Food|3|Lunch| and
                    // 1|12|Food|4|Snacks|.
                    if (it.txn_sub_category_list.isNullOrEmpty()) {
                        var line = it.let { d ->
                            "${d.txn_type_id}|" +
                                    "${d.txn_category_id}|" +
                                    "${d.txn_category_name}|||\n"
                        }

                        // Each row gets its own loader and write call with true as the last
                        // argument, the same flag used for every row here and in the setup branch.
                        AccountDataLoader().write(
                            owner.context,
                            fileName,
                            line,
                            true
                        )

                    } else {
                        it.txn_sub_category_list.forEach { x ->
                            var line = it.let { d ->
                                "${d.txn_type_id}|" +
                                        "${d.txn_category_id}|" +
                                        "${d.txn_category_name}|" +
                                        "${x.txn_sub_category_id}|" +
                                        "${x.txn_sub_category_name}|\n"
                            }

                            AccountDataLoader().write(
                                owner.context,
                                fileName,
                                line,
                                true
                            )
                        }
                    }
                }
            }

            9 -> {
                owner as TxnDataAdapter
                val model: DataType.TxnData = payload as DataType.TxnData
                // This opens Editor with an IntentTalk carrying 6 and the transaction, under the
                // same key as kinds 1 and 3.
                owner.context.startActivity(
                    Intent(owner.context, Editor::class.java)
                        .putExtra(
                            owner.context.resources
                                .getString(R.string.app_internal_intent_talk),
                            DataType.IntentTalk(
                                6,
                                "",
                                model
                            )
                        )
                )

            }

            10 -> {
                owner as ValueUnitListAdapter
                val model: DataType.TxnAccountCurrencyData = payload as DataType.TxnAccountCurrencyData
                // The list and screen change at once. The stored deletion runs later on the IO
                // dispatcher and the click does not wait for it, so the row disappears before
                // storage has changed.
                owner.currencyList.remove(model)
                owner.notifyDataSetChanged()
                val work = SecondaryCurrencyDeleteCoroutine(owner, model, null)
                // The cast requires SecondaryCurrencyDeleteCoroutine to be usable as a suspend
                // block on CoroutineScope. GlobalScope ties the job to no screen's lifecycle.
                kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO, block = work as suspend CoroutineScope.() -> Unit)
            }

            11 -> {
                owner as BudgetEditorFragment
                // payload is an ObjectRef shared with the caller. Only its element's current
                // value, cast to a nullable category, reaches the adapter below, not the ref
                // itself.
                val model: kotlin.jvm.internal.Ref.ObjectRef<*> = payload as kotlin.jvm.internal.Ref.ObjectRef<*>
                // Both this cast and requireContext below throw if the fragment is not attached.
                val context: Context = owner.context as Context
                val dialog: Dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_txn_category)
                // The size is set after setContentView, making the dialog full width and only as
                // tall as its content.
                dialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The dialog lists outflow categories only, loaded fresh each time it opens.
                val data: ArrayList<DataType.TxnCategoryData> = AccountDataLoader()
                    .getOutflowCategories(owner.requireContext(), 1)
                val title: TextView = dialog
                    .findViewById(R.id.dialog_txn_category_action_bar_title)
                val addButton: ImageButton = dialog
                    .findViewById(R.id.dialog_txn_category_add_button)
                val categoryList: RecyclerView = dialog
                    .findViewById(R.id.dialog_txn_category_list)

                title.text = "Select Budget Category"
                // The add button gets its own ClickHandler, built from the fragment and 13.
                addButton.setOnClickListener(
                    ClickHandler(
                        owner,
                        13
                    )
                )
                categoryList.layoutManager = LinearLayoutManager(owner.context)
                // The adapter receives mode 2, the current category, the dialog and the fragment's
                // budget expense category field, and it is attached before show.
                categoryList.adapter = TxnCategoryAdapter(
                    owner.context as Context,
                    data,
                    2,
                    model.element as DataType.TxnCategoryData?,
                    dialog,
                    owner.budgetExpenseCategoryEditText
                )

                dialog.show()
            }

            12 -> {
                // Here the flag arrives as owner and the fragment as payload, the reverse of the
                // order the other branches use.
                owner as kotlin.jvm.internal.Ref.BooleanRef
                payload as BudgetEditorFragment
                // Deletion only runs when the flag on `owner` is set; otherwise the click does
                // nothing.
                if (owner.element) {
                    // If budgetLoader is null, nothing is removed or saved, yet the activity still
                    // finishes while the flag is set.
                    val store = payload.budgetLoader
                    store?.let {
                        it.budgets.remove(payload.budgetData)
                        // The save runs after the removal, so the stored budgets no longer include
                        // budgetData.
                        it.saveBudgets()
                    }
                    payload.activity?.finish()
                }

            }

            else -> {
                owner as DataType.UserData
                payload as SetupActivity
                // All of setup is gated on owner's primary currency code. When the check fails, no
                // ids change, nothing is written and the screen stays open.
                if (owner.primaryCurrency.txn_account_currency_code != "") {
                    // Saved user data supplies the primary currency for the new accounts
                    val gson = com.google.gson.Gson()
                    val accountFile: String = payload.resources.getString(R.string.user_data_account)
                    val path: String = "/data/data/" + payload.packageName + "/" + accountFile + "/"
                    // The result is cast to UserData, so any other return value throws here,
                    // before any id below changes.
                    val userData = Utils.readJson(
                        File(path),
                        gson,
                        DataType.UserData::class.java,
                        "Gson().fromJson(Utils().\u2026ype.UserData::class.java)"
                    ) as DataType.UserData

                    payload.accountGroupList.forEach {
                        // The old id is kept so that accounts still pointing at it can move to the
                        // new one. Example: group "Cash" with id "g1" gets generateId("Cash"), and
                        // every account whose group id was "g1" takes that new id.
                        val prev_id = it.txn_account_group_id
                        it.txn_account_group_id = AccountDataLoader()
                            .generateId(it.txn_account_group_name)

                        payload.accountList.forEach { x ->
                            if (x.txn_account_group_id == prev_id) {
                                x.txn_account_group_id = it.txn_account_group_id
                            }
                        }
                    }

                    // This loop runs after the group loop, so each account already holds its new
                    // group id when its own id is regenerated.
                    payload.accountList.forEach {
                        it.txn_account_id = AccountDataLoader()
                            .generateId(it.txn_account_name)

                        // Every account takes the primary currency from the saved user data file,
                        // not from `owner`, so the file must exist and parse before setup can
                        // finish.
                        it.txn_account_currency_code = userData.primaryCurrency.txn_account_currency_code

                        it.txn_account_currency_symbol = userData.primaryCurrency.txn_account_currency_symbol
                    }

                    // Both branches give the category a name-based id. Only the first also gives
                    // each subcategory one.
                    payload.categoryList.forEach {
                        if (it.txn_sub_category_list.isNotEmpty()) {
                            it.txn_category_id = AccountDataLoader()
                                .generateId(it.txn_category_name)

                            it.txn_sub_category_list.forEach { x ->
                                x.txn_sub_category_id = AccountDataLoader()
                                    .generateId(x.txn_sub_category_name)
                            }
                        } else {
                            it.txn_category_id = AccountDataLoader()
                                .generateId(it.txn_category_name)
                        }
                    }

                    // Group rows are id|name|description, one write per group. The written ids
                    // come from the loops above, so these writes must follow them.
                    payload.accountGroupList.forEach {
                        var data = it.let { d ->
                            "${d.txn_account_group_id}|" +
                                    "${d.txn_account_group_name}|" +
                                    "${d.txn_account_group_description}\n"
                        }

                        AccountDataLoader().write(
                            payload,
                            payload.resources.getString(R.string.user_data_txn_account_group),
                            data,
                            true
                        )
                    }

                    // Account rows carry ten fields in this order. The currency fields hold the
                    // values just copied from the saved user data.
                    payload.accountList.forEach {
                        var data = it.let { d ->
                            "${d.txn_account_id}|" +
                                    "${d.txn_account_name}|" +
                                    "${d.txn_account_currency_code}|" +
                                    "${d.txn_account_currency_symbol}|" +
                                    "${d.txn_account_net_balance}|" +
                                    "${d.txn_account_group_id}|" +
                                    "${d.txn_account_asset_balance}|" +
                                    "${d.txn_account_liability_balance}|" +
                                    "${d.txn_account_ext_id}|" +
                                    "${d.txn_account_description}\n"
                        }

                        AccountDataLoader().write(
                            payload,
                            payload.resources.getString(R.string.user_data_txn_account),
                            data,
                            true
                        )
                    }

                    // Category rows take the same shape as the kind 8 rebuild: one row per
                    // subcategory, or a single row with empty subcategory fields.
                    payload.categoryList.forEach {
                        if (it.txn_sub_category_list.isNotEmpty()) {
                            it.txn_sub_category_list.forEach { x ->
                                var line = it.let { d ->
                                    "${d.txn_type_id}|" +
                                            "${d.txn_category_id}|" +
                                            "${d.txn_category_name}|" +
                                            "${x.txn_sub_category_id}|" +
                                            "${x.txn_sub_category_name}|\n"
                                }

                                AccountDataLoader().write(
                                    payload,
                                    payload.resources.getString(R.string.user_data_txn_category),
                                    line,
                                    true
                                )
                            }
                        } else {
                            var line = it.let { d ->
                                "${d.txn_type_id}|" +
                                        "${d.txn_category_id}|" +
                                        "${d.txn_category_name}|||\n"
                            }

                            AccountDataLoader().write(
                                payload,
                                payload.resources.getString(R.string.user_data_txn_category),
                                line,
                                true
                            )
                        }
                    }


                    // The start screen, which brings these rows into the shape the screens read and
                    // then opens the dashboard, starts only after all three files are written, and
                    // finish() removes setup from the back stack so Back does not return to it.
                    val dashIntent = Intent(payload, StartActivity::class.java)
                    payload.startActivity(dashIntent)
                    payload.finish()
                }


            }
        }
    }
}
