/*
 * Abstract Nearby messaging API. Every call except handleIntent returns an AbstractTask<Void> that
 * reports when the request ends. Subscriptions are keyed by a PendingIntent or a MessageHandler,
 * and each has an unget taking the same kind of key. Published messages pair put with unput, and
 * status callbacks pair register with unregister.
 */
package com.huawei.hms.nearby.message;

import android.app.PendingIntent;
import android.content.Intent;

import unnamed.AbstractTask;

/**
 * Publishes messages (put, unput) and finds them (get, unget) by handler or PendingIntent.
 */
public abstract class MessageEngine {
    public abstract AbstractTask<Void> get(PendingIntent intent);

    public abstract AbstractTask<Void> get(PendingIntent intent, GetOption getOption);

    public abstract AbstractTask<Void> get(MessageHandler handler, GetOption getOption);

    public abstract AbstractTask<Void> get(MessageHandler handler);

    public abstract AbstractTask<Void> put(Message message);

    public abstract AbstractTask<Void> put(Message message, PutOption putOption);

    public abstract AbstractTask<Void> unget(PendingIntent intent);

    public abstract AbstractTask<Void> unget(MessageHandler handler);

    /**
     * Hands messages delivered to a get's PendingIntent to the handler.
     */
    public abstract void handleIntent(Intent intent, MessageHandler handler);

    public abstract AbstractTask<Void> registerStatusCallback(StatusCallback callback);

    public abstract AbstractTask<Void> unput(Message message);

    public abstract AbstractTask<Void> unregisterStatusCallback(StatusCallback callback);
}
