/*
 * Android Handler that logs each message's what code, lets the base Handler run, then hands the
 * message to the MessageProcessor given at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class MessageProcessorHandler extends Handler {

    public final MessageProcessor dispatcher;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so that thread
     * must have one.
     */
    public MessageProcessorHandler(MessageProcessor dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Log.info(true, MessageProcessor.getTag(), "handleMessage: ", Integer.valueOf(message.what));
        super.handleMessage(message);
        dispatcher.processMessage(message);
    }
}
