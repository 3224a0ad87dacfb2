/*
 * Routes each click on the account editor screen to one behaviour, chosen by the integer action
 * given at construction, and reads and writes state held on the owning TxnAccountEditorFragment.
 * The link, debt, extension, bill date and bill payment pickers open only while a new account is
 * being created; the group picker opens in both modes. Saving copies the form into
 * owner.editedAccount and splits the signed balance into asset and liability sides. It then points
 * the matching extension record at the account id and passes both to
 * TxnAccountEditorFragment.saveAccountData before finishing the activity. Deleting rebuilds the
 * account file, and the file for the account's extension type, from in-memory lists that leave the
 * account out.
 */
package app.ledger.ui

import android.view.View
import android.widget.Toast
import storage.FileStore
import java.io.File
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

/**
 * One listener is created per clickable view. The action value picks the branch in onClick, and
 * any value outside 0 to 9 falls to the bill payment account picker.
 */
class AccountEditClickListener(val owner: TxnAccountEditorFragment, private val action: Int):
    View.OnClickListener {
    /**
     * The view argument is ignored. Behaviour depends only on action and on the owner's current
     * state.
     */
    override fun onClick(view: View?) {
        when(action) {
            0 -> owner.requireActivity().finish()
            // While an existing account is being edited, these pickers do nothing, so the linked
            // records of a saved account cannot be chosen again from this screen.
            1 -> if(!owner.isEditingExisting)
                owner.showDebitLinkAccountDialog()
            2 -> if(!owner.isEditingExisting)
                owner.showDebtPaymentAccountDialog()
            3 -> if(!owner.isEditingExisting)
                owner.showDebtReceiveAccountDialog()
            4 -> if(!owner.isEditingExisting)
                owner.showAccountExtDialog()
            // On save, the edit branch changes only the balance and the group, and leaves name,
            // description, currency and extension type as they already are on editedAccount. The
            // else branch builds a new account from every form field.
            5 -> if(owner.isEditingExisting) {
                // The id stored before editing is passed to saveAccountData next to the edited
                // account. The !! throws if intentTalk is null.
                val oldAccountId = (owner.intentTalk!!.data as DataType.TxnAccountData).txn_account_id
                // An empty balance field zeroes both sides; any other non-numeric text is refused
                // with a message and nothing is saved.
                if(owner.accountBalanceEditText.text.toString() == "")
                    owner.editedAccount.txn_account_liability_balance =
                        0.00f.also { owner.editedAccount.txn_account_asset_balance =
                            it
                        }
                else {
                    // For text such as "12a", toFloatOrNull gives null and the elvis returns from
                    // onClick right after the toast, so no field of editedAccount has been changed
                    // yet on this path.
                    val balance = owner.accountBalanceEditText.text.toString().toFloatOrNull()
                        ?: return Toast.makeText(owner.requireContext(), "The balance is not a number.", Toast.LENGTH_SHORT).show()
                    // Both sides are zeroed first so that an old value cannot survive a change of
                    // sign: an asset of 40 re-entered as -10 ends as asset 0 and liability 10.
                    owner.editedAccount.txn_account_asset_balance = 0.00f
                    owner.editedAccount.txn_account_liability_balance = 0.00f
                    when {
                        // The signed entry picks one side: -25.5 stores 25.5 as liability, 25.5
                        // stores 25.5 as asset. The other side is cleared to 0 above.
                        balance < 0.00f ->
                            owner.editedAccount.txn_account_liability_balance =
                                balance * -1
                        // Only a strictly positive entry writes the asset side. An entry of "0" or
                        // "-0" reaches the else arm, which sets both sides to 0.
                        balance > 0.00f ->
                            owner.editedAccount.txn_account_asset_balance =
                                balance
                        else ->
                            owner.editedAccount.txn_account_liability_balance =
                                0.00f.also { owner.editedAccount.txn_account_asset_balance =
                                    it
                                }
                    }
                }
                // The group comes from the current selection on every save, which is why the
                // ungated group picker (action 7) has an effect in edit mode.
                owner.editedAccount.txn_account_group_id = owner.selectedAccountGroup.txn_account_group_id
                // The extension id is matched by position against accountExtList: index 0 currency
                // asset, 1 billable credit, 2 debit link, 3 debt. If no entry matches, nothing is
                // saved and the activity stays open.
                when (owner.editedAccount.txn_account_ext_id) {
                    owner.accountExtList[0].txn_account_ext_id -> {
                        // The extension record takes the account id so the two stored records are
                        // joined by it. Exactly one of the four trailing arguments is non-null,
                        // which tells saveAccountData which extension type to store.
                        owner.selectedExtCurrencyAsset.txn_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(owner, owner.editedAccount, owner.isEditingExisting,
                            oldAccountId, owner.selectedExtCurrencyAsset,
                            null, null, null)
                        // With the safe call, finish is skipped when the fragment is no longer
                        // attached to an activity.
                        owner.activity?.finish()
                    }
                    owner.accountExtList[1].txn_account_ext_id -> {
                        owner.selectedBillableCredit.txn_credit_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(owner, owner.editedAccount, owner.isEditingExisting,
                            oldAccountId, null,
                            owner.selectedBillableCredit, null, null)
                        owner.activity?.finish()
                    }
                    owner.accountExtList[2].txn_account_ext_id -> {
                        owner.selectedDebitLink.txn_debit_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(owner, owner.editedAccount, owner.isEditingExisting,
                            oldAccountId, null,
                            null, owner.selectedDebitLink, null)
                        owner.activity?.finish()
                    }
                    owner.accountExtList[3].txn_account_ext_id -> {
                        owner.selectedDebtX.debt_x_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(owner, owner.editedAccount, owner.isEditingExisting,
                            oldAccountId, null,
                            null, null, owner.selectedDebtX)
                        owner.activity?.finish()
                    }
                }
            } else {
                // The id is derived from the untrimmed name text. Id and name are written before
                // the balance is checked, so a refused balance still leaves both set on
                // editedAccount.
                owner.editedAccount.txn_account_id = FileStore().generateId(owner.accountNameEditText.text.toString())
                owner.editedAccount.txn_account_name = owner.accountNameEditText.text.toString()
                if(owner.accountBalanceEditText.text.toString() == "")
                    owner.editedAccount.txn_account_liability_balance =
                        0.00f.also { owner.editedAccount.txn_account_asset_balance =
                            it
                        }
                else {
                    val balance = owner.accountBalanceEditText.text.toString().toFloatOrNull()
                        ?: return Toast.makeText(owner.requireContext(), "The balance is not a number.", Toast.LENGTH_SHORT).show()
                    // Unlike the edit path, neither side is cleared first, so the side that is not
                    // written keeps whatever editedAccount already held.
                    when {
                        balance < 0.00f ->
                            owner.editedAccount.txn_account_liability_balance =
                                balance * -1
                        balance > 0.00f ->
                            owner.editedAccount.txn_account_asset_balance =
                                balance
                        else ->
                            owner.editedAccount.txn_account_liability_balance =
                                0.00f.also { owner.editedAccount.txn_account_asset_balance =
                                    it
                                }
                    }
                }
                owner.editedAccount.txn_account_group_id = owner.selectedAccountGroup.txn_account_group_id
                // Extension type, description and currency are read from the form only here, on
                // creation.
                owner.editedAccount.txn_account_ext_id = owner.selectedAccountExt.txn_account_ext_id
                owner.editedAccount.txn_account_description = owner.accountDescriptionEditText.text.toString()
                owner.editedAccount.txn_account_currency_code = owner.selectedCurrency.txn_account_currency_code
                owner.editedAccount.txn_account_currency_symbol = owner.selectedCurrency.txn_account_currency_symbol
                when (owner.editedAccount.txn_account_ext_id) {
                    owner.accountExtList[0].txn_account_ext_id -> {
                        owner.selectedExtCurrencyAsset.txn_account_id = owner.editedAccount.txn_account_id
                        // editedAccountExisting = false together with editAccountId = null marks
                        // the record as new for saveAccountData.
                        TxnAccountEditorFragment.saveAccountData(
                            owner, owner.editedAccount, editedAccountExisting = false, editAccountId = null,
                            owner.selectedExtCurrencyAsset, null, null, null
                        )
                        owner.activity?.finish()
                    }
                    owner.accountExtList[1].txn_account_ext_id -> {
                        owner.selectedBillableCredit.txn_credit_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(
                            owner, owner.editedAccount, editedAccountExisting = false, editAccountId = null,
                            null, owner.selectedBillableCredit, null, null
                        )
                        owner.activity?.finish()
                    }
                    owner.accountExtList[2].txn_account_ext_id -> {
                        owner.selectedDebitLink.txn_debit_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(
                            owner, owner.editedAccount, editedAccountExisting = false, editAccountId = null,
                            null, null, owner.selectedDebitLink, null
                        )
                        owner.activity?.finish()
                    }
                    owner.accountExtList[3].txn_account_ext_id -> {
                        owner.selectedDebtX.debt_x_account_id = owner.editedAccount.txn_account_id
                        TxnAccountEditorFragment.saveAccountData(
                            owner, owner.editedAccount, editedAccountExisting = false, editAccountId = null,
                            null, null, null, owner.selectedDebtX
                        )
                        owner.activity?.finish()
                    }
                }
            }
            6 -> {
                // Delete the account by rewriting the account and extension files without it
                owner.editedAccount.apply {
                    run {
                        val accountFileName = owner.resources.getString(R.string.user_data_txn_account)
                        val extAccCurrencyAssetFile = owner.resources.getString(R.string.user_data_txn_account_ext_currency_asset)
                        val extCreditBillableFile = owner.resources.getString(R.string.user_data_txn_account_ext_credit_billable)
                        val extDebitLinkFile = owner.resources.getString(R.string.user_data_txn_account_ext_debit_link)
                        val extDebtXFile = owner.resources.getString(R.string.user_data_txn_account_ext_debt_x)
                        // The working copies are what get edited. The loops below iterate the
                        // owner's originals and remove from the copies, which avoids changing a
                        // list while it is being iterated and leaves the owner's lists as they
                        // were.
                        val tempAccountList = ArrayList(owner.accountList)
                        val tempAccountExtCurrencyAssetList = ArrayList(owner.extCurrencyAssetList)
                        val tempAccountExtBillableCreditList = ArrayList(owner.billableCreditList)
                        val tempAccountExtDebitLinkList = ArrayList(owner.debitLinkList)
                        val tempAccountExtDebtXList = ArrayList(owner.debtXList)
                        val tempAccountExtList = ArrayList(owner.accountExtList)
                        // remove relies on equality and drops only the first equal element. If no
                        // element equals editedAccount, the file is rewritten with every account
                        // unchanged.
                        tempAccountList.remove(this)
                        // The old file is deleted, and each remaining account is then written back
                        // as one line.
                        File("/data/data/${owner.context?.packageName}/$accountFileName/").delete()
                        for (acc in tempAccountList) {
                            // These ten pipe-separated fields, in this order, are the on-disk
                            // layout of an account line, so any reader of the file must split it
                            // the same way.
                            val accToSave =
                                "${acc.txn_account_id}|${acc.txn_account_name}|${acc.txn_account_currency_code}|${acc.txn_account_currency_symbol}|${acc.txn_account_net_balance}|${acc.txn_account_group_id}|${acc.txn_account_asset_balance}|${acc.txn_account_liability_balance}|${acc.txn_account_ext_id}|${acc.txn_account_description}"
                            FileStore().write(
                                owner.context,
                                accountFileName,
                                "$accToSave\n",
                                true
                            )
                        }
                        // Only the extension file for the deleted account's own type is rewritten;
                        // the other three are left untouched. Currency asset lines hold just the
                        // account id.
                        if (this.txn_account_ext_id == tempAccountExtList[0].txn_account_ext_id) {
                            for (extAcc in owner.extCurrencyAssetList) {
                                if (extAcc.txn_account_id == this.txn_account_id)
                                    tempAccountExtCurrencyAssetList.remove(extAcc)
                            }
                            // The file is deleted and rewritten even if the account had no entry
                            // in it, in which case the same lines are written back.
                            File("/data/data/${owner.context?.packageName}/$extAccCurrencyAssetFile/").delete()
                            for (extAcc in tempAccountExtCurrencyAssetList) {
                                val accToSave = "${extAcc.txn_account_id}\n"
                                FileStore().write(
                                    owner.context,
                                    extAccCurrencyAssetFile,
                                    accToSave,
                                    true
                                )
                            }
                        }
                        // A billable credit line is written as four fields: account id, bill
                        // generation date, due date and payment account id.
                        if (this.txn_account_ext_id == tempAccountExtList[1].txn_account_ext_id) {
                            for (extAcc in owner.billableCreditList) {
                                if (extAcc.txn_credit_account_id == this.txn_account_id)
                                    tempAccountExtBillableCreditList.remove(extAcc)
                            }
                            File("/data/data/${owner.context?.packageName}/$extCreditBillableFile/").delete()
                            for (extAcc in tempAccountExtBillableCreditList) {
                                val accToSave =
                                    "${extAcc.txn_credit_account_id}|${extAcc.bill_generation_date}|${extAcc.bill_due_date}|${extAcc.bill_payment_account_id}\n"
                                FileStore().write(
                                    owner.context,
                                    extCreditBillableFile,
                                    accToSave,
                                    true
                                )
                            }
                        }
                        // A debit link line is written as two fields: the debit account id and the
                        // paying bank account id.
                        if (this.txn_account_ext_id == tempAccountExtList[2].txn_account_ext_id) {
                            for (extAcc in owner.debitLinkList) {
                                if (extAcc.txn_debit_account_id == this.txn_account_id)
                                    tempAccountExtDebitLinkList.remove(extAcc)
                            }
                            File("/data/data/${owner.context?.packageName}/$extDebitLinkFile/").delete()
                            for (extAcc in tempAccountExtDebitLinkList) {
                                val accToSave =
                                    "${extAcc.txn_debit_account_id}|${extAcc.payment_bank_account_id}\n"
                                FileStore().write(
                                    owner.context,
                                    extDebitLinkFile,
                                    accToSave,
                                    true
                                )
                            }
                        }
                        // A debt line is written as three fields: the account id, then the payment
                        // and receive account ids.
                        if (this.txn_account_ext_id == tempAccountExtList[3].txn_account_ext_id) {
                            for (extAcc in owner.debtXList) {
                                if (extAcc.debt_x_account_id == this.txn_account_id)
                                    tempAccountExtDebtXList.remove(extAcc)
                            }
                            File("/data/data/${owner.context?.packageName}/$extDebtXFile/").delete()
                            for (extAcc in tempAccountExtDebtXList) {
                                val accToSave =
                                    "${extAcc.debt_x_account_id}|${extAcc.debt_payment_account_id}|${extAcc.debt_receive_account_id}\n"
                                FileStore().write(
                                    owner.context,
                                    extDebtXFile,
                                    accToSave,
                                    true
                                )
                            }
                        }
                        // The activity closes once every file has been rewritten. No confirmation
                        // or message is shown.
                        owner.activity?.finish()
                    }
                }
            }
            // The group picker is the only picker available in both modes.
            7 -> owner.showAccountGroupDialog()
            // Actions 8 and 9, and the else catch-all, open bill pickers only while a new account
            // is being created.
            8 -> if(!owner.isEditingExisting)
                owner.showBillGenDatePicker()
            9 -> if(!owner.isEditingExisting)
                owner.showBillDueDatePicker()
            else -> if(!owner.isEditingExisting)
                owner.showBillPaymentAccountDialog()
        }
    }
}
