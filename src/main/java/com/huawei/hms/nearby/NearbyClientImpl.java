/*
 * Implements the NearbyEngineService stub by passing calls straight through to the
 * NearbyEngineService that HmsServiceConnector supplies for the given context and package name.
 * Return values and RemoteExceptions come back unchanged. Beyond holding that one service
 * reference, the class adds no checks or state of its own. In this document NearbyClient is its
 * caller, and getSessionInfo lets it reach the ConnectionStateManager when the supplied service is
 * a NearbyServiceProxy.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.NearbyEngineService;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.IDataCallback;

import java.util.List;

public class NearbyClientImpl extends NearbyEngineService.NearbyEngineServiceStub {

    /**
     * Assigned only in the constructor and used by every forwarding override. If the connector
     * returns null, the first forwarded call throws NullPointerException.
     */
    private NearbyEngineService delegate;


    /**
     * The connector is consulted once per instance, so a NearbyClientImpl keeps whichever service
     * the connector held at construction time.
     */
    public NearbyClientImpl(Context context,String packageName) {
        HmsServiceConnector connector = HmsServiceConnector.getInstance(context,packageName);
        delegate = connector.getConnector();
    }

    @Override
    public void registerCallback(IBinder iNearbyEngineCallback) throws RemoteException {
    }

    @Override
    public void authenticate(IBinder iNearbyEngineCallback, AppAuthInfo appAuthInfo) throws RemoteException {

    }

    @Override
    public int acceptConnection(String advertisingName, String serviceId, IConnectCallback iConnectCb) throws RemoteException {
        return delegate.acceptConnection(advertisingName, serviceId, iConnectCb);
    }

    @Override
    public int getStatus(String endpointId) throws RemoteException {
        return delegate.getStatus(endpointId);
    }

    /**
     * The instanceof test makes the result null for any other NearbyEngineService implementation,
     * and NearbyClient.getSessionInfo passes that null on to its own caller.
     */
    public ConnectionStateManager getSessionInfo() {
        if(delegate instanceof NearbyServiceProxy) {
            return ((NearbyServiceProxy)delegate).getNearbyProxy();
        }else {
            return null;
        }
    }

    @Override
    public int startScan2(String serviceId, IScanEndpointCallback iScanEndpointCb, ScanOption scanOption) throws RemoteException {
        return delegate.startScan2(serviceId,iScanEndpointCb,scanOption);
    }

    @Override
    public void stopScan2() throws RemoteException {
        delegate.stopScan2();
    }

    @Override
    public int registerPayloadListener(String endpointID, IDataCallback callback) throws RemoteException {
        return delegate.registerPayloadListener(endpointID,callback);
    }

    @Override
    public int requestConnection(String connectName, String endpointId, IConnectCallback callback, ConnectOption connOption) throws RemoteException {
        return delegate.requestConnection(connectName, endpointId, callback, connOption);
    }

    @Override
    public void stopBroadcast(String endpointId) throws RemoteException {
        delegate.stopBroadcast(endpointId);
    }

    @Override
    public void cancelConnection(String endpointId) throws RemoteException {
        delegate.cancelConnection(endpointId);
    }

    @Override
    public int startBroadcast(String serviceId, String broadcastName, IConnectCallback callback, BroadcastOption broadcastOption) throws RemoteException {
        return delegate.startBroadcast(serviceId, broadcastName, callback, broadcastOption);
    }

    @Override
    public int sendPayload(List<String> dstEndpoint, Data payload) throws RemoteException {
        return delegate.sendPayload(dstEndpoint, payload);
    }

    @Override
    public int cancelTransfer(long taskId) throws RemoteException {
        return delegate.cancelTransfer(taskId);
    }

    @Override
    public void rejectConnection(String endpointId) throws RemoteException {
        delegate.rejectConnection(endpointId);
    }

    /**
     * NearbyClient.stopAll reaches the service through this method.
     */
    @Override
    public void disconnectAll2() throws RemoteException {
        delegate.disconnectAll2();
    }

    @Override
    public void stopAllEndpoints() throws RemoteException {
        delegate.stopAllEndpoints();
    }

    @Override
    public void registerListener(String endpointID, WifiShareCallback wifiShareCallback) throws RemoteException {
        delegate.registerListener(endpointID, wifiShareCallback);
    }
}
