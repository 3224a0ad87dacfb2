/*
 * Runs as a child coroutine on the main dispatcher once startup work with existing user data has
 * finished. It opens DashboardActivity and then finishes StartActivity, so Back from the dashboard
 * does not land on the start screen.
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

@DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1$4", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
public final class DashboardRedirectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured at construction, this activity is both the context for the Intent and the activity
    // that is finished afterwards.
    public final StartActivity activity;

    public DashboardRedirectCoroutine(StartActivity startActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = startActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return (Continuation) new DashboardRedirectCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, which carries the same activity, and
        // runs its body at once with Unit as the resume value.
        return ((DashboardRedirectCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure; otherwise the result is ignored.
        ResultKt.throwOnFailure(obj);
        StartActivity startActivity = this.activity;
        startActivity.startActivity(new Intent(startActivity, DashboardActivity.class));
        Log.d("StartActivity", "onCreate: Starting 'DashboardActivity'.");
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
