/*
 * Forwards settings requests, given as JSON strings, to the system Settings voice service and
 * turns its reply into a result code. sendRequest binds through bindToService, which blocks until
 * onServiceConnected releases bindWaiter. It then converts the JSON with buildIntent, registers a
 * SettingsResultCallback, calls handleEvent and waits for the callback's errorCode, unbinding
 * afterwards on the paths shown. checkResultCode maps any nonzero code to exception -418. One
 * SettingsServiceConnection holds the bound service, the waiter and the callback for all requests.
 * Callers therefore serialise on the HiSettingAction monitor, both here in handleRequest and in
 * SettingsCommands.
 */
package com.huawei.wisefunction.action.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hivoice.ISettingsService;
import com.huawei.hivoice.ISettingsServiceCallback;
import com.huawei.wisefunction.action.bean.ActionJumpInfo;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.hilink.BlockingResult;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class HiSettingAction {
    /**
     * 语音设置服务包名
     */
    public static final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * 语音设置服务接口
     */
    public static final String SETTINGS_SERVICE_ACTION = "com.huawei.settings.hivoicesettingservice";

    /**
     * 语音设置服务类
     */
    public static final String SETTINGS_SERVICE_CLASS = "com.android.settings.hivoice.service.HiVoiceSettingsService";

    /**
     * 设置执行成功的结果码
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * One connection object is reused for every request and its fields are overwritten per
     * request, so requests must hold this instance's lock.
     */
    public final SettingsServiceConnection settingsHolder;

    /**
     * 单例
     */
    public static volatile HiSettingAction instance;

    public HiSettingAction() {
        this.settingsHolder = new SettingsServiceConnection();
    }

    /**
     * Double-checked locking relies on instance being volatile so a second thread never sees a
     * partly constructed object.
     */
    public static HiSettingAction getInstance() {
        if (instance == null) {
            synchronized (HiSettingAction.class) {
                if (instance == null) {
                    instance = new HiSettingAction();
                }
            }
        }
        return instance;
    }

    /**
     * 向Settings 绑定/获取结果需串行化
     */
    public synchronized void handleRequest(final String jsonStr) throws FgcActionException {
        int resultCode = settingsHolder.sendRequest(jsonStr);
        checkResultCode(resultCode);
    }

    /**
     * Any code other than 0, for example 3, is logged and replaced by -418. The method declares no
     * throws clause, so FgcActionException must be unchecked.
     */
    public final void checkResultCode(final int resultCode) {
        if (resultCode != SUCCESS_CODE) {
            Logger.error("FGC_Action", "HiSetting handleIntent resultCode#" + resultCode);
            throw new FgcActionException(-418, "HiSetting handleIntent executed failed");
        }
    }

    public static class SettingsServiceConnection implements ServiceConnection {
        /**
         * 绑定 Settings 服务超时时间（毫秒）
         */
        public static final long BIND_TIMEOUT_MS = 10L * 1000L;

        /**
         * This is how long sendRequest waits for the result callback after handleEvent.
         */
        public static final long REQUEST_TIMEOUT_MS = 5L * 1000L;

        /**
         * the result bind latch
         */
        public BlockingResult<Void> bindWaiter;

        /**
         * The callback is kept so that unbindFromService can unregister it from the service.
         */
        public SettingsResultCallback resultCallback;

        /**
         * system settings service interface
         */
        public ISettingsService settingsService;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("FGC_Action", "HiSetting onServiceConnected");
            this.settingsService = ISettingsService.SettingsServiceStub.asInterface(service);
            // If the binder cannot be converted, bindWaiter is never released. bindToService then
            // waits the full 10 s and throws -402.
            if (this.settingsService == null) {
                Logger.error("FGC_Action", "");
                unbindFromService();
                return;
            }

            BlockingResult<Void> waiter = bindWaiter;
            if (waiter == null) {
                // 服务绑定超时后这个会为空
                return;
            }

            waiter.release();
        }

        public static final class SettingsResultCallback extends ISettingsServiceCallback.CallbackStub {
            /**
             * 设置回调结果等待
             */
            public final BlockingResult<Integer> resultWaiter;

            public SettingsResultCallback(BlockingResult<Integer> waiter) {
                this.resultWaiter = waiter;
            }

            @Override
            public void onResult(final Bundle data) {
                // An empty result or JSON lacking ttsResponse or errorCode returns without
                // completing the waiter, so sendRequest times out after 5 s and throws -402.
                String message = data.getString("settings_result");
                if (TextUtils.isEmpty(message)) {
                    Logger.warn("FGC_Action", "empty result");
                    return;
                }
                JSONObject parsedResponse;
                String ttsResponse;
                int resultCode;
                try {
                    parsedResponse = new JSONObject(message);
                    ttsResponse = parsedResponse.getString("ttsResponse");
                    resultCode = parsedResponse.getInt("errorCode");
                } catch (JSONException e) {
                    Logger.warn("FGC_Action", "parse HiSetting result JSONException");
                    return;
                }
                Logger.info("FGC_Action", "HiSetting ttsResponse#" + ttsResponse
                        + "HiSetting ttsResultCode#" + resultCode);
                this.resultWaiter.complete(resultCode);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("FGC_Action", "HiSetting onServiceDisconnected");
            // Clearing the field makes the next bindToService bind again instead of reusing a dead
            // binder.
            this.settingsService = null;
        }

        public final void bindToService() {
            // An existing binder is reused, so repeated requests skip the bind wait while
            // connected.
            if (this.settingsService != null) {
                return;
            }
            Context context = AndroidUtil.getApplication();

            Intent intent = new Intent(SETTINGS_SERVICE_ACTION);
            intent.setComponent(new ComponentName(SETTINGS_PACKAGE, SETTINGS_SERVICE_CLASS));
            try {
                Logger.info("FGC_Action", "bind HiSetting service");
                // The waiter is created before bindService so that an early onServiceConnected
                // finds it and releases it.
                this.bindWaiter = new BlockingResult<>(null);
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // The await result is not checked; success is judged only by settingsService being
                // set, which the null check below tests.
                this.bindWaiter.await(BIND_TIMEOUT_MS, "bind HiSetting service");
                // Clearing the waiter means a connection arriving after the timeout finds null and
                // does not release a stale waiter.
                this.bindWaiter = null;
            } catch (SecurityException e) {
                // A refused bind leaves settingsService null, so it ends in -402 below.
                Logger.error("FGC_Action", "bind HiSetting Service#SecurityException");
            } catch (InterruptedException e) {
                throw new FgcActionException(-50,
                        "bind HiSetting Service#InterruptedException");
            }
            if (this.settingsService == null) {
                unbindFromService();
                throw new FgcActionException(-402, "bind HiSetting service failed");
            }
        }

        public int sendRequest(final String jsonStr) throws FgcActionException {
            bindToService();
            try {
                Logger.info("FGC_Action", "HiSetting request");
                // The test reads only the raw string, so any JSON containing "jump" anywhere skips
                // the result wait below, even when buildIntent falls back to the generic intent.
                boolean isJumpAction = isJumpRequest(jsonStr);
                Intent intent = buildIntent(jsonStr);
                if (intent == null) {
                    unbindFromService();
                    // This FgcActionException is not caught by the catch clauses below and
                    // propagates to the caller.
                    throw new FgcActionException(-401, "HiSetting intent is null");
                }
                // The callback is created with its own waiter and registered before handleEvent,
                // so a reply arriving immediately is not lost.
                BlockingResult<Integer> waiter = new BlockingResult<>(-1);
                this.resultCallback = new SettingsResultCallback(waiter);
                this.settingsService.registerCallback(this.resultCallback);
                this.settingsService.handleEvent(intent);
                if (isJumpAction) {
                    Logger.info("FGC_Action", "action contains page jump");
                    unbindFromService();
                    // Jump requests report 0 without waiting for a callback, after unbinding.
                    return 0;
                }
                if (!waiter.await(REQUEST_TIMEOUT_MS, "bind HiSetting service")) {
                    HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("Setting service timeout to bind");

                    unbindFromService();
                    throw new FgcActionException(-402, "HiSetting request wait timeout");
                }
                unbindFromService();
                // This is the errorCode the callback parsed from the service's reply.
                return waiter.value;
            } catch (RemoteException e) {
                Logger.error("FGC_Action", "HiSetting triggerSkill#RemoteException");
                unbindFromService();
                throw new FgcActionException(-421, "HiSetting service RemoteException");
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "HiSetting triggerSkill#InterruptedException");
                HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("Setting service interupt to bind");

                unbindFromService();
                throw new FgcActionException(-50,
                        "HiSetting request wait InterruptedException");
            }
        }

        public final Intent buildIntent(String jsonString) {
            if (TextUtils.isEmpty(jsonString)) {
                Logger.error("FGC_Action", "setting jsonString is empty");
                return null;
            }
            Intent intent;
            // In the jump form the action and target are read from the first entry of
            // nlpResults.actionList. A missing level, a wrong type or an empty list falls into the
            // catch and produces the generic recognition_result intent instead.
            if (jsonString.contains("jump")) {
                try {
                    // action jump from nlp
                    ActionJumpInfo actionJumpInfo = JSON.parseObject(jsonString, ActionJumpInfo.class);
                    if (actionJumpInfo == null) {
                        Logger.error("FGC_Action", "jsonString is not ActionJumpInfo class");
                        return null;
                    }
                    String action = actionJumpInfo.getNlpResults().getActionList().get(0).getSlots().getAction();
                    String target = actionJumpInfo.getNlpResults().getActionList().get(0).getSlots().getTarget();
                    // An empty action or target returns null, which sendRequest turns into -401.
                    if (TextUtils.isEmpty(action) || TextUtils.isEmpty(target)) {
                        Logger.error("FGC_Action", "setting action or target is empty");
                        return null;
                    }
                    intent = new Intent();
                    intent.putExtra("recognition_domain", "settings");
                    intent.putExtra("action", action);
                    intent.putExtra("target", target);
                } catch (ClassCastException | NullPointerException | IndexOutOfBoundsException e) {
                    Logger.error("FGC_Action", "can not get setting action");
                    intent = new Intent("");
                    intent.putExtra("recognition_domain", "settings");
                    intent.putExtra("recognition_result", jsonString);
                    intent.putExtra("isNewSession", true);
                }
            } else {
                intent = new Intent("");
                intent.putExtra("recognition_domain", "settings");
                intent.putExtra("recognition_result", jsonString);
                intent.putExtra("isNewSession", true);
            }
            return intent;
        }

        /**
         * unbind from settings
         */
        public final void unbindFromService() {
            // The callback is unregistered and the field cleared before unbinding, so a later
            // bindToService rebinds.
            ISettingsService service = this.settingsService;
            if (service != null) {
                unregisterCallback(service);
                this.settingsService = null;
            }
            Context context = AndroidUtil.getApplication();
            // Without a context the method returns without unbinding.
            if (context == null) {
                Logger.error("FGC_Action", "HiSetting illegal context");
                return;
            }
            try {
                Logger.info("FGC_Action", "unbind HiSetting service");
                // Android throws when unbinding a connection that is not bound. The catch absorbs
                // that, so this can be called on every exit path, even after a failed bind.
                context.unbindService(this);
            } catch (Exception e) {
                Logger.error("FGC_Action", "unbind HiSetting service Exception");
            }
        }

        public final void unregisterCallback(ISettingsService service) {
            try {
                service.unregisterCallback(this.resultCallback);
            } catch (RemoteException e) {
                Logger.error("FGC_Action", "HiSetting unregister#RemoteException");
            }
        }

        public final boolean isJumpRequest(final String jsonString) {
            if (TextUtils.isEmpty(jsonString)) {
                Logger.error("FGC_Action", "setting jsonString is empty");
                return false;
            }
            return jsonString.contains("jump");
        }
    }
}
