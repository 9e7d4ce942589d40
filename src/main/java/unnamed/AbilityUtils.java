/*
 * Static helpers for starting, stopping, connecting to and querying abilities, plus two device
 * identifier lookups. Most ability calls forward straight to the shared AbilityProxy.INSTANCE,
 * while disconnecting unbinds through the Context itself. The identifier lookups each fetch the
 * device id service binder from DeviceIdService, send one synchronous binder transaction and
 * decode a status int followed by a string. Each lookup answers Optional.empty() when the service
 * is missing, the call fails, the status is nonzero or the string is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.Optional;

import ohos.ohos.ohos.ohos.ohos.AbilityProxy;

public class AbilityUtils {
    public static final String KEY_INSTALL_ON_DEMAND = "ohos.extra.param.key.INSTALL_ON_DEMAND";
    public static final String KEY_INSTALL_WITH_BACKGROUND = "ohos.extra.param.key.INSTALL_WITH_BACKGROUND";

    /**
     * The proxy's boolean is returned unchanged.
     */
    public static boolean connectAbility(Context context, Intent intent, ServiceConnection conn) {
        return AbilityProxy.INSTANCE.connectAbility(context, intent, conn);
    }

    /**
     * A null context is logged and then raises IllegalArgumentException rather than being ignored;
     * otherwise the unbind goes through the Context directly, not the proxy.
     */
    public static void disconnectAbility(Context context, ServiceConnection conn) {
        if (context != null) {
            context.unbindService(conn);
            return;
        }
        Log.e("AbilityProxy", "AbilityProxy::disconnectAbility context is null!");
        throw new IllegalArgumentException("context is null, can't disconnect ability");
    }

    /**
     * Uses transaction code 2, where getDeviceUdid uses code 1; the request and the reply decoding
     * are otherwise the same.
     */
    public static Optional<String> getDeviceSerialId() {
        IBinder binderInstance = DeviceIdService.getBinder();
        if (binderInstance == null) {
            Log.w("DeviceInfo", "getDeviceSerialID failed, bundleMgr is null");
        } else {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String serialID = "";
            try {
                data.writeInterfaceToken("ohos.system.IDeviceId");
                // Flags 0 makes the call synchronous, so the reply parcel is filled when transact
                // returns.
                binderInstance.transact(2, data, reply, 0);
                // The reply starts with a status int that must be read before the string; a status
                // of, say, 3 is logged and yields empty.
                int errno = reply.readInt();
                if (errno != 0) {
                    Log.e("DeviceInfo", "getDeviceSerialID failed error code is: " + errno);
                    return Optional.empty();
                }
                serialID = reply.readString();
            } catch (RemoteException e) {
                Log.e("DeviceInfo", "getDeviceSerialID RemoteException occur");
                return Optional.empty();
            } finally {
                data.recycle();
                reply.recycle();
            }
            // readString can return null, which falls through to the empty result below.
            if (serialID != null) {
                return Optional.of(serialID);
            }
        }
        return Optional.empty();
    }

    public static Optional<String> getDeviceUdid() {
        IBinder binderInstance = DeviceIdService.getBinder();
        if (binderInstance == null) {
            Log.w("DeviceInfo", "getDeviceUdid failed, bundleMgr is null");
        } else {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String udid = "";
            try {
                data.writeInterfaceToken("ohos.system.IDeviceId");
                binderInstance.transact(1, data, reply, 0);
                int errno = reply.readInt();
                if (errno != 0) {
                    Log.e("DeviceInfo", "getDeviceUdid failed error code is: " + errno);
                    return Optional.empty();
                }
                udid = reply.readString();
            } catch (RemoteException e) {
                // A failed transaction yields an empty result.
                Log.e("DeviceInfo", "getDeviceUDID RemoteException occur");
                return Optional.empty();
            } finally {
                data.recycle();
                reply.recycle();
            }
            if (udid != null) {
                return Optional.of(udid);
            }
        }
        return Optional.empty();
    }

    public static List<Intent> queryIntents(String permission) {
        return AbilityProxy.INSTANCE.queryIntents(permission);
    }

    public static void startAbility(Context context, Intent intent) {
        AbilityProxy.INSTANCE.startAbility(context, intent);
    }

    public static void startAbilityForResult(Context context, Intent intent, int requestCode) {
        AbilityProxy.INSTANCE.startAbilityForResult(context, intent, requestCode);
    }

    /**
     * The only start call that goes through startAbilityWithOption, and it always passes true.
     */
    public static void startAbilityInBackground(Context context, Intent intent) {
        AbilityProxy.INSTANCE.startAbilityWithOption(context, intent, true);
    }

    public static void stopAbility(Context context, Intent intent) {
        AbilityProxy.INSTANCE.stopAbility(context, intent);
    }

    public static boolean isAbilityAvailable(Context context, Intent intent) {
        return AbilityProxy.INSTANCE.isAbilityAvailable(context, intent);
    }

    /**
     * The system's device ID service; null where the system runs no such service.
     */
    public static class DeviceIdService {
        public static final String SERVICE_NAME = "deviceid";

        /**
         * checkService looks the service up without waiting for it; a RuntimeException or a
         * LinkageError, such as a missing class, is turned into null so callers see the same
         * result as when no service is registered.
         */
        public static IBinder getBinder() {
            try {
                return android.os.ServiceManager.checkService(SERVICE_NAME);
            } catch (RuntimeException | LinkageError e) {
                Log.w("DeviceInfo", "device id service is not available");
                return null;
            }
        }
    }
}
