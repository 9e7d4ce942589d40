/*
 * Message engine front that checks every argument for null and then forwards the call to one
 * MessageApi. MessageApiFactory builds that MessageApi at construction from the given activity or
 * context and options. Overloads without options pass GetOption.DEFAULT or PutOption.DEFAULT, so
 * they go through the same checks as the full versions. Each returned task is the one the
 * MessageApi produced.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageEngine;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.message.PutOption;
import com.huawei.hms.nearby.message.StatusCallback;

import unnamed.AbstractTask;

/**
 * Implementation for MessageEngine API
 */
public final class MessageEngineImpl extends MessageEngine {

    /**
     * Set once in either constructor and used by every call. The null check there covers only the
     * activity or context, not the value the factory returns.
     */
    private MessageApi engine;

    /**
     * Constructs an instance of this engine
     *
     * @param activity context of the engine
     * @param option message engine options
     */
    public MessageEngineImpl(Activity activity, MessageOption option) {
        Preconditions.checkNotNull(activity);
        this.engine = MessageApiFactory.create(activity, option);
    }

    /**
     * Constructs an instance of this engine
     *
     * @param appContext application context of the engine
     * @param option message engine options
     */
    public MessageEngineImpl(Context appContext, MessageOption option) {
        Preconditions.checkNotNull(appContext);
        this.engine = MessageApiFactory.create(appContext, option);
    }

    @Override
    public AbstractTask<Void> get(PendingIntent intent) {
        return get(intent, GetOption.DEFAULT);
    }

    @Override
    public AbstractTask<Void> get(PendingIntent intent, GetOption getOption) {
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(getOption);
        // The option's policy is checked as well, so an option built without a policy fails here
        // with the precondition error rather than inside the engine.
        Preconditions.checkNotNull(getOption.getPolicy());
        return this.engine.subscribeToIntentWithOption(intent, getOption);
    }

    @Override
    public AbstractTask<Void> get(MessageHandler handler, GetOption getOption) {
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(getOption);
        Preconditions.checkNotNull(getOption.getPolicy());
        return this.engine.subscribeHandlerWithOption(handler, getOption);
    }

    @Override
    public AbstractTask<Void> get(MessageHandler handler) {
        return get(handler, GetOption.DEFAULT);
    }

    @Override
    public AbstractTask<Void> put(Message message) {
        return put(message, PutOption.DEFAULT);
    }

    @Override
    public AbstractTask<Void> put(Message message, PutOption putOption) {
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(putOption);
        Preconditions.checkNotNull(putOption.getPolicy());
        return this.engine.publishMessageWithOption(message, putOption);
    }

    /**
     * Stopping delivery to an intent forwards only the intent to subscribeToIntent. No GetOption
     * or policy is involved, so only the intent is checked.
     */
    @Override
    public AbstractTask<Void> unget(PendingIntent intent) {
        Preconditions.checkNotNull(intent);
        return this.engine.subscribeToIntent(intent);
    }

    @Override
    public AbstractTask<Void> unget(MessageHandler handler) {
        Preconditions.checkNotNull(handler);
        // Like the intent form, this forwards the handler alone to subscribeHandler, with no
        // option checks.
        return this.engine.subscribeHandler(handler);
    }

    /**
     * Returns nothing. The intent and handler are passed together to handleIntentResult, and no
     * task comes back to the caller.
     */
    @Override
    public void handleIntent(Intent intent, MessageHandler handler) {
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(handler);
        this.engine.handleIntentResult(intent, handler);
    }

    @Override
    public AbstractTask<Void> registerStatusCallback(StatusCallback callback) {
        Preconditions.checkNotNull(callback);
        return this.engine.registerStatusCallback(callback);
    }

    @Override
    public AbstractTask<Void> unput(Message message) {
        Preconditions.checkNotNull(message);
        // The message is forwarded alone to publishMessage. Unlike put, there is no PutOption or
        // policy to check.
        return this.engine.publishMessage(message);
    }

    @Override
    public AbstractTask<Void> unregisterStatusCallback(StatusCallback callback) {
        Preconditions.checkNotNull(callback);
        return this.engine.unregisterStatusCallback(callback);
    }
}
