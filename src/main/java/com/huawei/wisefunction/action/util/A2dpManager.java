/*
 * Binds to the Bluetooth A2DP profile proxy and drives adapter-level actions: discovery, RFCOMM
 * pairing, A2DP connect and disconnect, listing bonded devices, and toggling the radio. The
 * constructor asks the default adapter for the A2DP proxy, and the listener stores it
 * asynchronously in the shared a2dp field and counts profileLatch down once the service connects
 * or disconnects. getInstance blocks on that latch, so callers normally get an instance whose
 * proxy callback has already fired. connectDevice and disconnectDevice reach the proxy's connect
 * and disconnect methods through reflection, and treat a device that is already in the requested
 * state as success.
 */
package com.huawei.wisefunction.action.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;

import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A2dp连接工具类
 *
 */
@SuppressWarnings("LocalCanBeFinal")
public final class A2dpManager {
    /**
     * Upper bound, in milliseconds, that connectDevice waits for the proxy callback when a2dp is
     * still null.
     */
    public static final long connectTimeoutMs = 3000L;

    /**
     * Stays null until onServiceConnected delivers a BluetoothA2dp proxy. A disconnect callback
     * does not clear it, so it keeps the last proxy received.
     */
    public BluetoothA2dp a2dp;

    public BluetoothAdapter adapter;

    /**
     * Count of 1: the first profile callback releases every waiter, and any later await returns at
     * once.
     */
    public CountDownLatch profileLatch = new CountDownLatch(1);

    public A2dpManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Both callbacks count the latch down, so waiters are released even when the proxy is not
        // a BluetoothA2dp, and a2dp then stays null.
        BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (proxy instanceof BluetoothA2dp) {
                    InfoLogger.logInfoWithNumber("bt A2DP profile#", profile, "FGC_Action");
                    a2dp = (BluetoothA2dp) proxy;
                } else {
                    Logger.error("FGC_Action", "bt A2DP illegal profile#" + profile);
                }
                profileLatch.countDown();
            }

            @Override
            public void onServiceDisconnected(int profile) {
                InfoLogger.logInfoWithNumber("bt A2DP disconnect profile#", profile, "FGC_Action");
                profileLatch.countDown();
            }
        };

        // The proxy arrives later on the listener, not as a return value, so a2dp may still be
        // null when the constructor returns.
        adapter.getProfileProxy(AndroidUtil.getApplication(), listener, BluetoothProfile.A2DP);
    }

    /**
     * 获取单例对象
     *
     * @return A2dpManager A2dpManager
     */
    public static A2dpManager getInstance() {
        // The holder class is initialised on first access, so the constructor and its proxy
        // request run once per class loader.
        A2dpManager instance = A2dpManagerHolder.getInstance();
        try {
            // Waits with no timeout. If interrupted, it logs and still returns the instance, whose
            // a2dp may be null.
            instance.profileLatch.await();
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "InterruptedException");
        }
        return instance;
    }

    /**
     * 开始搜索蓝牙设备
     */
    public void startDiscovery() {
        // Any running scan is cancelled first so that startDiscovery always begins a fresh
        // discovery.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /**
     * 配对蓝牙设备
     *
     * @param device device
     */
    public void pairDevice(BluetoothDevice device) {
        try {
            // createRfcommSocket(int) is looked up reflectively and invoked with channel 1.
            // Connecting that socket is what triggers pairing.
            Method creMethod = BluetoothDevice.class.getMethod("createRfcommSocket", int.class);
            BluetoothSocket mSocket = (BluetoothSocket) creMethod.invoke(device, 1);
            if (mSocket != null) {
                Logger.info("FGC_Action", "bt A2DP socket connect");
                try {
                    // The socket is only used to start pairing: it is closed in finally whether or
                    // not connect throws, and an IOException from either call is logged by the
                    // outer handler.
                    mSocket.connect();
                } finally {
                    mSocket.close();
                }
            } else {
                Logger.error("FGC_Action", "bt A2DP illegal socket");
            }
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "bt A2DP NoSuchMethodException for pair");
        } catch (IllegalAccessException e) {
            Logger.error("FGC_Action", "bt A2DP IllegalAccessException for pair");
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", "bt A2DP InvocationTargetException for pair");
        } catch (IOException e) {
            Logger.error("FGC_Action", "bt A2DP IOException for pair");
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param device device
     * @return boolean
     */
    @SuppressWarnings("PMD.ExceptionAsFlowControl")
    public boolean connectDevice(BluetoothDevice device) {
        if (device == null) {
            Logger.error("FGC_Action", "bt A2DP illegal device");
            return false;
        }
        // When the proxy is missing, wait up to connectTimeoutMs for the callback and then check
        // again. A null result after the wait means failure.
        if (a2dp == null) {
            Logger.warn("FGC_Action", "bt A2DP illegal mA2dp await");
            try {
                profileLatch.await(connectTimeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "InterruptedException");
            }
        }
        if (a2dp == null) {
            Logger.error("FGC_Action", "bt A2DP illegal mA2dp");
            return false;
        }

        // A device already in STATE_CONNECTED counts as success without a new connect call.
        int connStt = a2dp.getConnectionState(device);
        if (connStt == BluetoothProfile.STATE_CONNECTED) {
            Logger.info("FGC_Action", "bt A2DP connected");
            return true;
        }

        Method conMethod;
        try {
            conMethod = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "bt A2DP no connect method#NoSuchMethodException");
            return false;
        } catch (SecurityException e) {
            Logger.error("FGC_Action", "bt A2DP no connect method#SecurityException");
            return false;
        }

        try {
            // The reflective result is unboxed as the connect outcome. Any failure, including one
            // thrown inside connect, is logged and ends in false.
            boolean ret = (Boolean) conMethod.invoke(a2dp, device);
            Logger.info("FGC_Action", "bt A2DP connect#" + ret);
            return ret;
        } catch (IllegalAccessException e) {
            Logger.error("FGC_Action", "bt A2DP connect#IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_Action", "bt A2DP connect#IllegalArgumentException");
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", "bt A2DP connect#InvocationTargetException");
        } catch (Throwable e) {
            Logger.error("FGC_Action", "bt A2DP connect#Throwable");
        }
        return false;
    }

    /**
     * 断开蓝牙连接
     *
     * @param device device
     * @return boolean
     */
    public boolean disconnectDevice(BluetoothDevice device) {
        if (device == null) {
            Logger.warn("FGC_Action", "bt A2DP illegal device");
            return false;
        }
        // Unlike connectDevice, this fails at once when no proxy has arrived, without waiting on
        // the latch.
        if (a2dp == null) {
            Logger.warn("FGC_Action", "bt A2DP illegal mA2dp");
            return false;
        }

        // Any state other than STATE_CONNECTED, connecting included, is reported as already
        // disconnected, so the method returns true.
        if (a2dp.getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
            Logger.info("FGC_Action", "bt A2DP not connected");
            return true;
        }

        Method conMethod;
        try {
            conMethod = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "bt A2DP no connect method");
            return false;
        }

        try {
            boolean ret = (Boolean) conMethod.invoke(a2dp, device);
            Logger.info("FGC_Action", "bt A2DP disconnect#" + ret);
            return ret;
        } catch (IllegalAccessException e) {
            Logger.error("FGC_Action", "bt A2DP connect#IllegalAccessException");
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", "bt A2DP connect#InvocationTargetException");
        }
        return false;
    }

    /**
     * 获取已配对设备列表
     *
     * @return Set<BluetoothDevice>
     */
    public Set<BluetoothDevice> getBondedDevices() {
        return adapter.getBondedDevices();
    }

    /**
     * 开启蓝牙
     */
    public void enableBluetooth() {
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /**
     * 关闭蓝牙
     */
    public void disableBluetooth() {
        if (adapter.isEnabled()) {
            adapter.disable();
        }
    }

    /**
     * Lazy-holder singleton: INSTANCE is built when this class is first initialised.
     */
    public static final class A2dpManagerHolder {
        public static final A2dpManager INSTANCE = new A2dpManager();

        public static A2dpManager getInstance() {
            return A2dpManagerHolder.INSTANCE;
        }
    }
}
