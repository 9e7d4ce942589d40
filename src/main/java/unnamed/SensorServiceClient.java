/*
 * Forwards sensor listing, registration and unregistration to a remote sensor service reached
 * through a binder, connecting lazily on first use. Each public call runs ensureConnected, which
 * under mLock binds the client context, checks that the "sensor" capability is supported, looks up
 * the binder for service id 7 and links a death recipient. The volatile mService then caches the
 * proxy. Both the death recipient and onFinished unlink it and clear mService, so the next call
 * reconnects.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.sensor.Sensor;

import java.lang.ref.WeakReference;
import java.util.List;

public class SensorServiceClient implements SensorManagerInterface, CompletionListener {

    public static final String TAG = "SensorServiceProxy";

    public static final int SENSOR_SERVICE_ID = 7;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed client.
     */
    public static volatile SensorServiceClient instance;

    /**
     * Null means not connected; each method copies it into a local first, so a concurrent clear
     * between the null check and the call cannot cause a null dereference.
     */
    public volatile SensorManagerInterface mService = null;

    public final Object mLock = new Object();

    /**
     * Runs when the remote process dies and clears the cached proxy, so ensureConnected binds
     * again on the next call.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            SensorManagerInterface service = mService;
            if (service != null) {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
                mService = null;
            }
        }
    };

    public SensorServiceClient() {
        registerConnectionListener();
    }

    public static SensorServiceClient getInstance() {
        if (instance == null) {
            synchronized (SensorServiceClient.class) {
                if (instance == null) {
                    instance = new SensorServiceClient();
                }
            }
        }
        return instance;
    }

    private void registerConnectionListener() {
        // The listener holds this client only through a weak reference, so registering it does not
        // by itself keep the client reachable.
        WeakReference reference = new WeakReference<>(this);
        WeakReleaseCallback connectionListener = new WeakReleaseCallback<>(reference);
        ClientContext.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public List<Sensor> getSensors(Device wearableDevice) {
        try {
            ensureConnected();
            SensorManagerInterface service = mService;
            if (service != null) {
                return service.getSensors(wearableDevice);
            }
        } catch (IllegalStateException e) {
            // IllegalStateException from the connection step is converted and thrown, not returned
            // as a code.
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            throw new WearEngineException(12);
        }
        // Reached when mService is null after ensureConnected, for example when another thread
        // cleared it; unlike the int methods, getSensors throws code 6 and also throws code 12 on
        // RemoteException.
        throw new WearEngineException(6);
    }

    @Override
    public int registerSensor(Device wearableDevice, Sensor sensor, IAsyncStopCallback stopCallback) {
        try {
            ensureConnected();
            SensorManagerInterface service = mService;
            if (service != null) {
                return service.registerSensor(wearableDevice, sensor, stopCallback);
            }
            // The int methods return code 6 when no service is cached and code 12 on
            // RemoteException instead of throwing.
            return 6;
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            return 12;
        }
    }

    @Override
    public int registerSensors(Device wearableDevice, List<Sensor> sensors, AsyncReadCallback asyncReadCallback) {
        try {
            ensureConnected();
            SensorManagerInterface service = mService;
            if (service != null) {
                return service.registerSensors(wearableDevice, sensors, asyncReadCallback);
            }
            return 6;
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            return 12;
        }
    }

    @Override
    public int unregisterSensor(Device wearableDevice, Sensor sensor, AsyncReadCallback asyncReadCallback) {
        try {
            ensureConnected();
            SensorManagerInterface service = mService;
            if (service != null) {
                return service.unregisterSensor(wearableDevice, sensor, asyncReadCallback);
            }
            return 6;
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            return 12;
        }
    }

    @Override
    public int unregisterSensors(Device wearableDevice, List<Sensor> sensors, IAsyncStopCallback stopCallback) {
        try {
            ensureConnected();
            SensorManagerInterface service = mService;
            if (service != null) {
                return service.unregisterSensors(wearableDevice, sensors, stopCallback);
            }
            return 6;
        } catch (IllegalStateException e) {
            throw WearEngineException.convertIllegalStateException(e);
        } catch (RemoteException e) {
            return 12;
        }
    }

    @Override
    public void onFinished() {
        SensorManagerInterface service = mService;
        // Cleared before unlinking, so other threads stop picking up the proxy as early as
        // possible.
        mService = null;
        if (service != null) {
            service.asBinder().unlinkToDeath(deathRecipient, 0);
        }
    }

    @Override
    public IBinder asBinder() {
        // This class wraps a remote binder instead of being one, so it returns no binder of its
        // own.
        return null;
    }

    private void ensureConnected() throws RemoteException {
        synchronized (mLock) {
            // Holding mLock means only one thread binds at a time; threads that wait find mService
            // already set and skip the work.
            if (mService == null) {
                ClientContext.getInstance().bindService();
                // Checked after bindService. An unsupported capability throws code 14 and a
                // missing binder throws code 2, and in both cases mService stays null.
                if (!CapabilityChecker.isSupported("sensor")) {
                    LogUtil.info(TAG, "syncCheckConnStatusm health version is low");
                    throw new WearEngineException(14);
                }
                IBinder binder = ClientContext.getInstance().queryBinder(SENSOR_SERVICE_ID);
                if (binder == null) {
                    LogUtil.error(TAG, "syncCheckConnStatusm binder is null.");
                    throw new WearEngineException(2);
                }
                SensorManagerInterface service = SensorManagerInterface.Stub.asInterface(binder);
                mService = service;
                // Links the death recipient so that a later death of the remote process clears the
                // cached proxy.
                service.asBinder().linkToDeath(deathRecipient, 0);
            }
        }
    }
}
