/*
 * Wraps a virtual-app library class of the same simple name behind a singleton so this package can
 * call it whether or not that library is on the classpath. Three methods forward to
 * com.huawei.wisefunction.virtual.VirtualApp and catch NoClassDefFoundError or NoSuchMethodError,
 * logging them instead of crashing. Binding and unbinding only notify the registered listener; no
 * service is bound here.
 */
package com.huawei.hiscenario.scenarioservice;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.hiscenario.scenarioservice.bean.ExecExtData;
import com.huawei.hiscenario.scenarioservice.util.Logger;

import java.util.List;

public final class VirtualApp {

    private static final VirtualApp INSTANCE = new VirtualApp();

    /**
     * One listener at a time; register replaces any earlier one, and until register is called
     * bindService and unbindService do nothing.
     */
    private IIVirtualApp.OnServiceConnectListener mOnServiceConnectListener;

    public static VirtualApp getInstance() {
        return INSTANCE;
    }

    /**
     * Calls onServiceConnected synchronously on the caller's thread, before this method returns.
     */
    public void bindService(Context context) {
        if (mOnServiceConnectListener != null) {
            mOnServiceConnectListener.onServiceConnected();
        }
    }

    public boolean deleteVAs(List<String> vas) throws FGCException {
        return true;
    }

    /**
     * Only the scenario id is forwarded; on a missing class or method the call logs and returns
     * normally.
     */
    public void deployAndExecuteScenario(String scenarioId, int reason, String eventType) throws FGCException {
        try {
            com.huawei.wisefunction.virtual.VirtualApp.getInstance()
                    .deployAndExecuteScenario(scenarioId);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            Logger.error("", "NoSuchMethodError#deployAndExecuteScenario");
        }
    }

    /**
     * extData is serialized with a new Gson instance and passed on as a JSON string.
     */
    public void deployAndExecuteVa(String vaId, int reason, String eventType, ExecExtData extData) throws FGCException {
        try {
            com.huawei.wisefunction.virtual.VirtualApp.getInstance()
                    .deployAndExecuteVA(vaId, reason, eventType, new Gson().toJson(extData));
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            Logger.error("", "NoSuchMethodError#deployAndExecuteVa");
        }
    }

    public int executeVA(String id, int reason, String eventType, String data) throws FGCException {
        return 0;
    }

    public boolean isDeployedVA(String vaId, String data) {
        return true;
    }

    public void noNetDeployVa(String vaId, String data, String cardId) throws FGCException {

    }

    /**
     * Returns "" when the library class or method is absent, so callers get an empty string rather
     * than an error.
     */
    public String queryAllScenariosFromCloud(String scenarioId, int queryType) throws FGCException {
        try {
            return com.huawei.wisefunction.virtual.VirtualApp.getInstance()
                    .queryAllScenariosFromCloud(scenarioId, queryType);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            Logger.error("", "NoSuchMethodError#queryAllScenariosFromCloud");
            return "";
        }
    }

    public void register(IIVirtualApp.OnServiceConnectListener listener) {
        mOnServiceConnectListener = listener;
    }

    public void stopExecuteVas(List<String> appServices, String uid) {
    }

    public void unbindService(Context context) {
        if (mOnServiceConnectListener != null) {
            mOnServiceConnectListener.onServiceDisconnected();
        }
    }
}
