package com.huawei.hms.nearby.message;

import android.app.PendingIntent;
import android.content.Intent;

import unnamed.Task3;

/**
 * Publishes messages (put, unput) and finds them (get, unget) by handler or PendingIntent.
 */
public abstract class MessageEngine {
    public abstract Task3<Void> get(PendingIntent intent);

    public abstract Task3<Void> get(PendingIntent intent, GetOption getOption);

    public abstract Task3<Void> get(MessageHandler handler, GetOption getOption);

    public abstract Task3<Void> get(MessageHandler handler);

    public abstract Task3<Void> put(Message message);

    public abstract Task3<Void> put(Message message, PutOption putOption);

    public abstract Task3<Void> unget(PendingIntent intent);

    public abstract Task3<Void> unget(MessageHandler handler);

    /**
     * Hands messages delivered to a get's PendingIntent to the handler.
     */
    public abstract void handleIntent(Intent intent, MessageHandler handler);

    public abstract Task3<Void> registerStatusCallback(StatusCallback callback);

    public abstract Task3<Void> unput(Message message);

    public abstract Task3<Void> unregisterStatusCallback(StatusCallback callback);
}
