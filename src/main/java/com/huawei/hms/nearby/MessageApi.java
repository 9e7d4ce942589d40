package com.huawei.hms.nearby;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.PutOption;
import com.huawei.hms.nearby.message.StatusCallback;

import unnamed.AbstractTask;

/**
 * Subscriptions take one of two forms: a MessageHandler, or a PendingIntent whose delivered Intent
 * is later passed to handleIntentResult together with a handler. Every method except
 * handleIntentResult returns AbstractTask<Void>. The WithOption variants differ from their plain
 * counterparts only by the extra option argument.
 */
public interface MessageApi {

    /**
     * Publishes a message.
     *
     * @param message Message you want to publish.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> publishMessage(Message message);

    /**
     * Publishes a message with options.
     *
     * @param message Message you want to publish.
     * @param option Put option.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> publishMessageWithOption(Message message, PutOption option);

    /**
     * Subscribes to messages with a handler.
     *
     * @param handler MessageHandler instance.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> subscribeHandler(MessageHandler handler);

    /**
     * Subscribes to messages with a handler and options.
     *
     * @param handler MessageHandler instance.
     * @param option GetOption instance.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> subscribeHandlerWithOption(MessageHandler handler, GetOption option);

    /**
     * Subscribes to messages with a pending intent.
     *
     * @param pendingIntent PendingIntent instance.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> subscribeToIntent(PendingIntent pendingIntent);

    /**
     * Subscribes to messages with a pending intent and options.
     *
     * @param pendingIntent PendingIntent instance.
     * @param option GetOption instance.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> subscribeToIntentWithOption(PendingIntent pendingIntent, GetOption option);

    /**
     * Handles a received intent with the given handler.
     *
     * @param data    Received intent.
     * @param handler MessageHandler instance.
     */
    void handleIntentResult(Intent data, MessageHandler handler);

    /**
     * Registers a callback to listen to message scanning status.
     *
     * @param callback Callback for message scanning status.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> registerStatusCallback(StatusCallback callback);

    /**
     * Unregisters a previously registered status callback.
     *
     * @param callback Callback for message scanning status.
     * @return task containing the result of Void.
     */
    AbstractTask<Void> unregisterStatusCallback(StatusCallback callback);

}
