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
 * One click listener shared by many screens; `id` picks the branch, and each branch casts `object`
 * and `type` to the exact types it expects, so passing the wrong pair for an id throws
 * ClassCastException on click.
 */
class ActionClickListener2(
    val `object`: Any?,
    val type: Any?,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                // Leaves edit mode first: the name label and edit button come back and the editor
                // and save button hide, whatever the update result.
                var obj: AccountActivity = `object` as AccountActivity
                var user: FirebaseUser = type as FirebaseUser
                obj.userAccountName.visibility = View.VISIBLE
                obj.userAccountNameEditButton.visibility = View.VISIBLE
                obj.userAccountNameEdittext.visibility = View.INVISIBLE
                obj.userAccountNameSaveButton.visibility = View.INVISIBLE
                val displayName: String? = obj.userAccountNameEdittext.text.toString()


                // The display name request is built from the edited text; toString() never returns
                // null here, so the null flag is always false.
                val request = UserProfileChangeRequest.Builder().setDisplayName(displayName).build()

                // ProfileUpdateListener receives the result of the profile update for this screen
                // and user.
                user.updateProfile(request).addOnCompleteListener(ProfileUpdateListener(obj, user, 2))
            }

            1 -> {
                `object` as ConfigAccountGroupAdapter
                val model: DataType.TxnAccountGroupData = type as DataType.TxnAccountGroupData
                // Branches 1, 3, 4 and 9 open a screen for the clicked item; the first IntentTalk
                // number selects the mode there (0, 5 or 6), and the extra's key comes from a
                // string resource so both sides share it.
                `object`.context.startActivity(
                    Intent(`object`.context, Editor::class.java)
                        .putExtra(
                            `object`.context.resources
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
                `object` as LocaleListAdapter
                type as DataType.AppLocale
                // Exactly one locale ends up selected: the clicked one, compared with ==, which
                // for data classes means equal fields.
                `object`.localeList.forEach {
                    it.isSelected = it == type
                }
                // selectedLocale is updated field by field, so the shared object keeps its
                // identity for whoever holds it.
                `object`.selectedLocale.localeCode = type.localeCode
                `object`.selectedLocale.localeName = type.localeName
                `object`.selectedLocale.isSelected = type.isSelected

                `object`.notifyDataSetChanged()
            }

            3 -> {
                `object` as BudgetAdapter
                val model: DataType.TxnCategoryBudget = type as DataType.TxnCategoryBudget
                `object`.context.startActivity(
                    Intent(`object`.context, Editor::class.java)
                        .putExtra(
                            `object`.context.getString(R.string.app_internal_intent_talk),
                            DataType.IntentTalk(5, "", model)
                        )
                )
            }

            4 -> {
                `object` as BudgetCardAdapter
                val model: DataType.TxnCategoryBudget = type as DataType.TxnCategoryBudget
                `object`.context.startActivity(
                    Intent(`object`.context, BudgetViewActivity::class.java)
                        .putExtra(
                            `object`.context.resources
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
                `object` as SubCategoryAdapter
                val model: DataType.TxnSubCategoryData = type as DataType.TxnSubCategoryData
                // initialPosition picks which category file owns this subcategory: 1 inflow,
                // 2 outflow, 3 the general file. Any other value returns before touching the adapter,
                // so neither file nor list changes.
                if (`object`.initialPosition == 3) {
                    val categoryFileStore = CategoryFileWriter(`object`.context)
                    categoryFileStore.txnCategories.forEach {
                        if (it.txn_category_id == `object`.categoryData.txn_category_id) {
                            it.txn_sub_category_list.remove(model)

                        }
                    }
                    categoryFileStore.writeCategoryFile()
                } else if (`object`.initialPosition == 2) {
                    val outflowFileStore = OutflowCategoryWriter(`object`.context)
                    outflowFileStore.categories.forEach {
                        if (it.txn_category_id == `object`.categoryData.txn_category_id) {
                            it.txn_sub_category_list.remove(model)

                        }
                    }
                    outflowFileStore.rewriteCategoryFile()
                } else if (`object`.initialPosition == 1) {
                    val inflowFileStore = InflowCategoryWriter(`object`.context)
                    inflowFileStore.categories.forEach {
                        if (it.txn_category_id == `object`.categoryData.txn_category_id) {
                            it.txn_sub_category_list.remove(model)

                        }
                    }
                    inflowFileStore.rewriteCategoryFile()
                } else {
                    return
                }

                // The adapter's own list is only updated after the file write, so the screen and
                // the stored file stay in step.
                `object`.categoryData.txn_sub_category_list.remove(model)
                `object`.notifyDataSetChanged()
            }

            6 -> {
                `object` as AccountPickerAdapter
                val model: DataType.TxnAccountData = type as DataType.TxnAccountData
                // Each link target that is set receives the picked account id; the ones that are
                // null are skipped, so one adapter serves several pickers.
                `object`.billableCredit?.let {
                    it.bill_payment_account_id = model.txn_account_id
                }

                `object`.debitLink?.let {
                    it.payment_bank_account_id = model.txn_account_id
                }

                `object`.debtXPayment?.let {
                    it.debt_payment_account_id = model.txn_account_id
                }


                `object`.debtXReceive?.let {
                    it.debt_receive_account_id = model.txn_account_id
                }

                // Fields are copied one by one into the existing selectedAccount rather than
                // replacing the reference, so any holder of that object sees the new account.
                `object`.selectedAccount?.let {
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

                `object`.targetField?.let {
                    it.text = Editable.Factory.getInstance().newEditable(model.txn_account_name)
                }

                // Dismissing after the search field is filled leaves the picked name visible in
                // the form.
                `object`.dialog?.dismiss()
            }

            7 -> {
                `object` as AccountExtAdapter
                val model: DataType.TxnAccountExtData = type as DataType.TxnAccountExtData
                `object`.selectedExt?.let {
                    it.txn_account_ext_id = model.txn_account_ext_id
                }
                `object`.selectedExt?.let {
                    it.txn_account_ext_name = model.txn_account_ext_name
                }
                `object`.dialog?.dismiss()
                `object`.nameEditText?.setText(
                    Editable.Factory.getInstance().newEditable(`object`.selectedExt?.txn_account_ext_name)
                )

                // Show only the input fields that belong to the chosen account extension
                `object`.editTexts?.let { fields ->
                    if (fields.isNotEmpty()) {
                        // The chosen extension is matched against the first four entries of
                        // txnAccountExtList by position, so that list needs at least four entries
                        // and a fixed order. First entry hides every field, second shows fields
                        // 0-2, third shows field 3, fourth shows fields 4 and 5; any other id
                        // leaves visibility unchanged.
                        when (`object`.selectedExt?.txn_account_ext_id) {
                            `object`.txnAccountExtList[0].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                            }

                            `object`.txnAccountExtList[1].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                                fields[0].visibility = View.VISIBLE
                                fields[1].visibility = View.VISIBLE
                                fields[2].visibility = View.VISIBLE
                            }

                            `object`.txnAccountExtList[2].txn_account_ext_id -> {
                                fields.forEach {
                                    it.visibility = View.GONE
                                }
                                fields[3].visibility = View.VISIBLE
                            }

                            `object`.txnAccountExtList[3].txn_account_ext_id -> {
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
                `object` as TxnCategoryAdapter
                val model: DataType.TxnCategoryData = type as DataType.TxnCategoryData
                // The category leaves the on-screen list before the file is rewritten, so the row
                // disappears even if the rewrite below fails.
                `object`.categories.remove(model)
                `object`.notifyDataSetChanged()

                val fileName: String = `object`.context.resources
                    .getString(R.string.user_data_txn_category)

                val fileStore = AccountDataLoader()
                val list = ArrayList<DataType.TxnCategoryData>()

                fileStore.loadCategories(`object`.context, list, 1)
                // Removal works on a copy because removing from `list` while iterating it would
                // throw ConcurrentModificationException.
                val tempList = mutableListOf<DataType.TxnCategoryData>()
                tempList.addAll(list)
                list.forEach {
                    if (it.txn_category_id == model.txn_category_id) {
                        tempList.remove(it)
                    }
                }


                // Rewrite the category file from scratch without the removed category
                val path: String = "/data/data/" + `object`.context.packageName +
                        "/" + fileName + "/"

                // The old file is deleted first because every line below is written with append
                // set to true; without the delete the surviving categories would be appended after
                // the old contents, duplicating them.
                File(path).delete()

                tempList.forEach {
                    // A category with no subcategories still gets one line, with the two
                    // subcategory fields left empty ("|||"), so it survives the rewrite; otherwise
                    // it would vanish from the file.
                    if (it.txn_sub_category_list.isNullOrEmpty()) {
                        var example = it.let { d ->
                            "${d.txn_type_id}|" +
                                    "${d.txn_category_id}|" +
                                    "${d.txn_category_name}|||\n"
                        }

                        AccountDataLoader().write(
                            `object`.context,
                            fileName,
                            example,
                            true
                        )

                    } else {
                        // One line per subcategory, each repeating the parent's type, id and name,
                        // so a category with three subcategories becomes three lines.
                        it.txn_sub_category_list.forEach { x ->
                            var example = it.let { d ->
                                "${d.txn_type_id}|" +
                                        "${d.txn_category_id}|" +
                                        "${d.txn_category_name}|" +
                                        "${x.txn_sub_category_id}|" +
                                        "${x.txn_sub_category_name}|\n"
                            }

                            AccountDataLoader().write(
                                `object`.context,
                                fileName,
                                example,
                                true
                            )
                        }
                    }
                }
            }

            9 -> {
                `object` as TxnDataAdapter
                val model: DataType.TxnData = type as DataType.TxnData
                `object`.context.startActivity(
                    Intent(`object`.context, Editor::class.java)
                        .putExtra(
                            `object`.context.resources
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
                `object` as CurrencyListAdapter2
                val model: DataType.TxnAccountCurrencyData = type as DataType.TxnAccountCurrencyData
                // The currency is removed from the list and the screen refreshed before the save
                // work is scheduled, so the row disappears at once while saving runs afterwards.
                `object`.currencyList.remove(model)
                `object`.notifyDataSetChanged()
                val work = SaveCurrencyBlock(`object`, model, null)
                kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO, block = work as suspend CoroutineScope.() -> Unit)
            }

            11 -> {
                `object` as BudgetEditorFragment
                val model: kotlin.jvm.internal.Ref.ObjectRef<*> = type as kotlin.jvm.internal.Ref.ObjectRef<*>
                val context: Context = `object`.context as Context
                val dialog: Dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_txn_category)
                dialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Categories are read fresh from storage each time the dialog opens, so additions
                // made through the add button are seen on the next opening.
                val data: ArrayList<DataType.TxnCategoryData> = AccountDataLoader()
                    .getOutflowCategories(`object`.requireContext(), 1)
                val title: TextView = dialog
                    .findViewById(R.id.dialog_txn_category_action_bar_title)
                val addButton: ImageButton = dialog
                    .findViewById(R.id.dialog_txn_category_add_button)
                val categoryList: RecyclerView = dialog
                    .findViewById(R.id.dialog_txn_category_list)

                title.text = "Select Budget Category"
                // The add button inside the dialog reuses ClickHandler with id 13 on the same
                // fragment.
                addButton.setOnClickListener(
                    ClickHandler(
                        `object`,
                        13
                    )
                )
                categoryList.layoutManager = LinearLayoutManager(`object`.context)
                // Mode 2 with the current category preselected; the picked category is written
                // into the fragment's expense category field.
                categoryList.adapter = TxnCategoryAdapter(
                    `object`.context as Context,
                    data,
                    2,
                    model.element as DataType.TxnCategoryData?,
                    dialog,
                    `object`.budgetExpenseCategoryEditText
                )

                dialog.show()
            }

            12 -> {
                `object` as kotlin.jvm.internal.Ref.BooleanRef
                type as BudgetEditorFragment
                // Deletion only runs when the flag on `object` is set; otherwise the click does
                // nothing.
                if (`object`.element) {
                    val store = type.budgetLoader
                    store?.let {
                        // The budget is removed from the store and the store saved before the host
                        // activity closes, so the list it returns to no longer shows it.
                        it.budgets.remove(type.budgetData)
                        it.saveBudgets()
                    }
                    type.activity?.finish()
                }

            }

            else -> {
                `object` as DataType.UserData
                type as SetupActivity
                // Setup only proceeds when a primary currency code has been chosen; with an empty
                // code nothing is written and the screen stays open.
                if (`object`.primaryCurrency.txn_account_currency_code != "") {
                    // Saved user data supplies the primary currency for the new accounts
                    val gson = com.google.gson.Gson()
                    val accountFile: String = type.resources.getString(R.string.user_data_account)
                    val path: String = "/data/data/" + type.packageName + "/" + accountFile + "/"
                    val userData = Utils.readJson(
                        File(path),
                        gson,
                        DataType.UserData::class.java,
                        "Gson().fromJson(Utils().\u2026ype.UserData::class.java)"
                    ) as DataType.UserData

                    // Group ids are regenerated from the group name, and every account pointing at
                    // the old id is repointed; this must run before the account loop below writes
                    // account ids, and before anything is saved, or accounts would reference ids
                    // that no longer exist.
                    type.accountGroupList.forEach {
                        val prev_id = it.txn_account_group_id
                        it.txn_account_group_id = AccountDataLoader()
                            .generateId(it.txn_account_group_name)

                        type.accountList.forEach { x ->
                            if (x.txn_account_group_id == prev_id) {
                                x.txn_account_group_id = it.txn_account_group_id
                            }
                        }
                    }

                    type.accountList.forEach {
                        it.txn_account_id = AccountDataLoader()
                            .generateId(it.txn_account_name)

                        // Every account takes the primary currency from the saved user data file,
                        // not from `object`, so the file must exist and parse before setup can
                        // finish.
                        it.txn_account_currency_code = userData.primaryCurrency.txn_account_currency_code

                        it.txn_account_currency_symbol = userData.primaryCurrency.txn_account_currency_symbol
                    }

                    type.categoryList.forEach {
                        // Ids for categories and subcategories are both derived from their names,
                        // so two entries with the same name would get the same id.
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

                    // Groups, accounts and categories are appended line by line with "|"
                    // separators, so a name containing "|" or a newline would shift the fields
                    // when read back.
                    type.accountGroupList.forEach {
                        var data = it.let { d ->
                            "${d.txn_account_group_id}|" +
                                    "${d.txn_account_group_name}|" +
                                    "${d.txn_account_group_description}\n"
                        }

                        AccountDataLoader().write(
                            type,
                            type.resources.getString(R.string.user_data_txn_account_group),
                            data,
                            true
                        )
                    }

                    type.accountList.forEach {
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
                            type,
                            type.resources.getString(R.string.user_data_txn_account),
                            data,
                            true
                        )
                    }

                    type.categoryList.forEach {
                        if (it.txn_sub_category_list.isNotEmpty()) {
                            it.txn_sub_category_list.forEach { x ->
                                var example = it.let { d ->
                                    "${d.txn_type_id}|" +
                                            "${d.txn_category_id}|" +
                                            "${d.txn_category_name}|" +
                                            "${x.txn_sub_category_id}|" +
                                            "${x.txn_sub_category_name}|\n"
                                }

                                AccountDataLoader().write(
                                    type,
                                    type.resources.getString(R.string.user_data_txn_category),
                                    example,
                                    true
                                )
                            }
                        } else {
                            var example = it.let { d ->
                                "${d.txn_type_id}|" +
                                        "${d.txn_category_id}|" +
                                        "${d.txn_category_name}|||\n"
                            }

                            AccountDataLoader().write(
                                type,
                                type.resources.getString(R.string.user_data_txn_category),
                                example,
                                true
                            )
                        }
                    }


                    // The start screen, which brings these rows into the shape the screens read and
                    // then opens the dashboard, starts only after all three files are written, and
                    // finish() removes setup from the back stack so Back does not return to it.
                    val dashIntent = Intent(type, StartActivity::class.java)
                    type.startActivity(dashIntent)
                    type.finish()
                }


            }
        }
    }
}
