/*
 * Singleton that watches for the user-present broadcast, sent when the user unlocks the device,
 * and forwards it to a single ScreenCallback. The callback and the broadcast registration are set
 * independently and in either order. Broadcasts that arrive while no callback is set are logged
 * and dropped. The lock used for lazy creation also guards the registered flag during register and
 * unregister.
 */
package com.huawei.hilink.framework.fa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

public class ScreenStatusReceiver
{
    public static final String logTag = ScreenStatusReceiver.class.getSimpleName();

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile ScreenStatusReceiver instance;

    public static final Object lock = new Object();

    /**
     * Starts false and changes only inside lock, after a successful registerReceiver or an
     * unregister attempt.
     */
    public boolean registered;

    /**
     * Holds one callback at a time. Each registerScreenStateCallback call replaces it, and setting
     * null makes later unlock events be dropped.
     */
    public ScreenCallback screenCallback;

    /**
     * Get ScreenStatusReceiver Instance
     *
     * @return ScreenStatusReceiver
     */
    public static ScreenStatusReceiver getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new ScreenStatusReceiver();
                }
            }
        }
        return instance;
    }

    public BroadcastReceiver screenReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                Log.warn(logTag, "intent is null");
                return;
            }

            String action = new SafeIntent(intent).getAction();
            if (action == null)
            {
                Log.warn(logTag, "intent.getAction() is null");
                return;
            }

            handleScreenAction(action);
        }
    };

    public final void handleScreenAction(String action)
    {
        if (screenCallback == null)
        {
            Log.warn(logTag, "mScreenCallback == null");
            return;
        }

        // TextUtils.equals tolerates null, and any action other than ACTION_USER_PRESENT is
        // ignored.
        if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT))
        {
            screenCallback.unlockScreen();
        }
    }

    /**
     * 注册屏幕回调
     *
     * @param screenCallback 自定义屏幕回调函数
     */
    public void registerScreenStateCallback(ScreenCallback screenCallback)
    {
        Log.info(logTag, "registerScreenStateCallback");
        this.screenCallback = screenCallback;
    }

    /**
     * 注册监听广播
     *
     * @param context context
     */
    public void registerScreenStatusReceiver(Context context)
    {
        Log.info(logTag, "registerScreenStatusReceiver");

        synchronized (lock)
        {
            // The registered check comes first, so a repeat call returns even when given a null
            // context.
            if (registered)
            {
                Log.warn(logTag, "Receiver is already register.");
                return;
            }

            if (context == null)
            {
                Log.warn(logTag, "context is null.");
                return;
            }
            if (screenReceiver == null)
            {
                Log.warn(logTag, "receiver is null.");
                return;
            }

            IntentFilter filter = new IntentFilter();
            // Only ACTION_USER_PRESENT is subscribed, matching the single action
            // handleScreenAction acts on.
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(screenReceiver, filter);
            registered = true;
        }
    }

    /**
     * 解注册监听广播
     *
     * @param context context
     */
    public void unregisterScreenStatusReceiver(Context context)
    {
        Log.info(logTag, "unregisterScreenStatusReceiver");

        synchronized (lock)
        {
            if (context == null)
            {
                Log.warn(logTag, "context is null.");
                return;
            }
            if (screenReceiver == null)
            {
                Log.warn(logTag, "receiver is null.");
                return;
            }

            if (!registered)
            {
                Log.warn(logTag, "Receiver don't register.");
                return;
            }

            try
            {
                // An IllegalArgumentException, thrown when the receiver is not registered with
                // this context, is logged. The flag is cleared either way so a later register call
                // registers again.
                context.unregisterReceiver(screenReceiver);
            }
            catch (IllegalArgumentException e)
            {
                Log.error(logTag, "unregisterScreenStatusReceiver IllegalArgumentException.");
            }
            registered = false;
        }
    }
}
