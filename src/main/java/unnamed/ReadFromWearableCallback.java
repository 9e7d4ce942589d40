/*
 * Handles the remote reply to a file read. It writes the returned bytes to the task's output
 * stream and then reports success, or reports the remote error code unchanged.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public class ReadFromWearableCallback extends ReplyCallback.Stub{
    public final ReadFromWearableTask owner;
    public ReadFromWearableCallback(ReadFromWearableTask v){
        owner = v;
    }

    @Override
    public void onReply(int errCode, String msg, byte[] file) {
        if (errCode != 0) {
            owner.resultHandler.dispatchResult(errCode, msg);
            return;
        }

        try {
            // A null stream or null file skips the write but still reports code 0; the stream is
            // neither flushed nor closed here.
            if (owner.outputStream != null && file != null) {
                owner.outputStream.write(file);
            }
        } catch (IOException e) {
            Log.e("WearKitApi", "readFromWearable IOException");
            // A write failure is reported as code 1, and the return keeps the success report from
            // following.
            WearKitClient.deliverResult(owner.client,owner.resultHandler,1, "failed");
            return;
        }
        owner.resultHandler.dispatchResult(0, msg);
    }
}
