/*
 * Builds MessageApiImpl clients, choosing the Activity constructor whenever the given context is
 * an Activity and the Context one otherwise.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.nearby.message.MessageOption;

/**
 * Creates the client behind a message engine.
 */
public final class MessageApiFactory {
    private MessageApiFactory() {
    }

    public static MessageApi create(Activity activity, MessageOption option) {
        return new MessageApiImpl(activity, option);
    }

    /**
     * An Activity passed as a plain Context still reaches the Activity constructor.
     */
    public static MessageApi create(Context context, MessageOption option) {
        if (context instanceof Activity) {
            return new MessageApiImpl((Activity) context, option);
        }
        return new MessageApiImpl(context, option);
    }
}
