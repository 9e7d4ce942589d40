/*
 * Binds the HVAC service by package and action and hands its proxy to callers that block until it
 * connects. bindHvacService creates a fresh latch and marks the binding held. onServiceConnected
 * stores the proxy and releases that latch, and getHvacService waits up to five seconds for it
 * before returning whatever proxy is stored. A disconnect also releases the latch. getHvacService
 * needs bindHvacService to have run first, since it waits on the latch that call creates.
 */
package com.huawei.wisefunction.car.carkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.HvacService;

/**
 * 空调服务绑定类
 *
 */
public class CarHvacServiceConnection implements ServiceConnection {

    /**
     * 车机通道绑定超时时间
     */
    private static final long BIND_TIMEOUT_MS = 5000L;

    private HvacService service;
    private CountDownLatch latch;
    /**
     * connected follows the binder callbacks, while bound follows bindHvacService and
     * unbindHvacService, so one can be true while the other is false.
     */
    private boolean connected = false;
    private boolean bound = false;

    /**
     * 设置是否绑定的bool值
     *
     * @param connected 是否绑定
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * 是否绑定
     *
     * @return connected 是否绑定
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 获取绑定空调的服务
     *
     * @param context 上下文
     */
    public void bindHvacService(Context context) {
        // A new latch on each bind, so a release from an earlier connection cannot let
        // getHvacService return early.
        latch = new CountDownLatch(1);
        Intent intent = new Intent();
        intent.setPackage(CarKitConstants.PACKAGE_NAME);
        intent.setAction(CarKitConstants.HVAC_SERVICE);
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        this.bound = true;
    }

    /**
     * 解绑空调的服务
     *
     * @param context 上下文
     */
    public void unbindHvacService(Context context) {
        // Unbinds only while a binding is held, whether or not it is currently connected.
        if (!this.bound) {
            return;
        }
        this.bound = false;
        context.unbindService(this);
    }

    /**
     * 获取spi空调的服务
     *
     * @return IHwCarHvacService spi服务
     */
    public HvacService getHvacService() {
        try {
            // On timeout or interrupt it still returns the stored proxy, which may be null.
            if (!latch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Logger.error("FGC_TAG", "getIHwCarHvacService timeout");
            }
        } catch (InterruptedException e) {
            Logger.error("FGC_TAG", "getIHwCarHvacService InterruptedException");
        }
        return this.service;
    }

    @Override
    public void onBindingDied(ComponentName name) {
        ServiceConnection.super.onBindingDied(name);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        ServiceConnection.super.onNullBinding(name);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.info("FGC_TAG", "onServiceConnected#" + name);
        this.service = HvacService.HvacServiceStub.asInterface(service);
        // A null proxy leaves the latch unreleased, so getHvacService waits its full timeout.
        if (this.service == null) {
            Logger.info("FGC_TAG", "hwCarHvacService is null");
            return;
        }
        this.connected = true;
        if (this.latch == null) {
            return;
        }
        this.latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info("FGC_TAG", "onServiceConnected#" + name);
        this.connected = false;
        if (this.latch == null) {
            return;
        }
        // Releases a waiting getHvacService instead of letting it wait out the timeout; it then
        // returns the proxy stored from the last connection.
        this.latch.countDown();
    }
}
