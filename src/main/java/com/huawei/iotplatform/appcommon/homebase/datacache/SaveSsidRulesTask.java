package com.huawei.iotplatform.appcommon.homebase.datacache;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

/**
 * Background job that saves SSID rules together with their version.
 */
class SaveSsidRulesTask implements Runnable
{
    final DeviceSsidRulesManager this$0;
    final DeviceSsidRulesManager.SsidRules val$ssidRules;
    final String val$version;

    public SaveSsidRulesTask(DeviceSsidRulesManager manager,
            DeviceSsidRulesManager.SsidRules ssidRules, String version)
    {
        this.this$0 = manager;
        this.val$ssidRules = ssidRules;
        this.val$version = version;
    }

    public void run()
    {
        long startTime = System.currentTimeMillis();
        // Both the in-memory and the preference version are written only when rules exist. With
        // null rules nothing is saved and only a warning is logged.
        if (val$ssidRules != null)
        {
            DeviceSsidRulesManager.setRulesVersion(this.this$0, this.val$version);
            SharedPreferencesUtil.setString("iot_ssid_rules_version", this.val$version);
            DeviceSsidRulesManager.saveRulesToDatabase(this.this$0, this.val$ssidRules);
        }
        else
        {
            Log.warn(true, DeviceSsidRulesManager.getTag(), new Object[] { "save ssid rulse to db failed" });
        }
        // The elapsed time is logged on both paths.
        Log.info(DeviceSsidRulesManager.getTag(), new Object[] { "saveToDatabase cost: ", Long.valueOf(System.currentTimeMillis() - startTime) });
    }
}
