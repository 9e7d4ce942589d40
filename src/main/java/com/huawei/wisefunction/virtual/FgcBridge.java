/*
 * Declares the calls a host makes into this component: device and version queries, action
 * execution and enablement checks, push message delivery, locale and network settings, privacy
 * state and scene lookup by name. SmartHomeServiceImpl implements it.
 */
package com.huawei.wisefunction.virtual;

import java.util.ArrayList;

public interface FgcBridge {
    String getUdid();

    int getVersionCode();

    String getVersionName();

    int getStatusCode();

    void refreshActionManager();

    void onPushMessage(String withProxy);

    ArrayList<Integer> getActionIds();

    void executeActions2(String conditions);

    void setActionConnectDomain2(String servicePath);

    void setLocale(String language, String country);

    boolean isActionEnabled(String code);

    void setAppVersion2(String packageName, String versionCode);

    boolean isPrivacySigned();

    String queryFaScene(String appIds);
}
