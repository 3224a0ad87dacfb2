package meen.apps.ledgermanager.android;

import checks.NullChecks;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import app.ledger.ui.StartActivityCallback;

import continuations.Continuation;

import coroutineimpl.DebugMetadata;
import coroutineimpl.SuspendLambda;

import coroutinesupport.CoroutineLauncher;

import firestorecore.FirestoreQuery;

import firestoremodel.ResourcePath;

import firestoreresults.ResultWrapper;

import functions.Function2;

import kotlincore.Unit;

import listeners.ErrorHandlers;

import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskImpl;

@DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1$2", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
/* compiled from: StartActivity.kt */
public final class FirstValueUnitsFetchCoroutine extends SuspendLambda implements Function2 {
    public final StartActivity activity;

    public FirstValueUnitsFetchCoroutine(StartActivity startActivity, Continuation continuation) {
        super(continuation);
        this.activity = startActivity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FirstValueUnitsFetchCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FirstValueUnitsFetchCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineLauncher.throwOnFailure(obj);
        FirebaseFirestore firestore = NullChecks.getFirestore();
        firestore.ensureClientConfigured();
        ResourcePath fromString = ResourcePath.fromString("value_units");
        FirestoreQuery firestoreQuery = new FirestoreQuery(fromString);
        // A collection path must have an odd number of segments. "value_units" is one segment, so
        // this check passes and the throw below is not reached.
        if (fromString.length() % 2 == 1) {
            Task<ResultWrapper> fetch = DocumentReference.forPath((ResourcePath) firestoreQuery.path.append(ResourcePath.fromString("ulZHwGACcEqatpUVjtVB")), firestore).get();
            StartActivity startActivity = this.activity;
            StartActivityCallback startActivityCallback = new StartActivityCallback(startActivity, 0);
            TaskImpl taskImpl = (TaskImpl) fetch;
            taskImpl.getClass();
            // Success is delivered on the main thread, since the callback works with the activity.
            taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, startActivityCallback);
            // Failures of the first fetch go to their own listener, separate from the refresh
            // path.
            taskImpl.addOnFailureListener(ErrorHandlers.FETCH_FAILURE_LISTENER);
            return Unit.INSTANCE;
        }
        throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + fromString.canonicalString() + " has " + fromString.length());
    }
}
