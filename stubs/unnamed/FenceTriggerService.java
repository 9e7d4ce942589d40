// Stand-in for the awareness SDK's fence-trigger service base (outside code): a service that hands
// each fence arriving in a start intent to onFenceTrigger. No awareness service runs here to bind it.
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hiai.awareness.client.AwarenessFence;

public abstract class FenceTriggerService extends Service {
    /**
     * Called with each fence that fires.
     */
    public abstract void onFenceTrigger(AwarenessFence fence);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AwarenessFence fence = intent == null ? null : AwarenessFence.f(intent);
        if (fence != null) {
            onFenceTrigger(fence);
        }
        return START_NOT_STICKY;
    }
}
