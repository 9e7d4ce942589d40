/*
 * Executor task that binds if needed and asks the remote service for a file by package and file
 * name. The bytes arrive in ReadFromWearableCallback, which writes them to outputStream.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.io.OutputStream;

public class ReadFromWearableTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final String pkgName,fileName;
    /**
     * Owned by the caller, who must close it; it may be null, in which case the data is dropped.
     */
    public final OutputStream outputStream;

    public ReadFromWearableTask(WearKitClient v,ResultHandler rs,String id,String dd,OutputStream data){
        client = v;
        resultHandler = rs;
        pkgName = id;
        fileName = dd;
        outputStream = data;
    }

    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        IWearKit apiAidl = client.mApiAidl;
        if (apiAidl == null) {
            Log.i("WearKitApi", "readFromWearable:mApiAidl is null");
            // notifyCallback skips a null handler, so this failure is silent if none was given.
            client.notifyCallback(resultHandler, 1, "failed");
            return;
        }

        try {
            apiAidl.requestWithReply(pkgName, fileName, new ReadFromWearableCallback(this));
        } catch (RemoteException e) {
            Log.e("WearKitApi", "readFromWearable RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }
    }
}
