/*
 * Runs as a started-only service that shows a short toast when it starts and when it is destroyed;
 * onBind returns null, so clients cannot bind to it.
 */
package meen.apps.ledgermanager.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;
import kotlin.jvm.internal.Intrinsics;

public final class AppService extends Service
{
    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return null;
    }

    @Override
    public final void onDestroy()
    {
        Toast.makeText(this, "Backup process stopping.", Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        Toast.makeText(this, "Backup process started.", Toast.LENGTH_SHORT).show();
        // The return value is the base Service start mode, so restart behaviour is whatever
        // Service supplies.
        return super.onStartCommand(intent, flags, startId);
    }
}
