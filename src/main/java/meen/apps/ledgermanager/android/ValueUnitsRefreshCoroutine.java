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

@DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1$3", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
/* compiled from: StartActivity.kt */
public final class ValueUnitsRefreshCoroutine extends SuspendLambda implements Function2 {
    public final StartActivity activity;

    public ValueUnitsRefreshCoroutine(StartActivity startActivity, Continuation continuation) {
        super(continuation);
        this.activity = startActivity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ValueUnitsRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValueUnitsRefreshCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineLauncher.throwOnFailure(obj);
        FirebaseFirestore firestore = NullChecks.getFirestore();
        firestore.ensureClientConfigured();
        ResourcePath fromString = ResourcePath.fromString("value_units");
        FirestoreQuery firestoreQuery = new FirestoreQuery(fromString);
        // "value_units" has one segment, an odd count, so a document path can be appended to it.
        if (fromString.length() % 2 == 1) {
            Task<ResultWrapper> fetch = DocumentReference.forPath((ResourcePath) firestoreQuery.path.append(ResourcePath.fromString("ulZHwGACcEqatpUVjtVB")), firestore).get();
            StartActivity startActivity = this.activity;
            StartActivityCallback startActivityCallback = new StartActivityCallback(startActivity, 1);
            TaskImpl taskImpl = (TaskImpl) fetch;
            taskImpl.getClass();
            // The callback runs on the main thread because it works with the activity.
            taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, startActivityCallback);
            // The refresh has its own failure listener, so its errors can be handled apart from
            // the first fetch.
            taskImpl.addOnFailureListener(ErrorHandlers.REFRESH_FAILURE_LISTENER);
            return Unit.INSTANCE;
        }
        throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + fromString.canonicalString() + " has " + fromString.length());
    }
}
