/*
 * Runs on the client's executor to ask whether a wearable switch of the given type is on. After a
 * bind attempt that can block for up to 30 seconds, a missing binding sends code 1 "failed"
 * straight to the handler; otherwise the type and an IsSwitchOnCallback are passed to the service
 * in a single call.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class IsSwitchOnTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final int type;

    public IsSwitchOnTask(WearKitClient v,ResultHandler rs, int data){
        client = v;
        resultHandler = rs;
        type = data;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            resultHandler.dispatchResult(1, "failed");
            Log.w("WearKitApi", "isSwitchOn mApiAidl is null");
            return;
        }
        try {
            // The result arrives through IsSwitchOnCallback. Exceptions other than RemoteException
            // are logged, and the handler is told of the failure.
            apiAidl.addStateCallback(type, new IsSwitchOnCallback(this));
        }catch (RemoteException e){
            Log.e("WearKitApi", "isSwitchOn RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }catch (Exception e){
            Log.e("WearKitApi", "isSwitchOn Exception");
            client.notifyCallback(resultHandler, 1, "failed");
        }
    }
}
