/*
 * Provides one shared access point to the climate-control service interface. getHvacService is
 * synchronized so that concurrent callers cannot start overlapping binds. It binds through its
 * single CarHvacServiceConnection only when that connection reports it is not connected, then
 * blocks until the bind completes or times out and returns the interface, which may be null.
 */
package com.huawei.wisefunction.car.carkit;

import com.huawei.wisefunction.util.AndroidUtil;

import unnamed.HvacService;

/**
 * 车控服务客户端
 *
 */
public class CarKitServiceClient {

    private static class ClientHolder {
        private static final CarKitServiceClient INSTANCE = new CarKitServiceClient();
    }

    /**
     * 获取空调服务的连接
     */
    private final CarHvacServiceConnection connection = new CarHvacServiceConnection();

    private CarKitServiceClient() {}

    /**
     * 单例化
     *
     * @return 通道句柄
     */
    public static CarKitServiceClient getInstance() {
        return ClientHolder.INSTANCE;
    }

    /**
     * 获取空调服务
     *
     * @return HvacService 空调服务句柄
     */
    public synchronized HvacService getHvacService() {
        // When the connection is already up, no new latch is made. The previous latch was already
        // released, so getHvacService returns immediately.
        if (!connection.isConnected()) {
            connection.bindHvacService(AndroidUtil.getApplication());
        }
        return connection.getHvacService();
    }
}
