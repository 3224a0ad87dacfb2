package app.ledger.ui;

import base.UnitValue;
import continuations.ContinuationHandle;
import functions.BinaryFunction;
import helpers.CoroutineLauncher;
import suspension.DebugInfo;
import suspension.SuspendBlock;
import tasks.DefaultDispatcherHolder;
import tasks.TaskScope;

// COROUTINE FOR SAVING ACCOUNT GROUPS...
@DebugInfo(c = "meen.apps.ledgermanager.android.AppConfigAccountGroupsFragment$updateData$1", f = "AppConfigAccountGroupsFragment.kt", l = {}, m = "invokeSuspend")
public final class AccountGroupsUpdateCoroutine extends SuspendBlock implements BinaryFunction
{

    // Receiver scope handed over in create, used to launch the I/O step.
    public Object scope; // current coroutine scope...

    public final AppConfigAccountGroupsFragment fragment;

    public AccountGroupsUpdateCoroutine(AppConfigAccountGroupsFragment arg1, ContinuationHandle<? super AccountGroupsUpdateCoroutine> cont) {
        super(cont);
        fragment = arg1;
    }

    @Override
    public final ContinuationHandle<UnitValue> create(Object receiverObject, ContinuationHandle<?> cont) {
        AccountGroupsUpdateCoroutine scope =  new AccountGroupsUpdateCoroutine(fragment, (ContinuationHandle) cont);
        scope.scope = receiverObject;
        return (ContinuationHandle<UnitValue>) (ContinuationHandle) scope;
    }

    @Override
    public Object invoke(Object element1, Object element2) {
        return ((AccountGroupsUpdateCoroutine)this.create(element1, (ContinuationHandle)element2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        CoroutineLauncher.throwOnFailure(argument); // rethrow if the previous step failed...
        TaskScope coroutineScope = (TaskScope) scope;

        // The actual file writes run on the I/O dispatcher.
        return CoroutineLauncher.launch(coroutineScope, DefaultDispatcherHolder.io, new SaveAccountGroupsCoroutine(fragment, null), 2);
    }
}
