/*
 * Runs after the account groups have been reordered and moves the saving work onto the I/O
 * dispatcher. create builds a fresh instance for the same fragment and stores the receiver as its
 * scope, and invoke runs that instance's invokeSuspend. invokeSuspend launches a
 * SaveAccountGroupsCoroutine in that scope on Dispatchers.IO and returns the launched Job at once,
 * without waiting for the writes to finish.
 */
package app.ledger.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// COROUTINE FOR SAVING ACCOUNT GROUPS...
@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigAccountGroupsFragment$updateData$1", f = "AppConfigAccountGroupsFragment.kt", l = {}, m = "invokeSuspend")
public final class AccountGroupsUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{

    // Filled only by create; invokeSuspend casts it to CoroutineScope, so the block must be
    // started through create or invoke.
    public Object scope; // current coroutine scope...

    public final AppConfigAccountGroupsFragment fragment;

    // The arity 2 matches the receiver and continuation that invoke takes.
    public AccountGroupsUpdateCoroutine(AppConfigAccountGroupsFragment fragment, Continuation<? super AccountGroupsUpdateCoroutine> cont) {
        super(2, (Continuation) cont);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object receiverObject, Continuation<?> cont) {
        AccountGroupsUpdateCoroutine coroutine =  new AccountGroupsUpdateCoroutine(fragment, (Continuation) cont);
        // The receiver passed in is the scope the save job will be launched in.
        coroutine.scope = receiverObject;
        return (Continuation) coroutine;
    }

    @Override
    public Object invoke(Object receiver, Object completion) {
        // Each invoke runs on a new instance, so a receiver stored on one call never leaks into
        // another.
        return ((AccountGroupsUpdateCoroutine)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        ResultKt.throwOnFailure(argument); // rethrow if the previous step failed...
        // The receiver from create must be a CoroutineScope; otherwise this cast throws before
        // anything is launched.
        CoroutineScope coroutineScope = (CoroutineScope) scope;

        // The actual file writes run on the I/O dispatcher.
        return BuildersKt.launch(coroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveAccountGroupsCoroutine(fragment, null));
    }
}
