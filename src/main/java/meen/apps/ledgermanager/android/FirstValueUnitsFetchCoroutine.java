/*
 * Starts the first download of the value_units Firestore document when startup finds no local
 * rates file. The coroutine only issues the asynchronous get and attaches listeners, then
 * completes. The snapshot reaches a StartActivityCallback built with 0 on the main thread, and
 * failures go to the shared fetch-failure listener.
 */
package meen.apps.ledgermanager.android;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.ledger.ui.StartActivityCallback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import listeners.ErrorHandlers;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import kotlin.ResultKt;

@DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1$2", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
public final class FirstValueUnitsFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Passed on to the callback, and copied by create into every new instance.
    public final StartActivity activity;

    public FirstValueUnitsFetchCoroutine(StartActivity startActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = startActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return (Continuation) new FirstValueUnitsFetchCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FirstValueUnitsFetchCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            // get returns a Task at once and nothing here waits on it, so the document arrives
            // after invokeSuspend has already returned Unit.
            Task<DocumentSnapshot> fetch = firestore.collection("value_units").document("ulZHwGACcEqatpUVjtVB").get();
            StartActivityCallback startActivityCallback = new StartActivityCallback(this.activity, 0);
            // The executor argument makes the callback run on the main thread, not on the IO
            // thread this coroutine was dispatched to.
            fetch.addOnSuccessListener(TaskExecutors.MAIN_THREAD, startActivityCallback);
            // This failure listener is the one that separates this path from the refresh path,
            // which uses a different listener.
            fetch.addOnFailureListener(ErrorHandlers.FETCH_FAILURE_LISTENER);
            return Unit.INSTANCE;
    }
}
