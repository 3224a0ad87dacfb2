/*
 * Downloads the value_units Firestore document again when the local rates file is an hour old or
 * more. The coroutine only issues the asynchronous get and attaches listeners, then completes. It
 * differs from the first fetch only in the callback's second argument and in which failure
 * listener receives errors.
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

@DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1$3", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
public final class ValueUnitsRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Handed to the callback and copied by create into each new instance.
    public final StartActivity activity;

    public ValueUnitsRefreshCoroutine(StartActivity startActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = startActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ValueUnitsRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance with the same activity and runs it at once with Unit.
        return ((ValueUnitsRefreshCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            // This uses the same collection and document id as the first fetch. The Task completes
            // later, after this body has already returned Unit.
            Task<DocumentSnapshot> fetch = firestore.collection("value_units").document("ulZHwGACcEqatpUVjtVB").get();
            // The second argument 1 is the only callback value that differs from the first-fetch
            // path, which passes 0.
            StartActivityCallback startActivityCallback = new StartActivityCallback(this.activity, 1);
            // The callback runs on the main thread executor, not on the IO thread this coroutine
            // was dispatched to.
            fetch.addOnSuccessListener(TaskExecutors.MAIN_THREAD, startActivityCallback);
            fetch.addOnFailureListener(ErrorHandlers.REFRESH_FAILURE_LISTENER);
            return Unit.INSTANCE;
    }
}
