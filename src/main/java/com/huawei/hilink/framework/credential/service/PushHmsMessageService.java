/*
 * Receives HMS push messages and routes them by title to credential handling or a registered
 * callback. onMessageReceived drops a message when it is null, privacy is unsigned, a non-public
 * device lacks a Huawei ID login, or PushUtil consumes it first. Otherwise it parses the payload
 * into a title and content and passes both to handlePushMessage. The static baseCallback must be
 * set through setBaseCallback before a "homeEvent_Add" push arrives, or that push does nothing.
 * onNewToken forwards non-empty tokens to PushApi.
 */
package com.huawei.hilink.framework.credential.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.credential.CredentialManager;
import com.huawei.hilink.framework.credential.manager.CredentialSyncManager;
import com.huawei.hilink.framework.credential.util.CredentialUtil;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.push.PushApi;
import com.huawei.hilink.framework.iotplatform.push.entity.PassThroughPushEntity;
import com.huawei.hilink.framework.iotplatform.push.utils.PushUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * PushHmsMessageService 接受华为推送
 *
 */
public class PushHmsMessageService extends HmsMessageService {
    public static final String TAG = PushHmsMessageService.class.getSimpleName();

    /**
     * Static, so it is shared by every service instance; each setBaseCallback call replaces the
     * previous callback.
     */
    public static BaseCallback<Boolean> baseCallback;

    /**
     * setBaseCallback, 新加homeid的返回
     *
     * @param baseCallback 新加homeid的返回
     */
    public static void setBaseCallback(BaseCallback<Boolean> baseCallback) {
        PushHmsMessageService.baseCallback = baseCallback;
    }

    public final void handlePushMessage(String title, String content) {
        // A null title is mapped to an empty string because switching on a null String throws
        // NullPointerException; the empty string then falls through to default.
        switch (title == null ? "" : title) {
            case "home_group_device_changed":
                Log.info(true, TAG, "get home_group_device_changed push");
                // Device-group changes pass true to syncCredential, while account changes below
                // pass false.
                CredentialManager.getInstance().syncCredential(true);
                break;
            case "home_group_account_changed":
                Log.info(true, TAG, "get home_group_account_changed push");
                CredentialManager.getInstance().syncCredential(false);
                break;
            case "shareToHichain":
                CredentialSyncManager.getInstance().processShareToHiChainMessage(content);
                break;
            case "deleteToHichain":
                CredentialSyncManager.getInstance().clearAccountCredentials();
                break;
            case "homeEvent_Add":
                // 新加homeid
                if (baseCallback != null) {
                    // Reports result code 0 with true; with no callback registered, the event is
                    // dropped without logging.
                    baseCallback.onResult(0, "new home id", true);
                }
                break;
            default:
                Log.info(true, TAG, "unknown push title");
                break;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.info(true, TAG, "onMessageReceived");
        // The privacy check comes before any parsing, so nothing in the payload is read without
        // consent.
        if (remoteMessage == null || !CredentialUtil.isPrivacySigned()) {
            Log.warn(true, TAG, "remoteMessage is null or privacy unsigned");
            return;
        }
        // Public devices skip the login requirement; only other devices must have a logged-in
        // Huawei ID.
        if (!CredentialUtil.isPublicDevice() && !AccountHelper.getInstance().isHuaweiIdLogined(
            DeviceEnvironment.getAppContext())) {
            // 三方主设备需要登录Huawei账号才能行后续动作
            Log.warn(true, TAG, "is HuaweiId Login false return");
            return;
        }
        String msgString = remoteMessage.getData();
        // A message that PushUtil reports as consumed is not dispatched here as well.
        if (PushUtil.getInstance().onConsume(msgString)) {
            Log.warn(true, TAG, "onConsume return");
            return;
        }
        PassThroughPushEntity passThroughPushEntity = JsonUtils.parseJsonObjectAs(msgString,
            PassThroughPushEntity.class);
        // Unparseable JSON yields null here, and the message is ignored.
        if (passThroughPushEntity == null) {
            Log.warn(true, TAG, "Push message is null.");
            return;
        }
        String title = passThroughPushEntity.getTitle();
        String content = passThroughPushEntity.getContent();
        Log.info(true, TAG, "push msg title = ", title);
        handlePushMessage(title, content);
    }

    @Override
    public void onNewToken(String token) {
        Log.info(true, TAG, "onNewToken");
        // A null or empty token is never stored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        PushApi.checkAndPutPushToken(context, token);
    }
}
