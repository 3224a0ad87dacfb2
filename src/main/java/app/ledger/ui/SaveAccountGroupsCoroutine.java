/*
 * Rewrites the stored account groups after a reorder, one text line per group.
 * AccountGroupsUpdateCoroutine launches it on the I/O dispatcher. It first deletes the file at the
 * package data path named by the group resource, then appends one record for each entry of the
 * fragment's accountGroupList in list order. It reads that list while it runs, so the records
 * reflect the list as it stands at that moment.
 */
package app.ledger.ui;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigAccountGroupsFragment$updateData$1$1", f = "AppConfigAccountGroupsFragment.kt", l = {}, m = "invokeSuspend")
public final class SaveAccountGroupsCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{

    public final AppConfigAccountGroupsFragment fragment;

    public SaveAccountGroupsCoroutine(AppConfigAccountGroupsFragment fragment, Continuation<? super SaveAccountGroupsCoroutine> cont) {
        super(2, (Continuation) cont);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object receiverObject, Continuation<?> cont)
    {
        // The receiver is dropped because this block launches no child work and needs no scope.
        SaveAccountGroupsCoroutine coroutine = new SaveAccountGroupsCoroutine(fragment, (Continuation) cont);

        return (Continuation) coroutine;
    }

    @Override
    public Object invoke(Object receiver, Object completion)
    {
        // A new instance runs on each call, so one invocation never changes another.
        return ((SaveAccountGroupsCoroutine)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument)
    {

        // ****************DELETING EXISTING RECORDS**********************************
        ResultKt.throwOnFailure(argument);

        //SAVING EDITED DATA TO DEVICE...
        String parent = fragment.getString(R.string.user_data_txn_account_group);
        // The resource name is used both for the deleted path and for each later FileStore write.
        Intrinsics.checkNotNullExpressionValue(parent, "getString(R.string.user_data_txn_account_group)");
        String appRootPath = fragment.requireContext().getPackageName();
        // COMBINE INTO A SINGLE PATH...
        File path = new File( "/data/data/" + appRootPath + "/" +  parent + "/" );
        // Removes the earlier records before they are written again; if no file exists, delete
        // just returns false and the loop still runs.
        path.delete();

        // ****************CREATE NEW RECORDS**********************************
        // SAVE ALL ACCOUNT GROUP IN ordered manner..
        for(DataType.TxnAccountGroupData data : fragment.accountGroupList ) {

            // The index was set from the list position after the move, so it matches the order
            // these lines are written in.
            int index = data.getTxn_account_group_index();
            String id = data.getTxn_account_group_id();
            String name = data.getTxn_account_group_name();
            String description = data.getTxn_account_group_description();
            // For index 0, id g1, name Cash and description Daily the record is 0|g1|Cash|Daily
            // followed by a newline.
            String newRecord = index + "|" + id + "|" + name + "|" + description + '\n';

            // Append mode is true, so each group adds one line after the ones before it.
            new FileStore().write( fragment.requireContext(), parent, newRecord, true);
        }

        return Unit.INSTANCE;
    }
}
