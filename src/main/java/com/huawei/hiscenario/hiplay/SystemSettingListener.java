package com.huawei.hiscenario.hiplay;

/**
 * interface for system settings
 */
public interface SystemSettingListener {
    /**
     * is scene cn account
     *
     * @return true if is cn account, otherwise false
     */
    boolean isSceneCnAccount();

    /**
     * need sign privacy
     *
     * @return true if need sign privacy otherwise false
     */
    boolean isSceneNeedSignPrivacy();
}
