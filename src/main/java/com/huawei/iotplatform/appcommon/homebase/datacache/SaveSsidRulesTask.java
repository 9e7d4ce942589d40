/*
 * Persists a set of SSID rules as a Runnable: when rules are present it records the version on the
 * manager and in shared preferences, then hands the rules to the manager's database save;
 * otherwise it logs a warning.
 */
package com.huawei.iotplatform.appcommon.homebase.datacache;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

class SaveSsidRulesTask implements Runnable
{
    final DeviceSsidRulesManager manager;
    final DeviceSsidRulesManager.SsidRules ssidRules;
    final String version;

    public SaveSsidRulesTask(DeviceSsidRulesManager manager,
            DeviceSsidRulesManager.SsidRules ssidRules, String version)
    {
        this.manager = manager;
        this.ssidRules = ssidRules;
        this.version = version;
    }

    public void run()
    {
        long startTime = System.currentTimeMillis();
        // Null rules leave the stored version and database unchanged.
        if (ssidRules != null)
        {
            // The version is stored before the rules are written.
            DeviceSsidRulesManager.setRulesVersion(this.manager, this.version);
            SharedPreferencesUtil.setString("iot_ssid_rules_version", this.version);
            DeviceSsidRulesManager.saveRulesToDatabase(this.manager, this.ssidRules);
        }
        else
        {
            Log.warn(true, DeviceSsidRulesManager.getTag(), new Object[] { "save ssid rulse to db failed" });
        }
        // Logged on both branches, so failures also report elapsed milliseconds.
        Log.info(DeviceSsidRulesManager.getTag(), new Object[] { "saveToDatabase cost: ", Long.valueOf(System.currentTimeMillis() - startTime) });
    }
}
