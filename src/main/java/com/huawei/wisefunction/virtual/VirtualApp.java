/*
 * Acts as the singleton entry point for scenario and virtual app operations, forwarding each one
 * to ScenarioManager, VirtualAppManager or SmartHomeServiceImpl. Most operations first call
 * tryInitHiLink and return quietly, or return an empty string, when the HiLink privacy requirement
 * is unsupported. Push delivery and cloud queries check isPrivacySigned instead, and deployAll
 * runs with no privacy check.
 */
package com.huawei.wisefunction.virtual;

import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;

public final class VirtualApp {
    /**
     * 1000 ms x 60 x 60 x 24 x 2 = 172,800,000 ms, which is two days.
     */
    private static final long TWO_DAYS_MILLIS = 1000L * 60 * 60 * 24 * 2;

    private static long syncTimestampMs = 0L;

    /**
     * Same holder idiom as SmartHomeServiceImpl, but private, so getInstance is the only way to
     * reach the instance.
     */
    private static final class InstanceHolder {
        private static final VirtualApp INSTANCE = new VirtualApp();

        private static VirtualApp getInstance() {
            return INSTANCE;
        }
    }

    private VirtualApp() {
    }

    public static VirtualApp getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only UnsupportedOperationException from requirePrivacySigned becomes false; any other
     * exception it throws propagates to the public caller.
     */
    private boolean tryInitHiLink() {
        try {
            SafeHiLinkInterface.SafeHiLinkHolder.getInstance().requirePrivacySigned();
        } catch (UnsupportedOperationException e) {
            Logger.error("FGC_TAG", "UnsupportedOperationException");
            return false;
        }

        return true;
    }

    public void deleteScenario(String sid) {
        if (!tryInitHiLink()) {
            return;
        }
        ScenarioManager.getInstance().deleteScenario(sid);
    }

    public void deleteVAs(String[] vaIds) {
        if (!tryInitHiLink()) {
            return;
        }
        Logger.info("FGC_TAG", "start delete VA.");
        VirtualAppManager.getInstance().cancelVas(vaIds);
    }

    /**
     * The device runtime is initialized before scenarios are deployed, and this method does not go
     * through tryInitHiLink.
     */
    public void deployAll() {
        VirtualAppManager.getInstance().initDeviceRuntime();
        ScenarioManager.getInstance().deployAll();
    }

    public void deployAndExecuteScenario(String scenarioId) {
        Logger.info("FGC_TAG", "Start delopy and execute scenario.");
        if (!tryInitHiLink()) {
            return;
        }
        ScenarioManager.getInstance().deployAndExecuteScenario(scenarioId);
    }

    public void deployAndExecuteVA(String vaId, int event, String eventType, String callInfo) {
        Logger.info("FGC_TAG", "Start delopy and execute VirtualApp.");
        if (!tryInitHiLink()) {
            return;
        }
        String callingPkg = AndroidUtil.getPackageName();
        // Packs the event into an ExecuteCmd stamped with this app's package name and hands it to
        // dispatchCmd, which returns nothing, so this method cannot report an execution result.
        ExecuteCmd execuCmd = new ExecuteCmd()
                .setVaId(vaId)
                .setReason(event)
                .setEventType(eventType)
                .setExtension(callInfo)
                .setCallingPkg(callingPkg);
        VirtualAppManager.getInstance().dispatchCmd(execuCmd);
    }

    public void deployScenarios(String[] scenarios, String[] flows) {
        if (!tryInitHiLink()) {
            return;
        }
        ScenarioManager.getInstance().deployScenarios(scenarios, flows);
    }

    public void deployVAs(String[] vaIds, String[] states, String[] eventTypes) {
        if (!tryInitHiLink()) {
            return;
        }
        VirtualAppManager.getInstance().deployVasBatch(vaIds, states, eventTypes);
    }

    public String getDeviceId() {
        if (!tryInitHiLink()) {
            // An empty string, not null, signals that the privacy requirement could not be
            // applied.
            return "";
        }
        return BuildUtil.getUDID();
    }

    public boolean isPrivacySigned() {
        return SafeHiLinkInterface.SafeHiLinkHolder.getInstance().isPrivacySigned();
    }

    public void notifyPushMessage(String content) {
        // Uses the plain isPrivacySigned check rather than tryInitHiLink, then forwards to
        // SmartHomeServiceImpl, whose onPushMessage processes the content on a pool thread.
        if (!isPrivacySigned()) {
            Logger.error("FGC_TAG", "notifyPushMessage return, privacy unsigned");
            return;
        }
        SmartHomeServiceImpl.InstanceHolder.getInstance().onPushMessage(content);
    }

    public String queryAllScenariosFromCloud(String deviceId, int devType) {
        // When privacy is unsigned, the cloud query is never attempted and an empty string is
        // returned.
        if (!isPrivacySigned()) {
            Logger.error("FGC_TAG", "queryAllScenariosFromCloud return, privacy unsigned");
            return "";
        }
        return ScenarioManager.getInstance().queryAllScenariosFromCloud(deviceId, devType);
    }
}
