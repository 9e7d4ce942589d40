/*
 * Declares a Binder interface for a device monitoring and networking service, and carries both
 * ends of its wire protocol. A caller gets an instance through Stub.asInterface. Inside the
 * service's own process that is the Stub subclass itself; otherwise it is a Proxy2 that turns each
 * method call into a synchronous transact carrying a numeric code and a Parcel. On the service
 * side, Stub.onTransact matches the code, checks the interface token, reads the arguments back in
 * the same order and calls the concrete implementation, then writes a status header and the
 * result. Proxy and stub share only the descriptor, the transaction codes and the argument order
 * of each method, so those three must change together.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.BasicInfo;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternal;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternalList;
import com.huawei.hwddmp.deviceinfo.GearMode;
import com.huawei.hwddmp.deviceinfo.MetaNodeInfoExternal;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfoList;
import com.huawei.hwddmp.deviceinfo.PeripheralList;
import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.hwddmp.discover.ConnectInfo;
import com.huawei.hwddmp.discover.DeviceInfo;

import java.util.List;

/**
 * Every method declares RemoteException because a Proxy2 call can fail in transport, for example
 * when the service process dies. Calls that arrive through Stub.onTransact run on the Binder
 * thread pool, so several callers can enter an implementation at once, and it must guard any state
 * it shares.
 */
public interface DeviceMonitorService extends IInterface {
    /**
     * Service-side base class. A concrete service extends it, implements the methods declared
     * below and hands the object out as an IBinder. This class supplies the Binder registration
     * and the decoding of incoming calls; the real work stays in the subclass.
     */
    abstract class Stub extends Binder implements DeviceMonitorService {

        /**
         * Interface token. Each proxy request starts with it, and enforceInterface checks it on
         * arrival. A request with a different token is rejected with an exception before any
         * argument is read, so this string must be identical on both ends.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.service.IDeviceMonitorService";

        /**
         * One code per method, counting up from 1, which is the platform's first code for user
         * calls. Proxy2 sends these codes and onTransact switches on them. Each number must stay
         * bound to the same method and argument layout on both ends; renumbering breaks any peer
         * built against the old values.
         */
        public static final int TRANSACTION_registerDeviceListener = 1;
        public static final int TRANSACTION_unregisterDeviceListener = 2;
        public static final int TRANSACTION_getDeviceInfoList = 3;
        public static final int TRANSACTION_getLocalDeviceInfo = 4;
        public static final int TRANSACTION_getPeripherals = 5;
        public static final int TRANSACTION_setDeviceTimeout = 6;
        public static final int TRANSACTION_stopMonitor = 7;
        public static final int TRANSACTION_startMonitor = 8;
        public static final int TRANSACTION_setMonitorEnabled = 9;
        public static final int TRANSACTION_setDebugMode = 10;
        public static final int TRANSACTION_registerMonitorListener = 11;
        public static final int TRANSACTION_unregisterMonitorListener = 12;
        public static final int TRANSACTION_getDeviceState = 13;
        public static final int TRANSACTION_setDeviceEnabled = 14;
        public static final int TRANSACTION_isDeviceSupported = 15;
        public static final int TRANSACTION_setPollInterval = 16;
        public static final int TRANSACTION_getDeviceProperty = 17;
        public static final int TRANSACTION_getDeviceDetail = 18;
        public static final int TRANSACTION_getStatusCode = 19;
        public static final int TRANSACTION_getConnectedDevices = 20;
        public static final int TRANSACTION_getDeviceConfig = 21;
        public static final int TRANSACTION_getBasicInfo = 22;
        public static final int TRANSACTION_getDeviceBasicInfo = 23;
        public static final int TRANSACTION_getAllBasicInfo = 24;
        public static final int TRANSACTION_getDeviceSerial = 25;
        public static final int TRANSACTION_getBasicInfoList = 26;
        public static final int TRANSACTION_getDeviceValue = 27;
        public static final int TRANSACTION_addDeviceWithCallback = 28;
        public static final int TRANSACTION_startDeviceTask = 29;
        public static final int TRANSACTION_updateDeviceInfo = 30;
        public static final int TRANSACTION_addDeviceInfo = 31;
        public static final int TRANSACTION_setMonitorWindow = 32;
        public static final int TRANSACTION_bindConnectAddress = 33;
        public static final int TRANSACTION_disconnectAddress = 34;
        public static final int TRANSACTION_hasStateListener = 35;
        public static final int TRANSACTION_addStateListener = 36;
        public static final int TRANSACTION_isStateListenerActive = 37;
        public static final int TRANSACTION_removeStateListener = 38;
        public static final int TRANSACTION_getLocalNodeInfo = 39;
        public static final int TRANSACTION_getNodeInfo = 40;
        public static final int TRANSACTION_getNodeList = 41;
        public static final int TRANSACTION_resolveDeviceAddress = 42;
        public static final int TRANSACTION_getDeviceStatus = 43;
        public static final int TRANSACTION_getDeviceAlias = 44;
        public static final int TRANSACTION_connectWithInfo = 45;
        public static final int TRANSACTION_queryRemoteDevice = 46;
        public static final int TRANSACTION_removeDevice = 47;
        public static final int TRANSACTION_getMetaNodes = 48;
        public static final int TRANSACTION_setGearMode = 49;
        public static final int TRANSACTION_connectDevice = 50;
        public static final int TRANSACTION_getDeviceCount = 51;
        public static final int TRANSACTION_getDeviceScore = 52;
        public static final int TRANSACTION_hasGearModeListener = 53;
        public static final int TRANSACTION_setGearModeListener = 54;
        public static final int TRANSACTION_getDeviceIds = 55;
        /**
         * Highest code in use. A new method would take the next free number and needs three things
         * added together: a case in onTransact, a Proxy2 method and an interface declaration.
         */
        public static final int TRANSACTION_getServiceVersion = 56;

        /**
         * attachInterface stores this object under DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface find it when client and service share a process, so
         * subclasses must keep calling this constructor.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Chooses between direct calls and remote dispatch. A null binder yields null rather than
         * a proxy, so callers must check the result before using it.
         */
        public static DeviceMonitorService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached by the Stub constructor only when
            // the binder lives in this process; for a binder from another process it returns null.
            IInterface localIInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test stops a local object that is registered under the same
            // descriptor but is of another type from being cast. Such an object falls through, and
            // its binder is wrapped in a proxy instead.
            if (localIInterface != null && localIInterface instanceof DeviceMonitorService) {
                return (DeviceMonitorService) localIInterface;
            }
            // Each call builds a new Proxy2, so two calls with the same binder return different
            // objects. To test whether two references point at the same service, compare their
            // asBinder() results.
            return new Proxy2(iBinder);
        }

        /**
         * The stub is its own Binder, so sending this service to another process hands out this
         * very object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's descriptor query. It carries no token
                // and gets no status header, so the descriptor is the only thing written.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Pattern shared by every case: token check, arguments, implementation call,
                // writeNoException, then the result. The status header must come before the
                // result, because the proxy's readException consumes it first.
                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // writeIntArray writes a length followed by the elements. A null array is written
                // as length -1, which createIntArray on the proxy turns back into null, so callers
                // can tell a missing array from an empty one.
                case TRANSACTION_getDeviceIds: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] ids = this.getDeviceIds();
                    reply.writeNoException();
                    reply.writeIntArray(ids);
                    return true;
                }
                // The callback arrives as a binder reference. That type's asInterface turns it
                // back into a NodeStateCallback before the implementation sees it, and the service
                // can later call the client back through it.
                case TRANSACTION_setGearModeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    NodeStateCallback listener = NodeStateCallback.Stub.asInterface(binder);
                    this.setGearModeListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // The boolean result travels as an int, 1 for true and 0 for false, because the
                // protocol here uses int calls for every flag.
                case TRANSACTION_hasGearModeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    NodeStateCallback listener = NodeStateCallback.Stub.asInterface(binder);
                    int result = this.hasGearModeListener(listener) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Reads the int argument and replies with a float, the only float in the protocol.
                // Both sides must use the float read and write calls: the same four bytes read as
                // an int would give the raw bit pattern instead of the value.
                case TRANSACTION_getDeviceScore: {
                    data.enforceInterface(DESCRIPTOR);
                    int deviceId = data.readInt();
                    float score = this.getDeviceScore(deviceId);
                    reply.writeNoException();
                    reply.writeFloat(score);
                    return true;
                }
                // No argument beyond the token; the reply is the status header followed by one
                // int.
                case TRANSACTION_getDeviceCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int count = this.getDeviceCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                // Wire order is string, presence flag with optional ConnectAddr, string, callback
                // binder. Any nonzero flag means a ConnectAddr body follows and is read with its
                // CREATOR. Zero leaves the address null and consumes nothing more for that slot.
                case TRANSACTION_connectDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    ConnectAddr connectAddr;
                    if (data.readInt() != 0) {
                        connectAddr = ConnectAddr.CREATOR.createFromParcel(data);
                    } else {
                        connectAddr = null;
                    }
                    // Read only after the ConnectAddr body, so that body's CREATOR must consume
                    // exactly what its writeToParcel produced; otherwise this string comes out
                    // misaligned.
                    String deviceId = data.readString();
                    IBinder binder = data.readStrongBinder();
                    JoinLnnCallback callback = JoinLnnCallback.Stub.asInterface(binder);
                    this.connectDevice(address, connectAddr, deviceId, callback);
                    reply.writeNoException();
                    return true;
                }
                // Three strings precede the flag and optional GearMode. The implementation
                // receives them positionally, as the first, second and third parameters of
                // setGearMode.
                case TRANSACTION_setGearMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    String deviceId = data.readString();
                    String modeName = data.readString();
                    GearMode gearMode;
                    if (data.readInt() != 0) {
                        gearMode = GearMode.CREATOR.createFromParcel(data);
                    } else {
                        gearMode = null;
                    }
                    this.setGearMode(address, deviceId, modeName, gearMode);
                    reply.writeNoException();
                    return true;
                }
                // writeTypedList writes a count, then each element behind its own 1 or 0 marker. A
                // null list is written as count -1 and reaches the proxy as null; an empty list
                // arrives as an empty list.
                case TRANSACTION_getMetaNodes: {
                    data.enforceInterface(DESCRIPTOR);
                    List<MetaNodeInfoExternal> metaNodes = this.getMetaNodes();
                    reply.writeNoException();
                    reply.writeTypedList(metaNodes);
                    return true;
                }
                // No result is written, but the proxy still blocks until the status header comes
                // back, so an exception thrown by removeDevice reaches the caller.
                case TRANSACTION_removeDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    this.removeDevice(address);
                    reply.writeNoException();
                    return true;
                }
                // The locals are declared before enforceInterface, but nothing is read until the
                // token check passes. Order is three strings, the optional ConnectAddr, then a
                // fifth string. The string result may be null; writeString and readString carry
                // null through unchanged.
                case TRANSACTION_queryRemoteDevice: {
                    ConnectAddr connectAddr;
                    String result;
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    String deviceId = data.readString();
                    String queryString = data.readString();
                    if (data.readInt() != 0) {
                        connectAddr = ConnectAddr.CREATOR.createFromParcel(data);
                    } else {
                        connectAddr = null;
                    }
                    String sessionId = data.readString();
                    result = this.queryRemoteDevice(address, deviceId, queryString, connectAddr, sessionId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // An int type sits between the address string and the optional ConnectInfo, and a
                // ConnectCallback2 binder comes last.
                case TRANSACTION_connectWithInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    int type = data.readInt();
                    ConnectInfo connectInfo;
                    if (data.readInt() != 0) {
                        connectInfo = ConnectInfo.CREATOR.createFromParcel(data);
                    } else {
                        connectInfo = null;
                    }
                    IBinder binder = data.readStrongBinder();
                    ConnectCallback2 callback = ConnectCallback2.Stub.asInterface(binder);
                    this.connectWithInfo(address, type, connectInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                // A null alias from the implementation is written and read back as null, not as an
                // empty string.
                case TRANSACTION_getDeviceAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String alias = this.getDeviceAlias(deviceId);
                    reply.writeNoException();
                    reply.writeString(alias);
                    return true;
                }
                // Same single-string-in, string-out layout as getDeviceAlias, getDeviceConfig and
                // several others, so only the transaction code tells them apart.
                case TRANSACTION_getDeviceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String status = this.getDeviceStatus(deviceId);
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                }
                // Two strings in, one out. The first string read becomes the implementation's
                // deviceId and the second its address.
                case TRANSACTION_resolveDeviceAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String address1 = data.readString();
                    String address2 = data.readString();
                    String result = this.resolveDeviceAddress(address1, address2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Nullable Parcelable results use the same flag scheme as arguments: 1 followed by
                // the body, or 0 alone. writeToParcel gets flag 1, the platform's
                // PARCELABLE_WRITE_RETURN_VALUE, which marks the object as being written as a
                // return value.
                case TRANSACTION_getNodeList: {
                    data.enforceInterface(DESCRIPTOR);
                    NodeBasicInfoList nodeList = this.getNodeList();
                    reply.writeNoException();
                    if (nodeList != null) {
                        reply.writeInt(1);
                        nodeList.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same nullable reply scheme as getNodeList, after one string argument; a null
                // NodeBasicInfo from the implementation reaches the proxy as null.
                case TRANSACTION_getNodeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    NodeBasicInfo nodeInfo = this.getNodeInfo(deviceId);
                    reply.writeNoException();
                    if (nodeInfo != null) {
                        reply.writeInt(1);
                        nodeInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // No argument beyond the token; the reply is the flag-prefixed NodeBasicInfo, or a
                // lone 0 when the implementation returns null.
                case TRANSACTION_getLocalNodeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    NodeBasicInfo localNodeInfo = this.getLocalNodeInfo();
                    reply.writeNoException();
                    if (localNodeInfo != null) {
                        reply.writeInt(1);
                        localNodeInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Takes back a DeviceNodeListener registered through code 36. Like the other
                // listener calls, it reads one binder and writes no result, only the status
                // header.
                case TRANSACTION_removeStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceNodeListener listener = DeviceNodeListener.Stub.asInterface(binder);
                    this.removeStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // Boolean query on a listener binder; the answer is written as 1 or 0 after the
                // status header.
                case TRANSACTION_isStateListenerActive: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceNodeListener listener = DeviceNodeListener.Stub.asInterface(binder);
                    boolean isActive = this.isStateListenerActive(listener);
                    reply.writeNoException();
                    reply.writeInt(isActive ? 1 : 0);
                    return true;
                }
                // Counterpart of removeStateListener: one binder in and only the status header
                // out, so the caller learns just whether an exception was thrown.
                case TRANSACTION_addStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceNodeListener listener = DeviceNodeListener.Stub.asInterface(binder);
                    this.addStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as isStateListenerActive under a different code; how the two answers
                // differ is up to the implementation.
                case TRANSACTION_hasStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceNodeListener listener = DeviceNodeListener.Stub.asInterface(binder);
                    boolean hasListener = this.hasStateListener(listener);
                    reply.writeNoException();
                    reply.writeInt(hasListener ? 1 : 0);
                    return true;
                }
                // A ConnectAddr alone. If the proxy sent the 0 flag, the implementation receives
                // null and must handle it.
                case TRANSACTION_disconnectAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectAddr connectAddr;
                    if (data.readInt() != 0) {
                        connectAddr = ConnectAddr.CREATOR.createFromParcel(data);
                    } else {
                        connectAddr = null;
                    }
                    this.disconnectAddress(connectAddr);
                    reply.writeNoException();
                    return true;
                }
                // The optional ConnectAddr comes first and the string after it, the reverse of
                // several other calls here. The proxy for code 33 writes the same order, and the
                // two must not drift apart.
                case TRANSACTION_bindConnectAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectAddr connectAddr;
                    if (data.readInt() != 0) {
                        connectAddr = ConnectAddr.CREATOR.createFromParcel(data);
                    } else {
                        connectAddr = null;
                    }
                    String address = data.readString();
                    this.bindConnectAddress(connectAddr, address);
                    reply.writeNoException();
                    return true;
                }
                // An int followed by a long, read with readLong so the full 64-bit value arrives;
                // the implementation names them networkType and windowMs.
                case TRANSACTION_setMonitorWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    int deviceId = data.readInt();
                    long window = data.readLong();
                    this.setMonitorWindow(deviceId, window);
                    reply.writeNoException();
                    return true;
                }
                // A string, then the optional ConnectInfo. With flag 0, the implementation
                // receives null for the info and no bytes are consumed for it.
                case TRANSACTION_updateDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    ConnectInfo connectInfo;
                    if (data.readInt() != 0) {
                        connectInfo = ConnectInfo.CREATOR.createFromParcel(data);
                    } else {
                        connectInfo = null;
                    }
                    this.updateDeviceInfo(deviceId, connectInfo);
                    reply.writeNoException();
                    return true;
                }
                // Order is string, optional DeviceInfo, then a VerifyCallback binder. The binder
                // is read after the DeviceInfo body, so DeviceInfo's CREATOR must read exactly
                // what its writeToParcel wrote.
                case TRANSACTION_addDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    DeviceInfo deviceInfo;
                    if (data.readInt() != 0) {
                        deviceInfo = DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        deviceInfo = null;
                    }
                    IBinder binder = data.readStrongBinder();
                    VerifyCallback callback = VerifyCallback.Stub.asInterface(binder);
                    this.addDeviceInfo(deviceId, deviceInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                // No Parcelable here: string, int, string and a ConnectCallback2 binder, passed in
                // that order as deviceId, taskType, taskData and callback.
                case TRANSACTION_startDeviceTask: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    int type = data.readInt();
                    String params = data.readString();
                    IBinder binder = data.readStrongBinder();
                    ConnectCallback2 callback = ConnectCallback2.Stub.asInterface(binder);
                    this.startDeviceTask(deviceId, type, params, callback);
                    reply.writeNoException();
                    return true;
                }
                // Like connectWithInfo but with a DeviceInfo body: string, int, presence flag with
                // optional DeviceInfo, then the callback binder.
                case TRANSACTION_addDeviceWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    int deviceType = data.readInt();
                    DeviceInfo deviceInfo;
                    if (data.readInt() != 0) {
                        deviceInfo = DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        deviceInfo = null;
                    }
                    IBinder binder = data.readStrongBinder();
                    ConnectCallback2 callback = ConnectCallback2.Stub.asInterface(binder);
                    this.addDeviceWithCallback(deviceId, deviceType, deviceInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                // Two strings in, an id then a key, and one string out; a null answer stays null
                // on the way back.
                case TRANSACTION_getDeviceValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String key = data.readString();
                    String value = this.getDeviceValue(deviceId, key);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }
                // The int filter is passed through unchanged. The list reply uses the typed-list
                // format, so a null list arrives as null and an empty one as empty.
                case TRANSACTION_getBasicInfoList: {
                    data.enforceInterface(DESCRIPTOR);
                    int filter = data.readInt();
                    List<BasicInfo> list = this.getBasicInfoList(filter);
                    reply.writeNoException();
                    reply.writeTypedList(list);
                    return true;
                }
                // The reply is a plain string with no presence flag, since writeString encodes
                // null by itself.
                case TRANSACTION_getDeviceSerial: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String serial = this.getDeviceSerial(deviceId);
                    reply.writeNoException();
                    reply.writeString(serial);
                    return true;
                }
                // No argument. The BasicInfo list goes out as a typed list, and the proxy rebuilds
                // it with BasicInfo.CREATOR.
                case TRANSACTION_getAllBasicInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    List<BasicInfo> allBasicInfo = this.getAllBasicInfo();
                    reply.writeNoException();
                    reply.writeTypedList(allBasicInfo);
                    return true;
                }
                // The BasicInfo for one id, written with the presence flag, so a lookup that finds
                // nothing can return null.
                case TRANSACTION_getDeviceBasicInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    BasicInfo basicInfo = this.getDeviceBasicInfo(deviceId);
                    reply.writeNoException();
                    if (basicInfo != null) {
                        reply.writeInt(1);
                        basicInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same BasicInfo reply format as getDeviceBasicInfo, with no argument besides the
                // token.
                case TRANSACTION_getBasicInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    BasicInfo basicInfo = this.getBasicInfo();
                    reply.writeNoException();
                    if (basicInfo != null) {
                        reply.writeInt(1);
                        basicInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // String in, string out. It shares its layout with getDeviceDetail and
                // getDeviceProperty, so a mismatched code would still decode cleanly and call the
                // wrong method.
                case TRANSACTION_getDeviceConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String config = this.getDeviceConfig(deviceId);
                    reply.writeNoException();
                    reply.writeString(config);
                    return true;
                }
                // Returns a DeviceInfoExternalList with the presence flag, the same reply type and
                // layout as getDeviceInfoList.
                case TRANSACTION_getConnectedDevices: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfoExternalList connectedDevices = this.getConnectedDevices();
                    reply.writeNoException();
                    if (connectedDevices != null) {
                        reply.writeInt(1);
                        connectedDevices.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Booleans arrive as ints: the proxy writes 1 or 0, and any nonzero value here
                // becomes true. The int result is written raw, with no flag.
                case TRANSACTION_getStatusCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    boolean detailed = data.readInt() != 0;
                    int statusCode = this.getStatusCode(deviceId, detailed);
                    reply.writeNoException();
                    reply.writeInt(statusCode);
                    return true;
                }
                // One string in, one string out, under code 18.
                case TRANSACTION_getDeviceDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String detail = this.getDeviceDetail(deviceId);
                    reply.writeNoException();
                    reply.writeString(detail);
                    return true;
                }
                // One string in, one string out, under code 17; null passes through either way.
                case TRANSACTION_getDeviceProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String property = this.getDeviceProperty(deviceId);
                    reply.writeNoException();
                    reply.writeString(property);
                    return true;
                }
                // An int and a long, the same shape as setMonitorWindow; the implementation names
                // them networkType and intervalMs.
                case TRANSACTION_setPollInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    long interval = data.readLong();
                    this.setPollInterval(index, interval);
                    reply.writeNoException();
                    return true;
                }
                // One string in, one boolean out, encoded as an int after the status header.
                case TRANSACTION_isDeviceSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    boolean supported = this.isDeviceSupported(deviceId);
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                }
                // A string, then a boolean encoded as an int; no result.
                case TRANSACTION_setDeviceEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    boolean enabled = data.readInt() != 0;
                    this.setDeviceEnabled(deviceId, enabled);
                    reply.writeNoException();
                    return true;
                }
                // Returns an int state code, written directly after the status header.
                case TRANSACTION_getDeviceState: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    int state = this.getDeviceState(deviceId);
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                // Removes a listener added through code 11; one binder in, no result.
                case TRANSACTION_unregisterMonitorListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceChangeListener listener = DeviceChangeListener.Stub.asInterface(binder);
                    this.unregisterMonitorListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // Monitor listeners and device listeners share the DeviceChangeListener type but
                // go through separate codes, 11 and 12 versus 1 and 2, so the implementation can
                // keep the two sets apart.
                case TRANSACTION_registerMonitorListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceChangeListener listener = DeviceChangeListener.Stub.asInterface(binder);
                    this.registerMonitorListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // A single boolean carried as an int: zero disables and any other value enables,
                // matching the proxy's 1 or 0.
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean debugMode = data.readInt() != 0;
                    this.setDebugMode(debugMode);
                    reply.writeNoException();
                    return true;
                }
                // Same single-boolean layout as setDebugMode, under code 9.
                case TRANSACTION_setMonitorEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    this.setMonitorEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }
                // Takes nothing but the token. The reply is only the status header, which still
                // lets an exception from startMonitor reach the caller.
                case TRANSACTION_startMonitor: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startMonitor();
                    reply.writeNoException();
                    return true;
                }
                // Mirror of startMonitor under code 7. No order between the two calls is enforced
                // here; that is left to the implementation.
                case TRANSACTION_stopMonitor: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopMonitor();
                    reply.writeNoException();
                    return true;
                }
                // A string and an int, passed as deviceId and connectTimeoutMs; no result.
                case TRANSACTION_setDeviceTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    int timeout = data.readInt();
                    this.setDeviceTimeout(deviceId, timeout);
                    reply.writeNoException();
                    return true;
                }
                // Returns a PeripheralList with the presence flag, for one string argument.
                case TRANSACTION_getPeripherals: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    PeripheralList peripherals = this.getPeripherals(deviceId);
                    reply.writeNoException();
                    if (peripherals != null) {
                        reply.writeInt(1);
                        peripherals.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Returns a DeviceInfoExternal with the presence flag; no argument beyond the
                // token.
                case TRANSACTION_getLocalDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfoExternal localDeviceInfo = this.getLocalDeviceInfo();
                    reply.writeNoException();
                    if (localDeviceInfo != null) {
                        reply.writeInt(1);
                        localDeviceInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // No argument; replies with the nullable DeviceInfoExternalList, in the same
                // layout as getConnectedDevices.
                case TRANSACTION_getDeviceInfoList: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfoExternalList deviceInfoList = this.getDeviceInfoList();
                    reply.writeNoException();
                    if (deviceInfoList != null) {
                        reply.writeInt(1);
                        deviceInfoList.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Takes back a DeviceChangeListener registered through code 1.
                case TRANSACTION_unregisterDeviceListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceChangeListener listener = DeviceChangeListener.Stub.asInterface(binder);
                    this.unregisterDeviceListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // The lowest code: one listener binder in, the status header out.
                case TRANSACTION_registerDeviceListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    DeviceChangeListener listener = DeviceChangeListener.Stub.asInterface(binder);
                    this.registerDeviceListener(listener);
                    reply.writeNoException();
                    return true;
                }
            }
            // Reached only for codes without a case, including platform codes such as dump.
            // Binder's default handling answers the codes it knows and returns false otherwise,
            // which tells the caller the code was not understood.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation, used when the service lives in another process. Each method
         * takes a request and a reply Parcel from the platform pool, writes the token and
         * arguments, and calls transact synchronously. It then rethrows any reported exception
         * through readException, reads the result, and recycles both parcels in finally.
         */
        public static class Proxy2 implements DeviceMonitorService {
            /**
             * The service's binder as received. This class never reassigns it, and asBinder
             * returns it, so the proxy can be passed on as the service itself.
             */
            public IBinder remote;

            /**
             * Stores the binder without checking it. Stub.asInterface only reaches this with a
             * non-null binder, because it returns null itself for null.
             */
            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            /**
             * Sends code 1 with the listener as a binder. A null listener is sent as a null binder
             * rather than being rejected here.
             */
            @Override
            public void registerDeviceListener(DeviceChangeListener deviceChangeListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first thing in the request, since the stub's
                    // enforceInterface reads it before any argument.
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(deviceChangeListener != null ? deviceChangeListener.asBinder() : null);
                    // Flags 0 makes this a two-way call: the thread blocks until the service has
                    // run the method and filled the reply.
                    remote.transact(TRANSACTION_registerDeviceListener, parcel, reply, 0);
                    // Reads the status header that the service writes first. If the service
                    // reported an exception instead, it is rethrown here in the caller's thread.
                    reply.readException();
                } finally {
                    // Both parcels go back to the platform pool in finally, so a transport failure
                    // or a rethrown service exception does not leak them. Neither parcel may be
                    // touched after recycle.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same single-binder request as registerDeviceListener but under code 2; only the
             * status header is read back.
             */
            @Override
            public void unregisterDeviceListener(DeviceChangeListener deviceChangeListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(deviceChangeListener != null ? deviceChangeListener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterDeviceListener, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * No arguments. The reply's int flag decides whether a DeviceInfoExternalList body
             * follows; a 0 flag yields null without reading further.
             */
            @Override
            public DeviceInfoExternalList getDeviceInfoList() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceInfoList, parcel, reply, 0);
                    reply.readException();
                    // The result is built before finally recycles reply, which is required because
                    // the CREATOR reads from reply.
                    DeviceInfoExternalList deviceInfoExternalList = reply.readInt() != 0
                        ? DeviceInfoExternalList.CREATOR.createFromParcel(reply)
                        : null;
                    return deviceInfoExternalList;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same flag-then-body decoding, here for a single DeviceInfoExternal.
             */
            @Override
            public DeviceInfoExternal getLocalDeviceInfo() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLocalDeviceInfo, parcel, reply, 0);
                    reply.readException();
                    DeviceInfoExternal deviceInfoExternal = reply.readInt() != 0
                        ? DeviceInfoExternal.CREATOR.createFromParcel(reply)
                        : null;
                    return deviceInfoExternal;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the id as a string and decodes an optional PeripheralList from the reply.
             */
            @Override
            public PeripheralList getPeripherals(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getPeripherals, parcel, reply, 0);
                    reply.readException();
                    PeripheralList peripheralList = reply.readInt() != 0
                        ? PeripheralList.CREATOR.createFromParcel(reply)
                        : null;
                    return peripheralList;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * String, then int, matching the stub's read order for code 6.
             */
            @Override
            public void setDeviceTimeout(String deviceId, int timeout) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeInt(timeout);
                    remote.transact(TRANSACTION_setDeviceTimeout, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Only the token is sent. The call still waits for the reply, so a failure in
             * stopMonitor surfaces as an exception here.
             */
            @Override
            public void stopMonitor() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopMonitor, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same empty request as stopMonitor, under code 8.
             */
            @Override
            public void startMonitor() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_startMonitor, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Encodes the flag as int 1 or 0; the stub treats any nonzero int as true.
             */
            @Override
            public void setMonitorEnabled(boolean enabled) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setMonitorEnabled, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean encoding as setMonitorEnabled, under code 10.
             */
            @Override
            public void setDebugMode(boolean enabled) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setDebugMode, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Registers the listener under code 11, distinct from code 1 used by
             * registerDeviceListener, even though both take a DeviceChangeListener.
             */
            @Override
            public void registerMonitorListener(DeviceChangeListener deviceChangeListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(deviceChangeListener != null ? deviceChangeListener.asBinder() : null);
                    remote.transact(TRANSACTION_registerMonitorListener, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Undoes registerMonitorListener through code 12.
             */
            @Override
            public void unregisterMonitorListener(DeviceChangeListener deviceChangeListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(deviceChangeListener != null ? deviceChangeListener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterMonitorListener, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the raw int that the stub wrote after the status header; no flag precedes
             * it.
             */
            @Override
            public int getDeviceState(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceState, parcel, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * String, then boolean as int, the order the stub reads for code 14.
             */
            @Override
            public void setDeviceEnabled(String deviceId, boolean enabled) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setDeviceEnabled, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Any nonzero int in the reply is returned as true.
             */
            @Override
            public boolean isDeviceSupported(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_isDeviceSupported, parcel, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes the int, then the full 64-bit long. Swapping their order on one side only
             * would make the stub misread both values.
             */
            @Override
            public void setPollInterval(int index, long interval) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(index);
                    parcel.writeLong(interval);
                    remote.transact(TRANSACTION_setPollInterval, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * A single string each way; readString returns null if the service answered with null.
             */
            @Override
            public String getDeviceProperty(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceProperty, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as getDeviceProperty, told apart only by code 18.
             */
            @Override
            public String getDeviceDetail(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceDetail, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the string and the boolean as 1 or 0, then reads back an int status code.
             */
            @Override
            public int getStatusCode(String deviceId, boolean detail) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeInt(detail ? 1 : 0);
                    remote.transact(TRANSACTION_getStatusCode, parcel, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Decodes the optional DeviceInfoExternalList exactly as getDeviceInfoList does, under
             * code 20.
             */
            @Override
            public DeviceInfoExternalList getConnectedDevices() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getConnectedDevices, parcel, reply, 0);
                    reply.readException();
                    DeviceInfoExternalList deviceInfoExternalList = reply.readInt() != 0
                        ? DeviceInfoExternalList.CREATOR.createFromParcel(reply)
                        : null;
                    return deviceInfoExternalList;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * A plain string reply for one string argument, under code 21.
             */
            @Override
            public String getDeviceConfig(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceConfig, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * No argument; decodes an optional BasicInfo using the presence flag.
             */
            @Override
            public BasicInfo getBasicInfo() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBasicInfo, parcel, reply, 0);
                    reply.readException();
                    BasicInfo basicInfo = reply.readInt() != 0
                        ? BasicInfo.CREATOR.createFromParcel(reply)
                        : null;
                    return basicInfo;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends an id and decodes an optional BasicInfo, in the same reply format as
             * getBasicInfo.
             */
            @Override
            public BasicInfo getDeviceBasicInfo(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceBasicInfo, parcel, reply, 0);
                    reply.readException();
                    BasicInfo basicInfo = reply.readInt() != 0
                        ? BasicInfo.CREATOR.createFromParcel(reply)
                        : null;
                    return basicInfo;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * createTypedArrayList reads the count, then rebuilds each element with
             * BasicInfo.CREATOR. A count of -1 gives null, and elements written behind a 0 marker
             * come back as null entries.
             */
            @Override
            public List<BasicInfo> getAllBasicInfo() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAllBasicInfo, parcel, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(BasicInfo.CREATOR);
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 25 carries a string each way; the proxy adds nothing beyond the token.
             */
            @Override
            public String getDeviceSerial(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceSerial, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Passes the int filter and rebuilds a BasicInfo list in the same typed-list format as
             * getAllBasicInfo.
             */
            @Override
            public List<BasicInfo> getBasicInfoList(int filter) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(filter);
                    remote.transact(TRANSACTION_getBasicInfoList, parcel, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(BasicInfo.CREATOR);
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The id and the key are written in that order, which is the order the stub reads them
             * back.
             */
            @Override
            public String getDeviceValue(String deviceId, String key) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeString(key);
                    remote.transact(TRANSACTION_getDeviceValue, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes string, int, the presence flag with the optional DeviceInfo body, and finally
             * the callback binder or null.
             */
            @Override
            public void addDeviceWithCallback(String deviceId, int type, DeviceInfo deviceInfo, ConnectCallback2 callback)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeInt(type);
                    // writeToParcel gets flags 0 here because the object is an argument, not a
                    // return value as on the stub side.
                    if (deviceInfo != null) {
                        parcel.writeInt(1);
                        deviceInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_addDeviceWithCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Four plain values and no Parcelable; the callback binder goes last, matching the
             * stub's reads for code 29.
             */
            @Override
            public void startDeviceTask(String deviceId, int type, String params, ConnectCallback2 callback)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeInt(type);
                    parcel.writeString(params);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startDeviceTask, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the id and an optional ConnectInfo; nothing is read back beyond the status
             * header.
             */
            @Override
            public void updateDeviceInfo(String deviceId, ConnectInfo connectInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    if (connectInfo != null) {
                        parcel.writeInt(1);
                        connectInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateDeviceInfo, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Layout is string, optional DeviceInfo, then VerifyCallback binder. Only the
             * callback's binder, from asBinder, crosses the process boundary, not the object
             * itself.
             */
            @Override
            public void addDeviceInfo(String deviceId, DeviceInfo deviceInfo, VerifyCallback callback)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    if (deviceInfo != null) {
                        parcel.writeInt(1);
                        deviceInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_addDeviceInfo, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * An int and a long under code 32, the same shape as setPollInterval.
             */
            @Override
            public void setMonitorWindow(int index, long window) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(index);
                    parcel.writeLong(window);
                    remote.transact(TRANSACTION_setMonitorWindow, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The optional ConnectAddr precedes the string here. The stub reads the flag first for
             * code 33, so this order cannot change on one side alone.
             */
            @Override
            public void bindConnectAddress(ConnectAddr addr, String name) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (addr != null) {
                        parcel.writeInt(1);
                        addr.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeString(name);
                    remote.transact(TRANSACTION_bindConnectAddress, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the optional ConnectAddr. Passing null writes a lone 0, and the service
             * receives null.
             */
            @Override
            public void disconnectAddress(ConnectAddr addr) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (addr != null) {
                        parcel.writeInt(1);
                        addr.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_disconnectAddress, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the listener binder and reads back an int, treating any nonzero value as true.
             */
            @Override
            public boolean hasStateListener(DeviceNodeListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_hasStateListener, parcel, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Registers a DeviceNodeListener through code 36; no result comes back.
             */
            @Override
            public void addStateListener(DeviceNodeListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addStateListener, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same request and reply shape as hasStateListener, but under code 37.
             */
            @Override
            public boolean isStateListenerActive(DeviceNodeListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_isStateListenerActive, parcel, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Counterpart of addStateListener, through code 38.
             */
            @Override
            public void removeStateListener(DeviceNodeListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeStateListener, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * No argument; decodes an optional NodeBasicInfo.
             */
            @Override
            public NodeBasicInfo getLocalNodeInfo() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLocalNodeInfo, parcel, reply, 0);
                    reply.readException();
                    NodeBasicInfo nodeBasicInfo = reply.readInt() != 0
                        ? NodeBasicInfo.CREATOR.createFromParcel(reply)
                        : null;
                    return nodeBasicInfo;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends one string and decodes an optional NodeBasicInfo, as getLocalNodeInfo does.
             */
            @Override
            public NodeBasicInfo getNodeInfo(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getNodeInfo, parcel, reply, 0);
                    reply.readException();
                    NodeBasicInfo nodeBasicInfo = reply.readInt() != 0
                        ? NodeBasicInfo.CREATOR.createFromParcel(reply)
                        : null;
                    return nodeBasicInfo;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Decodes an optional NodeBasicInfoList from the flag-prefixed reply.
             */
            @Override
            public NodeBasicInfoList getNodeList() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getNodeList, parcel, reply, 0);
                    reply.readException();
                    NodeBasicInfoList nodeBasicInfoList = reply.readInt() != 0
                        ? NodeBasicInfoList.CREATOR.createFromParcel(reply)
                        : null;
                    return nodeBasicInfoList;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two strings, deviceId then address; the stub hands them to the implementation in
             * that order.
             */
            @Override
            public String resolveDeviceAddress(String deviceId, String address) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    parcel.writeString(address);
                    remote.transact(TRANSACTION_resolveDeviceAddress, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * String in, string out, under code 43.
             */
            @Override
            public String getDeviceStatus(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceStatus, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * String in, string out, under code 44; a null reply stays null.
             */
            @Override
            public String getDeviceAlias(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceAlias, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes string, int, the optional ConnectInfo and the callback binder, the order in
             * which the stub reads code 45.
             */
            @Override
            public void connectWithInfo(String address, int type, ConnectInfo connectInfo, ConnectCallback2 callback)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(address);
                    parcel.writeInt(type);
                    if (connectInfo != null) {
                        parcel.writeInt(1);
                        connectInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_connectWithInfo, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Five values: three strings, an optional ConnectAddr and a trailing string. The
             * trailing string follows the ConnectAddr body, so both sides must agree on that
             * body's length.
             */
            @Override
            public String queryRemoteDevice(String address1, String address2, String data, ConnectAddr connectAddr, String sessionId)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(address1);
                    parcel.writeString(address2);
                    parcel.writeString(data);
                    if (connectAddr != null) {
                        parcel.writeInt(1);
                        connectAddr.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeString(sessionId);
                    remote.transact(TRANSACTION_queryRemoteDevice, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends one string under code 47 and waits for the status header.
             */
            @Override
            public void removeDevice(String deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId);
                    remote.transact(TRANSACTION_removeDevice, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Rebuilds the list with MetaNodeInfoExternal.CREATOR; a null list and an empty list
             * stay distinct.
             */
            @Override
            public List<MetaNodeInfoExternal> getMetaNodes() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMetaNodes, parcel, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(MetaNodeInfoExternal.CREATOR);
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Three strings, then the flag and the optional GearMode body.
             */
            @Override
            public void setGearMode(String deviceId1, String deviceId2, String key, GearMode gearMode)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId1);
                    parcel.writeString(deviceId2);
                    parcel.writeString(key);
                    if (gearMode != null) {
                        parcel.writeInt(1);
                        gearMode.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setGearMode, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * String, optional ConnectAddr, string, then the JoinLnnCallback binder; the stub for
             * code 50 reads in this exact order.
             */
            @Override
            public void connectDevice(String deviceId1, ConnectAddr connectAddr, String deviceId2, JoinLnnCallback callback)
                throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(deviceId1);
                    if (connectAddr != null) {
                        parcel.writeInt(1);
                        connectAddr.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeString(deviceId2);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_connectDevice, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * No argument; returns the int that the stub writes directly.
             */
            @Override
            public int getDeviceCount() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceCount, parcel, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends an int and reads the reply with readFloat, matching the stub's writeFloat.
             */
            @Override
            public float getDeviceScore(int deviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(deviceId);
                    remote.transact(TRANSACTION_getDeviceScore, parcel, reply, 0);
                    reply.readException();
                    float result = reply.readFloat();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the NodeStateCallback binder and returns true for any nonzero reply int.
             */
            @Override
            public boolean hasGearModeListener(NodeStateCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_hasGearModeListener, parcel, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the NodeStateCallback binder under code 54; a null callback is sent as a null
             * binder.
             */
            @Override
            public void setGearModeListener(NodeStateCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setGearModeListener, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * createIntArray returns null when the stub wrote a null array, and an empty array for
             * length 0.
             */
            @Override
            public int[] getDeviceIds() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceIds, parcel, reply, 0);
                    reply.readException();
                    int[] ids = reply.createIntArray();
                    return ids;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Token only; the service's string comes back, possibly null.
             */
            @Override
            public String getServiceVersion() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServiceVersion, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the remote binder, so passing this proxy to another call sends the service's
             * own binder rather than a new one.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Reports the descriptor that this proxy writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Code 53; the reply is an int that the proxy turns into true when it is nonzero.
     */
    boolean hasGearModeListener(NodeStateCallback callback) throws RemoteException;

    /**
     * Code 54; the NodeStateCallback crosses as a binder, and the proxy sends null for a null
     * callback.
     */
    void setGearModeListener(NodeStateCallback callback) throws RemoteException;

    /**
     * Code 52; the only method that returns a float.
     */
    float getDeviceScore(int deviceId) throws RemoteException;

    /**
     * Code 51; no argument, plain int result.
     */
    int getDeviceCount() throws RemoteException;

    /**
     * Code 50; on the wire the ConnectAddr is optional and sits between the two strings.
     */
    void connectDevice(String connectToken, ConnectAddr addr, String payload, JoinLnnCallback callback)
        throws RemoteException;

    /**
     * Code 49; three strings precede the optional GearMode.
     */
    void setGearMode(String deviceId, String serviceName, String mode, GearMode gearMode)
        throws RemoteException;

    /**
     * Code 48; the list may come back null, which is distinct from empty.
     */
    List<MetaNodeInfoExternal> getMetaNodes() throws RemoteException;

    /**
     * Code 47; one string in and no result, but the caller still waits for the status header.
     */
    void removeDevice(String networkId) throws RemoteException;

    /**
     * Code 46; the ConnectAddr is the fourth value and may be null.
     */
    String queryRemoteDevice(String deviceId, String serviceName, String key, ConnectAddr addr, String token)
        throws RemoteException;

    /**
     * Code 45; the callback binder follows the optional ConnectInfo.
     */
    void connectWithInfo(String deviceId, int type, ConnectInfo connectInfo, ConnectCallback2 callback)
        throws RemoteException;

    /**
     * Code 44; string in and string out, with null carried as null.
     */
    String getDeviceAlias(String deviceId) throws RemoteException;

    /**
     * Code 43; same string-in, string-out layout as getDeviceAlias.
     */
    String getDeviceStatus(String deviceId) throws RemoteException;

    /**
     * Code 42; the stub reads the two strings in declaration order.
     */
    String resolveDeviceAddress(String deviceId, String address) throws RemoteException;

    /**
     * Code 41; may return null, signalled by a 0 flag in the reply.
     */
    NodeBasicInfoList getNodeList() throws RemoteException;

    /**
     * Code 40; a null result is sent as a lone 0 flag.
     */
    NodeBasicInfo getNodeInfo(String nodeId) throws RemoteException;

    /**
     * Code 39; no argument and a nullable result.
     */
    NodeBasicInfo getLocalNodeInfo() throws RemoteException;

    /**
     * Code 38; removal counterpart of addStateListener.
     */
    void removeStateListener(DeviceNodeListener listener) throws RemoteException;

    /**
     * Code 37; the boolean reply travels as an int.
     */
    boolean isStateListenerActive(DeviceNodeListener listener) throws RemoteException;

    /**
     * Code 36; registration with no result.
     */
    void addStateListener(DeviceNodeListener listener) throws RemoteException;

    /**
     * Code 35; same request layout as isStateListenerActive.
     */
    boolean hasStateListener(DeviceNodeListener listener) throws RemoteException;

    /**
     * Code 34; the address alone, possibly null.
     */
    void disconnectAddress(ConnectAddr addr) throws RemoteException;

    /**
     * Code 33; the address is written before the string.
     */
    void bindConnectAddress(ConnectAddr addr, String pkgName) throws RemoteException;

    /**
     * Code 32; the long travels as a full 64-bit value.
     */
    void setMonitorWindow(int networkType, long windowMs) throws RemoteException;

    /**
     * Code 30; the ConnectInfo may be null.
     */
    void updateDeviceInfo(String deviceId, ConnectInfo connectInfo) throws RemoteException;

    /**
     * Code 31; the DeviceInfo may be null, and the VerifyCallback is sent last.
     */
    void addDeviceInfo(String deviceId, DeviceInfo deviceInfo, VerifyCallback callback) throws RemoteException;

    /**
     * Code 29; four plain values, with the callback last.
     */
    void startDeviceTask(String deviceId, int taskType, String taskData, ConnectCallback2 callback)
        throws RemoteException;

    /**
     * Code 28; the int comes before the optional DeviceInfo.
     */
    void addDeviceWithCallback(String deviceId, int updateType, DeviceInfo deviceInfo, ConnectCallback2 callback)
        throws RemoteException;

    /**
     * Code 27; id first, then key.
     */
    String getDeviceValue(String deviceId, String key) throws RemoteException;

    /**
     * Code 26; the filter int is passed through unchanged.
     */
    List<BasicInfo> getBasicInfoList(int filter) throws RemoteException;

    /**
     * Code 25; string in, string out.
     */
    String getDeviceSerial(String deviceId) throws RemoteException;

    /**
     * Code 24; typed-list reply, so null and empty stay distinct.
     */
    List<BasicInfo> getAllBasicInfo() throws RemoteException;

    /**
     * Code 23; nullable result behind the presence flag.
     */
    BasicInfo getDeviceBasicInfo(String deviceId) throws RemoteException;

    /**
     * Code 22; no argument and a nullable result.
     */
    BasicInfo getBasicInfo() throws RemoteException;

    /**
     * Code 21; shares its layout with getDeviceDetail and getDeviceProperty.
     */
    String getDeviceConfig(String deviceId) throws RemoteException;

    /**
     * Code 20; nullable list object behind the presence flag.
     */
    DeviceInfoExternalList getConnectedDevices() throws RemoteException;

    /**
     * Code 19; the boolean is sent as 1 or 0.
     */
    int getStatusCode(String deviceId, boolean fullDetail) throws RemoteException;

    /**
     * Code 18; string in, string out.
     */
    String getDeviceDetail(String deviceId) throws RemoteException;

    /**
     * Code 17; string in, string out.
     */
    String getDeviceProperty(String deviceId) throws RemoteException;

    /**
     * Code 16; an int and a full long.
     */
    void setPollInterval(int networkType, long intervalMs) throws RemoteException;

    /**
     * Code 15; boolean reply as an int.
     */
    boolean isDeviceSupported(String deviceId) throws RemoteException;

    /**
     * Code 14; the boolean is sent as 1 or 0 after the string.
     */
    void setDeviceEnabled(String deviceId, boolean enabled) throws RemoteException;

    /**
     * Code 13; raw int reply.
     */
    int getDeviceState(String deviceId) throws RemoteException;

    /**
     * Code 12; removes a listener added through code 11.
     */
    void unregisterMonitorListener(DeviceChangeListener listener) throws RemoteException;

    /**
     * Code 11; kept apart from code 1 although it takes the same listener type.
     */
    void registerMonitorListener(DeviceChangeListener listener) throws RemoteException;

    /**
     * Code 10; single boolean sent as an int.
     */
    void setDebugMode(boolean enabled) throws RemoteException;

    /**
     * Code 9; single boolean sent as an int.
     */
    void setMonitorEnabled(boolean enabled) throws RemoteException;

    /**
     * Code 8; no arguments, but the call waits for the status header.
     */
    void startMonitor() throws RemoteException;

    /**
     * Code 7; no arguments.
     */
    void stopMonitor() throws RemoteException;

    /**
     * Code 6; string, then int.
     */
    void setDeviceTimeout(String deviceId, int connectTimeoutMs) throws RemoteException;

    /**
     * Code 5; nullable result behind the presence flag.
     */
    PeripheralList getPeripherals(String deviceId) throws RemoteException;

    /**
     * Code 4; no argument and a nullable result.
     */
    DeviceInfoExternal getLocalDeviceInfo() throws RemoteException;

    /**
     * Code 3; same reply layout as getConnectedDevices.
     */
    DeviceInfoExternalList getDeviceInfoList() throws RemoteException;

    /**
     * Code 2; removes a listener added through code 1.
     */
    void unregisterDeviceListener(DeviceChangeListener listener) throws RemoteException;

    /**
     * Code 1; a null listener is sent as a null binder.
     */
    void registerDeviceListener(DeviceChangeListener listener) throws RemoteException;

    /**
     * Code 55; a null array comes back as null, an empty one as empty.
     */
    int[] getDeviceIds() throws RemoteException;

    /**
     * Code 56; token only, string reply.
     */
    String getServiceVersion() throws RemoteException;
}
