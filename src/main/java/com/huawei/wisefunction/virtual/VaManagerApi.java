/*
 * Declares operations on virtual apps keyed by id: binding them to a flow, removing, cancelling
 * and clearing them, querying presence, enablement, deployment, running state, fields and
 * versions, batch deployment and update, event recording, and executing or dispatching an
 * ExecuteCmd.
 */
package com.huawei.wisefunction.virtual;

import com.huawei.wisefunction.bean.ExecuteCmd;

import java.util.Map;

public interface VaManagerApi {
    void bindVas(String[] vaIds, String flowId);

    void removeVas(String[] vaIds);

    void cancelVas(String[] vaIds);

    void clearVas();

    boolean hasVa(String vaId);

    boolean isVaEnabled(String vaId);

    boolean isVaDeployed(String vaId);

    boolean isVaRunning(String vaId);

    String getVaField(String vaId, int id);

    String[] getVaIdsByType(int type);

    Map<String, Boolean> getVaStates();

    int executeCmd(ExecuteCmd cmd);

    void dispatchCmd(ExecuteCmd cmd);

    void recordVaEvent(String vaId, String extra, String event);

    boolean checkVaVersion(String vaId, String version);

    void updateVas(String[] vaList, String ext);

    void deployVasBatch(String[] vaIds, String[] caches, String[] videoIds);
}
