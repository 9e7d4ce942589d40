/*
 * Runs on the client's executor to request a list of wearable states for the given type. After the
 * bind attempt, which can block for up to 30 seconds, a missing binding gives the handler code 1
 * "failed" with no remote call; otherwise the type and a GetListCallback are sent to the service
 * in one call.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class GetListTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final int type;
    public GetListTask(WearKitClient v, ResultHandler rs, int t){
        client = v;
        resultHandler = rs;
        type = t;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            resultHandler.dispatchResult(1, "failed");
            Log.w("WearKitApi", "getList mApiAidl is null");
            return;
        }
        try {
            // The result arrives through GetListCallback. Exceptions other than RemoteException
            // are logged, and the handler is told of the failure.
            apiAidl.removeStateCallback(type, new GetListCallback(this));
        }catch (RemoteException e){
            Log.e("WearKitApi", "getList RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }catch (Exception e){
            Log.e("WearKitApi", "getList Exception");
            client.notifyCallback(resultHandler, 1, "failed");
        }

    }
}
