/*
 * Runs on the main dispatcher when startup finds no account data file. It logs, opens
 * SetupActivity and finishes StartActivity so Back does not return to it. Unlike the dashboard
 * redirect, it logs before starting the new activity rather than after.
 */
package meen.apps.ledgermanager.android;

import android.content.Intent;
import android.util.Log;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.ResultKt;

@DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1$1", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
public final class SetupRedirectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Held so that create can hand the same activity to each new instance.
    public final StartActivity activity;

    public SetupRedirectCoroutine(StartActivity startActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = startActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return (Continuation) new SetupRedirectCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A new instance is made per call, and its body runs immediately with Unit as the resume
        // value.
        return ((SetupRedirectCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine was resumed with a failure; a normal result carries no data
        // and is ignored.
        ResultKt.throwOnFailure(result);
        Log.d("StartActivity", "onCreate: Starting 'SetupActivity'.");
        StartActivity startActivity = this.activity;
        startActivity.startActivity(new Intent(startActivity, SetupActivity.class));
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
