/*
 * Delivers the outcome of a switch query. On success with a non-empty list, only the first element
 * reaches the caller; otherwise the message does.
 */
package unnamed;

import java.util.List;

public class IsSwitchOnCallback extends DetectCommonCallback.DetectCommonCallbackStub {
    public final IsSwitchOnTask owner;
    public IsSwitchOnCallback(IsSwitchOnTask v){
        owner = v;
    }

    @Override
    public void onDetectResult(int errCode, List datas, String msg) {
        // The null and size checks keep get(0) from failing; code 0 with a null list falls back to
        // msg.
        if(errCode == 0 && datas != null && datas.size() > 0){
            WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,datas.get(0));
        }else{
            WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,msg);
        }
        LogFormatter.log(" isSwitchOn code = ", errCode, "WearKitApi");
    }
}
