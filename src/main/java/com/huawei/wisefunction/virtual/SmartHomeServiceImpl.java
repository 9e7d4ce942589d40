/*
 * Implements FgcBridge as a process-wide singleton that mostly delegates. Version queries return
 * constants, and the status code comes from the awareness connector. Push messages and action
 * lists are handed off to the default thread pool, and settings calls validate their strings
 * before passing them to the network manager or a local broadcast. queryFaScene is the one call
 * that makes a blocking network request on the caller's thread.
 */
package com.huawei.wisefunction.virtual;

import android.content.Intent;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.action.CloudActions;
import com.huawei.wisefunction.action.manager.IdListManager;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.ApiRegexValidator;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.virtual.network.ScenariosService;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.BroadcastRegistry;

public final class SmartHomeServiceImpl implements FgcBridge {
    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the JVM
     * does once and thread-safely; the holder is public, so VirtualApp reaches the same instance
     * through it.
     */
    public static final class InstanceHolder {
        private static final SmartHomeServiceImpl INSTANCE = new SmartHomeServiceImpl();

        private InstanceHolder() {
        }

        public static SmartHomeServiceImpl getInstance() {
            return INSTANCE;
        }
    }

    private SmartHomeServiceImpl() {
    }

    public static SmartHomeServiceImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public ArrayList<Integer> getActionIds() {
        // only touches the id list manager singleton; the returned list is always empty
        IdListManager.getInstance();
        return new ArrayList<>();
    }

    @Override
    public String getUdid() {
        return BuildUtil.getUDID();
    }

    @Override
    public void executeActions2(final String codeList) {
        // Returns at once; the size check and action execution run on the default pool, so any
        // rejection by checkStringSize surfaces on the pool thread, not to the caller.
        ThreadPools.defaultExecutor.execute(() -> {
            Logger.info("FGC_TAG", "receive execute action message");
            ApiParamValidator.checkStringSize(codeList);
            new CloudActions().executeActions(codeList);
        });
    }

    @Override
    public int getVersionCode() {
        return 1031103;
    }

    @Override
    public String getVersionName() {
        return "1.0.31.103";
    }

    @Override
    public void refreshActionManager() {
        // Only obtains the IdListManager instance, the same call getActionIds makes.
        IdListManager.getInstance();
    }

    @Override
    public void onPushMessage(final String msg) {
        // Same hand-off as executeActions2: the caller returns immediately, and the size check and
        // PushMessageHandler run on the pool thread.
        ThreadPools.defaultExecutor.execute(() -> {
            Logger.info("FGC_TAG", "Push Message from SmartHome");
            ApiParamValidator.checkStringSize(msg);
            PushMessageHandler.getInstance().handlePushMessage(msg);
        });
    }

    @Override
    public int getStatusCode() {
        // The status code is the version the awareness connector reports.
        return AwarenessConnector.getInstance().getVersion();
    }

    @Override
    public void setActionConnectDomain2(final String domain) {
        // A domain that is not whitelisted is ignored without logging, and the connect domain is
        // left unchanged.
        if(AndroidUtil.isDomainWhitelisted(domain))
            NetworkManager.getNetworkKitManager().setActionConnectDomain(domain);
    }

    @Override
    public void setLocale(String language, String country) {
        // Both values pass the common regex check before anything is logged or broadcast.
        ApiRegexValidator.REG_STRING_COMMON.validate(language);
        ApiRegexValidator.REG_STRING_COMMON.validate(country);

        Logger.info("FGC_TAG", "language#" + language);
        // The change is published as a local broadcast with action
        // com.huawei.fgc.action.locale_changed and language and country as extras, for receivers
        // registered with BroadcastRegistry.
        final Intent intent = new Intent("com.huawei.fgc.action.locale_changed");
        intent.putExtra("com.huawei.fgc.param.language", language);
        intent.putExtra("com.huawei.fgc.param.country", country);
        BroadcastRegistry.getInstance(AndroidUtil.getApplication()).sendBroadcast(intent);
    }

    @Override
    public boolean isActionEnabled(String code) {
        ApiRegexValidator.REG_STRING_COMMON.validate(code);
        // Whether a code is enabled is decided by the awareness connector's allow check after the
        // code passes the regex check.
        return AwarenessConnector.getInstance().isActionAllowed(code);
    }

    @Override
    public void setAppVersion2(String packageName, String versionCode) {
        ApiRegexValidator.REG_STRING_COMMON.validate(packageName);
        ApiRegexValidator.REG_STRING_COMMON.validate(versionCode);
        NetworkManager.getNetworkKitManager().setAppVersion(packageName, versionCode);
    }

    @Override
    public boolean isPrivacySigned() {
        // Reads the privacy state without requiring it, unlike the guarded calls in VirtualApp.
        return SafeHiLinkInterface.SafeHiLinkHolder.getInstance().isPrivacySigned();
    }

    @Override
    public String queryFaScene(String sceneName) {
        ApiRegexValidator.REG_STRING_COMMON.validate(sceneName);
        // With no REST client there is nothing to call, so an empty string is returned.
        final RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_TAG", "illegal client for scenarios");
            return "";
        }
        final Response<String> response;

        try {
            // execute() is synchronous, so this call blocks the caller until a response arrives or
            // an IOException is thrown.
            response = restClient.create(ScenariosService.class).queryFaScene(sceneName).execute();
        } catch (IOException io) {
            Logger.error("FGC_TAG", "queryFaScene fail, IOException");
            return "";
        }
        // The body is returned only on success; a missing client, an IOException and a non-OK code
        // all return an empty string, so an empty result cannot tell these apart, and only the
        // non-OK case logs its code.
        if (response.isOK()) {
            return response.getBody();
        }
        Logger.error("FGC_TAG", "query FA#" + response.getCode());
        return "";
    }
}
