/*
 * Passes the remote list result to the caller: on code 0 the whole data list is delivered, and on
 * any other code the message string is delivered instead.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public class GetListCallback extends DetectCommonCallback.DetectCommonCallbackStub{
    public final GetListTask owner;
    public GetListCallback(GetListTask v){
        owner = v;
    }


    @Override
    public void onDetectResult(int errCode, List datas, String msg) {
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,errCode == 0 ? datas : msg);
        Log.i("WearKitApi", "getList code=" + errCode);
    }
}
