/*
 * Declares a service whose onBind rejects a null intent and otherwise always throws
 * NotImplementedError, so any attempt to bind to it fails.
 */
package meen.apps.ledgermanager.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class AppServerService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        throw new NotImplementedError("An operation is not implemented: Return the communication channel to the service.");
    }
}
