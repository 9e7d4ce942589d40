/*
 * Passes the service's reply to a log capture on to the owning task's handler through the client,
 * then logs the option's action and the code.
 */
package unnamed;

import android.util.Log;

public class CaptureLogCallback extends IWearCommonCallback.Stub{
    public final CaptureLogTask owner;
    public CaptureLogCallback(CaptureLogTask v){
        owner = v;
    }

    @Override
    public void onResult(int errCode, String msg) {
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,msg);
        Log.i("WearKitApi", "captureLog action= " + owner.option.a().name() + ",code = " + errCode);
    }
}
