/*
 * Picks the logger for the running app by its package name. A static map from exact package names
 * to logger singletons is filled when the class loads. Each getLogger call looks up the cached
 * package name in that map. An unknown name, or any exception during the lookup, yields
 * CommonLogger. The package name is read lazily from AppUtils on the first call, unless initLogPkg
 * has set it already.
 */
package com.huawei.hiscenario.common.newlog;

import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.hilink.HiLinkLogger;
import com.huawei.hiscenario.common.newlog.hiscenario.HiscenarioLogger;
import com.huawei.hiscenario.common.newlog.other.CommonLogger;
import com.huawei.hiscenario.common.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger 工厂类
 *
 */
public class LoggerFactory {

    /**
     * Keys must match the package name exactly, so "com.huawei.hilink.framework" gets HiLinkLogger
     * but "com.huawei.hilink" falls back to CommonLogger.
     */
    private static Map<String, LoggerIntf> loggerMap = new HashMap<>();

    static {
        loggerMap.put("com.huawei.hiscenario", HiscenarioLogger.instance());
        loggerMap.put("com.huawei.vassistant", HiscenarioLogger.instance());
        loggerMap.put("com.huawei.vassistantcar", HiscenarioLogger.instance());
        loggerMap.put("com.huawei.smarthome", HiscenarioLogger.instance());
        loggerMap.put("com.huawei.wisescenario", HiscenarioLogger.instance());
        loggerMap.put("com.huawei.aiinstaller", HiscenarioLogger.instance());
        loggerMap.put("com.huawei.hilink.framework", HiLinkLogger.instance());
    }

    /**
     * Volatile so that a name stored by initLogPkg on one thread is seen by getLogger on another;
     * the empty string means not yet resolved.
     */
    private static volatile String pkgName = "";


    public static LoggerIntf getLogger() {
        try {
            // If AppUtils yields an empty name, this lookup runs again on every later call.
            if (TextUtils.isEmpty(pkgName)) {
                pkgName = AppUtils.getPackageName();
            }
            return getLoggerInner();
        } catch (Exception e) {
            return CommonLogger.instance();
        }
    }

    private static LoggerIntf getLoggerInner() {
        LoggerIntf logger = loggerMap.get(pkgName);
        if (null == logger) {
            return CommonLogger.instance();
        }
        return logger;
    }

    /**
     * Calling this before the first getLogger skips the AppUtils lookup; passing an empty value
     * makes the next getLogger resolve the name again.
     */
    public static void initLogPkg(String pkgName) {
        LoggerFactory.pkgName = pkgName;
    }
}
