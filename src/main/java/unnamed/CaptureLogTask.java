/*
 * Runs on the client's executor to request a health-log capture with the given option. It first
 * tries to bind the service, which can block for up to 30 seconds; if no binding results, the
 * handler gets code 1 "failed" and no remote call is made.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.wearkit.model.HealthLogOption;

public class CaptureLogTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final HealthLogOption option;

    public CaptureLogTask(WearKitClient v,ResultHandler rs,HealthLogOption lo){
        client = v;
        resultHandler = rs;
        option = lo;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        // Read once into a local, so a disconnect that clears the field cannot change the
        // reference between the check and the call.
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            resultHandler.dispatchResult(1, "failed");
            Log.w("WearKitApi", "captureLog mApiAidl is null");
            return;
        }
        try {
            // The reply arrives through CaptureLogCallback. Exceptions other than RemoteException
            // are logged with their stack trace, and the handler is told of the failure.
            apiAidl.logHealthData(option, new CaptureLogCallback(this));
        } catch (RemoteException e) {
            Log.e("WearKitApi", "captureLog RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }catch (Exception e){
            Log.e("WearKitApi", "captureLog Exception",e);
            client.notifyCallback(resultHandler, 1, "failed");
        }
    }
}
