/*
 * Executor task that binds if needed, then registers a GetDeviceListCallback with the remote
 * service, through which device-list answers flow back.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class GetDeviceListTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public GetDeviceListTask(WearKitClient v,ResultHandler rs){
        client = v;
        resultHandler = rs;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            // notifyCallback does nothing when the handler is null.
            client.notifyCallback(resultHandler, 1, "getDeviceList mApiAidl is null");
            Log.w("WearKitApi", "getDeviceList mApiAidl is null");
            return;
        }
        try {
            // readValueOf returns the int that requestAuthorization saved from the "flag" entry,
            // or 0 when nothing was saved or there is no context.
            apiAidl.registerStatusCallback(
                WearKitClient.readValueOf(client), new GetDeviceListCallback(this));
        }catch (RemoteException e){
            Log.e("WearKitApi", "getDeviceList RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }
    }
}
