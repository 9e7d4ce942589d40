/*
 * Exposes nearby connection operations through one process-wide NearbyClient. Each method passes
 * its arguments unchanged to a NearbyClientImpl delegate and returns the delegate's int result, or
 * lets its RemoteException reach the caller. The private constructor creates the delegate once and
 * also registers the client with HuaweiApi under a fixed Api name and the shared
 * NearbyClientBuilder. getSessionInfo reaches through the delegate to the connection state held by
 * the underlying service proxy.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.nearby.common.NearbyEngineService;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.IDataCallback;

import java.util.List;

public class NearbyClient extends HuaweiApi implements AnyClient {

    private static final Api connectionApi = new Api("nearby.connectin.api");
    private static final NearbyClientBuilder clientCallback = new NearbyClientBuilder();
    /**
     * volatile is needed by the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference to a NearbyClient whose delegate has not yet been assigned.
     */
    private static volatile NearbyClient instance;
    private NearbyEngineService.NearbyEngineServiceStub delegate;
    private NearbyClient(Context context,String packageName) {
        super(context,connectionApi,null,clientCallback,601201320);
        // Building the delegate here fetches the NearbyEngineService from HmsServiceConnector
        // once, and every forwarding method below then uses that same service object.
        delegate = new NearbyClientImpl(context,packageName);
    }

    public int startAdvertising(String advertisingName, String serviceId, IConnectCallback iConnectCb) throws RemoteException {
        return delegate.acceptConnection(advertisingName, serviceId, iConnectCb);
    }
    public int stopAdvertising(String endpointId) throws RemoteException{
        return delegate.getStatus(endpointId);
    }
    public int startScan(String serviceId, IScanEndpointCallback iScanEndpointCb, ScanOption scanOption) throws RemoteException{
        return delegate.startScan2(serviceId,iScanEndpointCb,scanOption);
    }
    public int registerPayloadCallback(String endpointId, IDataCallback iDataCallback) throws RemoteException{
        return delegate.registerPayloadListener(endpointId,iDataCallback);
    }

    public int requestConnection(String connectName, String endpointId, IConnectCallback iConnectCb, ConnectOption option) throws RemoteException{
        return delegate.requestConnection(connectName,endpointId,iConnectCb,option);
    }
    public void acceptConnection(String endpointId) throws RemoteException{
        delegate.stopBroadcast(endpointId);
    }
    public void rejectConnection(String endpointId) throws RemoteException{
        delegate.cancelConnection(endpointId);
    }
    public int startBroadcast(String broadCastName, String serviceId, IConnectCallback iConnectCb, BroadcastOption option) throws RemoteException{
        return delegate.startBroadcast(broadCastName, serviceId, iConnectCb, option);
    }
    public int sendPayload(List<String> dstEndpoint, Data payload) throws RemoteException{
        return delegate.sendPayload(dstEndpoint, payload);
    }
    public int cancelPayload(long taskId) throws RemoteException{
        return delegate.cancelTransfer(taskId);
    }
    public void disconnect(String endpointId) throws RemoteException{
        delegate.rejectConnection(endpointId);
    }
    public void stopAll() throws RemoteException{
         delegate.disconnectAll2();
    }
    /**
     * Only the first call's ctx and packagename are used. Later calls return the existing client
     * and ignore their arguments, even when they name a different package.
     */
    public static NearbyClient getInstance(Context ctx,String packagename) {
        if(instance == null) {
            synchronized(NearbyClient.class) {
                if(instance == null) {
                    instance = new NearbyClient(ctx,packagename);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the delegate is not a NearbyClientImpl. The constructor always installs
     * one, so the result then comes from NearbyClientImpl.getSessionInfo, which itself returns
     * null unless its service is a NearbyServiceProxy.
     */
    public ConnectionStateManager getSessionInfo() {
        if(delegate instanceof NearbyClientImpl) {
            return ((NearbyClientImpl)delegate).getSessionInfo();
        } else {
            return null;
        }
    }

}
