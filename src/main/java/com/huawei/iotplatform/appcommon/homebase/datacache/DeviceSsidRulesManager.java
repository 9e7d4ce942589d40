package com.huawei.iotplatform.appcommon.homebase.datacache;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The SSID rules: which Wi-Fi names belong to devices waiting to be added, and which parameters
 * (vendorName, prodId, sn, ...) such a name carries. Kept in memory and, with their version, in
 * SharedPreferences under "iot_ssid_rules" and "iot_ssid_rules_version".
 */
public class DeviceSsidRulesManager {
    private static final String TAG = "DeviceSsidRulesManager";

    private static final String RULES_SAVE_NAME = "iot_ssid_rules";

    private static final String VERSION_SAVE_NAME = "iot_ssid_rules_version";

    private static final DeviceSsidRulesManager INSTANCE = new DeviceSsidRulesManager();

    private volatile SsidRules mSsidRules;

    private volatile String mVersion;

    private volatile boolean mIsLoaded;

    public static DeviceSsidRulesManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    static void setRulesVersion(DeviceSsidRulesManager manager, String version) {
        manager.mVersion = version;
    }

    static void saveRulesToDatabase(DeviceSsidRulesManager manager, SsidRules ssidRules) {
        SharedPreferencesUtil.setString(RULES_SAVE_NAME, JsonUtil.toJsonString(ssidRules));
    }

    /**
     * The version of the rules in use: "local_" and the app version code for the bundled rules, the
     * cloud's version code otherwise, empty when none were saved.
     */
    public String getVersion() {
        loadIfNeeded();
        return mVersion;
    }

    public SsidRules get() {
        loadIfNeeded();
        return mSsidRules;
    }

    /**
     * The rules are used at once; they and their version are saved in the background.
     */
    public void setSsidRules(String version, SsidRules ssidRules) {
        mIsLoaded = true;
        if (ssidRules != null) {
            mSsidRules = ssidRules;
        }
        ThreadPoolUtil.execute(new SaveSsidRulesTask(this, ssidRules, version));
    }

    /**
     * Puts the parameters that the first matching rule reads from the SSID into ssidParams: each
     * group of the rule's regex goes under the parameter name at the same place in its params. An
     * SSID that no rule matches leaves ssidParams as it was.
     */
    public void parseSsidParams(String ssid, Map<String, String> ssidParams) {
        SsidRules rules = get();
        if (TextUtils.isEmpty(ssid) || ssidParams == null || rules == null || rules.rules == null) {
            return;
        }
        for (SsidRule rule : rules.rules) {
            if (rule == null || TextUtils.isEmpty(rule.regex) || rule.params == null) {
                continue;
            }
            Matcher matcher;
            try {
                matcher = Pattern.compile(rule.regex).matcher(ssid);
            } catch (PatternSyntaxException e) {
                Log.warn(true, TAG, "invalid ssid rule");
                continue;
            }
            if (!matcher.matches()) {
                continue;
            }
            int count = Math.min(matcher.groupCount(), rule.params.size());
            for (int i = 0; i < count; i++) {
                String value = matcher.group(i + 1);
                if (value != null && !TextUtils.isEmpty(rule.params.get(i))) {
                    ssidParams.put(rule.params.get(i), value);
                }
            }
            return;
        }
    }

    private void loadIfNeeded() {
        if (mIsLoaded) {
            return;
        }
        synchronized (this) {
            if (mIsLoaded) {
                return;
            }
            mVersion = SharedPreferencesUtil.getString(VERSION_SAVE_NAME);
            String json = SharedPreferencesUtil.getString(RULES_SAVE_NAME);
            if (!TextUtils.isEmpty(json)) {
                mSsidRules = JsonUtil.parseObject(json, SsidRules.class);
            }
            mIsLoaded = true;
        }
    }

    /**
     * The rule set as the cloud and the bundled ssidRules.json give it: {"rules": [...]}.
     */
    public static class SsidRules {
        public List<SsidRule> rules;

        public List<SsidRule> getRules() {
            return rules;
        }

        public void setRules(List<SsidRule> rules) {
            this.rules = rules;
        }
    }

    /**
     * One rule: a regex that the whole SSID must match, and the parameter name of each of its
     * groups, such as {"regex": "Hi-([^-]+)-(\\w{4})", "params": ["vendorName", "prodId"]}.
     */
    public static class SsidRule {
        public String regex;

        public List<String> params;

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }
    }
}
