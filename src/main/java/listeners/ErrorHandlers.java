package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listeners of the value-units rate reads: the first fetch and the hourly refresh. Both
 * only log; the rates file is left as it is.
 */
public final class ErrorHandlers {
    /**
     * Both log under the tag "StartActivity", so that tag finds either failure in logcat along
     * with its exception.
     */
    public static final OnFailureListener FETCH_FAILURE_LISTENER = e -> Log.e("StartActivity", "onCreate: Value units rates could not be retrieved.", e);
    public static final OnFailureListener REFRESH_FAILURE_LISTENER = e -> Log.e("StartActivity", "onCreate: Value units rates could not be refreshed.", e);

    private ErrorHandlers() {
    }
}
