package com.huawei.hms.nearby.discovery;

import com.huawei.hms.nearby.transfer.DataCallback;

import unnamed.AbstractTask;

/**
 * Nearby广播、扫描与连接的抽象接口。
 */
public abstract class DiscoveryEngine {

    /**
     * 开启广播。
     *
     * @param endpoint             开启广播端名称。
     * @param pkgName              包名。
     * @param connectionLifeCycle  Connection生命周期回调。
     * @param broadcastOption      广播选项。
     * @return 开启广播接口调用结果。
     */
    public abstract AbstractTask<Void> startBroadcasting(String endpoint, String pkgName,
            ConnectCallback connectionLifeCycle, BroadcastOption broadcastOption);

    /**
     * 停止广播。
     */
    public abstract void stopBroadcasting();

    /**
     * 开启扫描。
     *
     * @param endpoint                  扫描端名称。
     * @param discoveryEndpointCallback Discovery Endpoint回调。
     * @param scanOption                扫描选项。
     * @return 开启扫描结果。
     */
    public abstract AbstractTask<Void> startScan(String endpoint,
            ScanEndpointCallback discoveryEndpointCallback,
            ScanOption scanOption);

    /**
     * 停止扫描。
     */
    public abstract void stopScan();

    /**
     * Endpoint向对端Endpoint发起连接申请。
     *
     * @param endpointId      对端Endpoint Id。
     * @param endpoint        自身Endpoint标识。
     * @param connectionLifeCycleCallback Connection声明周期回调。
     * @param connectOption   连接选项。
     * @return 发起连接接口调用结果。
     */
    public abstract AbstractTask<Void> requestConnectEx(String endpointId, String endpoint,
                                                 ConnectCallback connectionLifeCycleCallback,
                                                 ConnectOption connectOption);

    /**
     * Endpoint向对端Endpoint发起连接申请。
     *
     * @param endpointId      对端Endpoint Id。
     * @param endpoint        自身Endpoint标识。
     * @param connectionLifeCycleCallback Connection声明周期回调。
     * @return 发起连接接口调用结果。
     */
    public abstract AbstractTask<Void> requestConnect(String endpointId, String endpoint,
                                               ConnectCallback connectionLifeCycleCallback);
    /**
     * Endpoint接收到连接后，接收连接。
     * @param endpointId 对端Endpoint Id。
     * @param dataCallback 数据回调。
     * @return 接受连接接口调用结果。
     */
    public abstract AbstractTask<Void> acceptConnect(String endpointId, DataCallback dataCallback);

    /**
     * Endpoint断开连接。
     *
     * @param endpointId Endpoint Id。
     */
    public abstract void disconnect(String endpointId);

    /**
     * Endpoint接收到连接申请后，拒绝连接。
     *
     * @param endpointId Endpoint Id。
     */
    public abstract AbstractTask<Void> rejectConnect(String endpointId);

    /**
     * Endpoint断开全部连接。
     */
    public abstract void disconnectAll();
}
