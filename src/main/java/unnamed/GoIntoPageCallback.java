/*
 * Forwards the remote answer to a page launch: on code 0 the data list goes to the caller, and on
 * any other code the message string goes instead.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public class GoIntoPageCallback extends DetectCommonCallback.DetectCommonCallbackStub{
    public final GoIntoPageTask owner;
    public GoIntoPageCallback(GoIntoPageTask v){
        owner = v;
    }

    @Override
    public void onDetectResult(int errCode, List datas, String msg) {
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,
            errCode == 0 ? datas : msg);
        Log.i("WearKitApi", "goIntoPage code = " + errCode);
    }
}
