/*
 * Relays device-list replies from the remote service to the caller: each event passes on its code
 * and info JSON, and the final result passes only its code with a null payload.
 */
package unnamed;

import android.util.Log;

public class GetDeviceListCallback extends RealTimeCallback.Stub {
    public final GetDeviceListTask owner;
    public GetDeviceListCallback(GetDeviceListTask v){
        owner = v;
    }
    @Override
    public void onEvent(int errCode, String infoJson) {
        Log.i("WearKitApi", "getDeviceList onChange");
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,infoJson);
    }

    @Override
    public void onResult(int errCode) {
        Log.i("WearKitApi", "getDeviceList onResult");
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,null);
    }
}
