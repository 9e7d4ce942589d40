/*
 * A bound service that receives decision notifications over a binder and hands each one to a
 * subclass. Every bind request is logged and gets a new stub. The stub turns the incoming xml and
 * details map into a single decision string and passes it to the overridable onNotify.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

public abstract class AbstractDecisionReceiverService extends Service {
    private static final String TAG = "AbstractDecisionReceiverService";

    @Override
    public IBinder onBind(Intent intent) {
        AwLog.info(TAG, "receive bind request");
        // A new stub is built for each bind call, so clients never share a stub instance; its
        // calls all forward into this service instance.
        return new SubscribeDecisionListener.Stub() {

            @Override
            public void onNotify(String xml, Map details)
                    throws RemoteException {
                AbstractDecisionReceiverService.this.onNotify(DataTransformationUtil.convertResultOfNotify(xml, details));
            }

        };
    }

    /**
     * Hook for subclasses; the default does nothing, so a subclass must override it to act on the
     * converted decision string.
     */
    public void onNotify(final String decision) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
