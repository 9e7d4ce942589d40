/*
 * Relays command responses to the caller. Each event carries its code and info JSON, while the
 * final result carries only the code with a null payload; both are logged first.
 */
package unnamed;

public class SendDeviceCommandCallback extends RealTimeCallback.Stub {
    public final SendDeviceCommandTask owner;
    public SendDeviceCommandCallback(SendDeviceCommandTask v){
        owner = v;
    }
    @Override
    public void onEvent(int errCode, String infoJson) {
        LogFormatter.log("sendDeviceCommand onChange errorCode", errCode, "WearKitApi");
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,infoJson);
    }

    @Override
    public void onResult(int errCode) {
        LogFormatter.log("sendDeviceCommand onResult errCode = ", errCode, "WearKitApi");
        WearKitClient.deliverResult(owner.client,owner.resultHandler,errCode,null);
    }
}
