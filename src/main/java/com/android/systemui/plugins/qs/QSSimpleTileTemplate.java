/*
 * Abstract base for tile plugins that are also Android services. It keeps the host passed to
 * onTileCreate in mHost, refuses binding and stops itself as soon as it is started. All
 * QSSimplePlugin methods without defaults are left to subclasses.
 */
package com.android.systemui.plugins.qs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.systemui.plugins.annotations.Dependencies;
import com.android.systemui.plugins.annotations.DependsOn;
import com.android.systemui.plugins.annotations.ProvidesInterface;

@ProvidesInterface(version = QSSimpleTileTemplate.VERSION)
@Dependencies({
        @DependsOn(target = HostSimplePlugin.class),
        @DependsOn(target = QSSimplePlugin.class)
})
public abstract class QSSimpleTileTemplate extends Service implements QSSimplePlugin {

    public static final int VERSION = 1;

    // Null until onTileCreate runs.
    public HostSimplePlugin mHost;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int res = super.onStartCommand(intent, flags, startId);
        // The service stops right after handling the start command, so it does not keep running;
        // the result from Service is still returned.
        stopSelf();
        return res;
    }

    @Override
    public void onTileCreate(HostSimplePlugin host) {
        mHost = host;
    }

}
