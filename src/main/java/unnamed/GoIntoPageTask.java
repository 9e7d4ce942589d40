/*
 * Runs on the client's executor to ask the service to open a page on the wearable for the given id
 * and type. It first makes sure the service is bound, which can block for up to 30 seconds; if no
 * binding results, the handler gets code 1 "failed" and no call is made. Otherwise the id, the
 * type and a GoIntoPageCallback go to the service in one call.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class GoIntoPageTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final String id;
    public final int type;

    public GoIntoPageTask(WearKitClient v,ResultHandler rs,String data,int t){
        client = v;
        resultHandler = rs;
        id = data;
        type = t;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            resultHandler.dispatchResult(1, "failed");
            Log.w("WearKitApi", "goIntoPage mApiAidl is null");
            return;
        }
        try {
            // The reply arrives through GoIntoPageCallback. Exceptions other than RemoteException
            // are logged, and the handler is told of the failure.
            apiAidl.bindListener(id, type, new GoIntoPageCallback(this));
        }catch (RemoteException e){
            Log.e("WearKitApi", "goIntoPage RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }catch (Exception e){
            Log.e("WearKitApi", "goIntoPage Exception");
            client.notifyCallback(resultHandler, 1, "failed");
        }

    }
}
