// Stand-in for the car SDK's client of the vehicle's cockpit data service. This host is no car:
// there is no cockpit data service, so every call fails with DteRemoteException.
package com.huawei.hmsauto.intelligence.appmanager.cockpitdata;

import android.content.Context;

import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.action.CockpitDataAction;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.task.Task;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;

import java.util.List;
import java.util.function.Consumer;

public final class CockpitDataManager {
    private static final CockpitDataManager INSTANCE = new CockpitDataManager();

    private CockpitDataManager() {
    }

    public static CockpitDataManager getInstance(Context context) {
        return INSTANCE;
    }

    public String createTask(Task task) throws DteRemoteException {
        throw unavailable();
    }

    public String activeTask(String taskId) throws DteRemoteException {
        throw unavailable();
    }

    public String deleteTask(String taskId) throws DteRemoteException {
        throw unavailable();
    }

    public String getData(String name) throws DteRemoteException {
        throw unavailable();
    }

    public String getCockpitDataAbilities() throws DteRemoteException {
        throw unavailable();
    }

    public void executeActions(List<CockpitDataAction> actions, CockpitDataSetCallback callback)
            throws DteRemoteException {
        throw unavailable();
    }

    public void subscribeData(String name, Consumer<Object> callback) throws DteRemoteException {
        throw unavailable();
    }

    public void unsubscribeData(String name, Consumer<Object> callback) throws DteRemoteException {
        throw unavailable();
    }

    public void registerCockpitDataCallback(CockpitDataCallback callback) throws DteRemoteException {
        throw unavailable();
    }

    private static DteRemoteException unavailable() {
        return new DteRemoteException("no cockpit data service");
    }
}
