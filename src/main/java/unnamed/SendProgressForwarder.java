/*
 * Forwards send progress and results arriving over Binder to a local SendProgressCallback, and
 * passes messages on only when that listener can take them.
 */
package unnamed;

public class SendProgressForwarder extends SendCallbackService.SendCallbackStub {
    public final WearEngineP2pClient request;
    public final SendProgressCallback listener;

    public SendProgressForwarder(WearEngineP2pClient request, SendProgressCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onSendProgress(long progress) {
        // A null listener makes this method and onSendResult throw NullPointerException, whereas
        // onMessage skips it because instanceof is false for null.
        listener.onSendProgress(progress);
    }

    @Override
    public void onSendResult(int resultCode) {
        listener.onSendResult(resultCode);
    }

    @Override
    public void onMessage(String message) {
        // Only listeners that also handle messages receive them.
        if (listener instanceof MessageListener) {
            ((MessageListener) listener).onMessage(message);
        }

    }
}
