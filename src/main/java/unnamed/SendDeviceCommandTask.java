/*
 * Runs on the client's executor to send a text command to the wearable, together with the value
 * saved by authorization. It binds the service first, waiting up to 30 seconds, and reports code 1
 * "failed" when no binding results.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class SendDeviceCommandTask implements Runnable{
    public final WearKitClient client;
    public final ResultHandler resultHandler;
    public final String command;
    public SendDeviceCommandTask(WearKitClient v,ResultHandler rs,String msg){
        client = v;
        resultHandler = rs;
        command = msg;
    }
    @Override
    public void run() {
        WearKitClient.ensureBound(client);
        if (client.mApiAidl == null) {
            // Going through notifyCallback means a null handler is skipped rather than called.
            client.notifyCallback(resultHandler, 1, "failed");
            Log.w("WearKitApi", "sendDeviceCommand mApiAidl is null");
            return;
        }
        try {
            Log.i("WearKitApi", "start to invoke wearkit binder");
            // Sends the value stored by authorization (0 if none). Any exception here reports code
            // 1 to the handler.
            client.mApiAidl.notifyStatus(
                client.readValue(), command, new SendDeviceCommandCallback(this));
        } catch (RemoteException e) {
            Log.e("WearKitApi", "sendDeviceCommand RemoteException");
            client.notifyCallback(resultHandler, 1, "failed");
        }catch (Exception e){
            Log.e("WearKitApi", "sendDeviceCommand Exception");
            client.notifyCallback(resultHandler, 1, "failed");
        }
    }
}
