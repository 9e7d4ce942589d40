/*
 * Runs on the client's executor to ask whether the wearable is the latest version, for the given
 * query value. It first tries to bind the service, waiting up to 30 seconds; without a binding the
 * handler gets code 1 "failed" at once. Otherwise the value and an IsLatestVersionCallback go to
 * the service, which answers through that callback.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class IsLatestVersionTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final int version;
    public IsLatestVersionTask(WearKitClient v,ResultHandler rs,int data){
        client = v;
        resultHandler = rs;
        version = data;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            resultHandler.dispatchResult(1, "failed");
            Log.w("WearKitApi", "isLatestVersion mApiAidl is null");
            return;
        }
        try {
            // The value is passed to the service unchanged. Exceptions other than RemoteException
            // are logged, and the handler is told of the failure.
            apiAidl.removeDataCallback(version, new IsLatestVersionCallback(this));
        }catch (RemoteException e){
            Log.e("WearKitApi", "isLatestVersion RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }catch (Exception e){
            Log.e("WearKitApi", "isLatestVersion Exception");
            client.notifyCallback(resultHandler, 1, "failed");
        }
    }
}
