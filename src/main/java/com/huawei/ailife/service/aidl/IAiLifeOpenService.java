/*
 * Declares a cross-process Binder contract of 61 operations and the classes that carry calls
 * across it. A client turns a binder into this interface with Stub.asInterface. A binder from the
 * same process yields the implementation itself; any other binder is wrapped in Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel in a fixed order, sends it
 * under the method's transaction code and blocks for the reply. Stub.onTransact checks the token,
 * reads the arguments back in the same order, calls the subclass and writes an exception status
 * plus any return value. Default answers every operation without doing anything.
 */
package com.huawei.ailife.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;

import java.util.List;

/**
 * Every operation declares RemoteException because a call may cross a process boundary. Five
 * operations return their result directly in the reply: internalAction, isAuthorized, getMetaData,
 * getAttachInfo and getExtendData. The rest return void, and most of them take a callback or
 * listener binder that the service side receives as a handle to the caller's object. Any later
 * data for the caller can arrive through that object.
 */
public interface IAiLifeOpenService extends IInterface {
    /**
     * Interface token. Every Proxy request begins with it, Stub.onTransact checks it with
     * enforceInterface, and the Stub constructor registers itself under it for
     * queryLocalInterface. Caller and service must hold the identical string, or every call in the
     * user code range fails the token check before any argument is read.
     */
    public static final String DESCRIPTOR = "com.huawei.ailife.service.aidl.IAiLifeOpenService";
    public static final int INTERFACE_VERSION = 14;

    /**
     * Synchronous call that returns an int computed by the service. On the wire the request holds
     * actionType and then the optional Bundle behind a presence flag. The reply holds the
     * exception status followed by the int.
     */
    int internalAction(int actionType, Bundle bundle) throws RemoteException;

    /**
     * The caller blocks until the service answers. The boolean crosses the process as an int,
     * written as 1 for true and 0 for false. The proxy treats any nonzero int as true.
     */
    boolean isAuthorized(Bundle bundle) throws RemoteException;

    /**
     * Registers a listener, sent as a strong binder after the statusServices string and the
     * Bundle. The service side gets a handle to the caller's own listener object, not a copy of
     * it. The reply carries only the exception status.
     */
    void subscribeDeviceEvent(String statusServices, Bundle bundle, IEventListener iEventListener) throws RemoteException;

    /**
     * Sends no selector string, only the Bundle followed by the listener binder. It shares that
     * two-item layout with unsubscribeDeviceServiceEvent, and the transaction code alone tells the
     * service which one was called.
     */
    void unsubscribeEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException;

    /**
     * The reply holds nothing but the exception status, so any device data for the caller has to
     * come back through iCommCallback. modelType travels as a plain int ahead of the Bundle.
     */
    void getDevices(int modelType, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * The request carries modeType, the services list, deviceId, the Bundle and the callback, in
     * that order. A null services list travels as a count of -1 and arrives as null. An empty list
     * arrives as an empty list.
     */
    void getProfileData(int modeType, List<String> services, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Synchronous string lookup. The proxy returns whatever string the service wrote after the
     * status header, and that string may be null.
     */
    String getMetaData(int metaType, String state, Bundle bundle) throws RemoteException;

    /**
     * Three strings go out in parameter order ahead of the Bundle. Swapping two of them at a call
     * site produces no error, because the stub assigns strings purely by position.
     */
    void sendCommand(String locationType, String model, String reportStr, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * The request carries deviceId, then profileId, then the Bundle and the callback binder. The
     * reply carries only the exception status.
     */
    void executeAction(String deviceId, String profileId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * groupIds is sent as a string list. attach, detach and getAttachInfo share this leading list
     * and Bundle. Of the three, only getAttachInfo returns a value in the reply.
     */
    void attach(List<String> groupIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void detach(List<String> groupIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Same request shape as attach without the callback. The answer comes back synchronously as a
     * string, which may be null.
     */
    String getAttachInfo(List<String> groupIds, Bundle bundle) throws RemoteException;

    /**
     * Has no leading string or int. The request is the token, the Bundle flag and payload, and
     * then the callback binder.
     */
    void scanLocalDevice(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Takes no Bundle. The request is just the token, locationType and the callback binder.
     */
    void startDeviceScan(String locationType, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Takes only locationType and no callback. The caller learns of a failure only through an
     * exception rethrown from the reply.
     */
    void stopDeviceScan(String locationType) throws RemoteException;

    /**
     * Sends productId, deviceName and homeId, then the callback, with no Bundle.
     */
    void startDeviceBind(String productId, String deviceName, String homeId, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Has no arguments, so the request consists of the interface token alone.
     */
    void stopDeviceBind() throws RemoteException;

    /**
     * Uses the same three-strings-plus-callback shape as startDeviceBind, but the strings go in
     * the order homeId, productId, deviceId.
     */
    void oneKeyRegisterDevice(String homeId, String productId, String deviceId, ICommCallback iCommCallback) throws RemoteException;

    /**
     * An int type and a String param lead the request. getProfileDataByService uses the identical
     * layout, so only the transaction code, 19 here against 20, separates the two.
     */
    void getDeviceByService(int type, String param, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getProfileDataByService(int type, String param, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getUserSettingData(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getHiLinkDevice(int modelType, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void multiDevsControl(String srcType, String mode, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getHomeInfo(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getRoomInfo(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getHomeSkill(String skillId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getDeviceService(String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getHomeSkillMessage(String homeId, String skillSrcId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getIntents(String skillId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void executeIntent(String homeId, String intentName, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Sends two strings, then blockDevs as a string list, then the Bundle and the callback. A null
     * blockDevs list is written as -1 and reaches the service as null.
     */
    void setBlockDevices(String homeId, String skillSrcId, List<String> blockDevs, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getHistoryProfileData(String deviceId, String srcService, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * No string narrows the subscription here. Only the Bundle and the listener binder are sent.
     */
    void subscribeDeviceServiceEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException;

    void unsubscribeDeviceServiceEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException;

    /**
     * The request carries skillSrcId, then the data string, then the Bundle and callback. Both
     * strings may be null and arrive as null.
     */
    void updateSkillData(String skillSrcId, String data, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * The request carries three strings in the order mac, productId, deviceId, then the Bundle and
     * the callback binder.
     */
    void connectBle(String mac, String productId, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Unlike connectBle it passes no callback, so nothing but an exception status comes back to
     * the caller.
     */
    void disconnectBle(String mac, String productId, String deviceId, Bundle bundle) throws RemoteException;

    /**
     * Returns a string directly in the reply. A null string from the service is carried as null.
     */
    String getExtendData(String deviceId, Bundle bundle) throws RemoteException;

    void getDeviceAlarmState(String homeId, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * deviceIds is a single String, not a list. The listener has its own type,
     * IDeviceAlarmEventListener, and is sent as a strong binder after the Bundle.
     */
    void subscribeAlarmEvent(String homeId, String deviceIds, Bundle bundle, IDeviceAlarmEventListener iDeviceAlarmEventListener) throws RemoteException;

    /**
     * Takes no homeId or device ids, only the Bundle and the alarm listener binder.
     */
    void unsSubscribeAlarmEvent(Bundle bundle, IDeviceAlarmEventListener iDeviceAlarmEventListener) throws RemoteException;

    void getDeviceHistory(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getWeather(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getLocation(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Takes an ILocationListener after homeId and the Bundle. The matching
     * unSubscribeLocationEvent omits homeId.
     */
    void subscribeLocationEvent(String homeId, Bundle bundle, ILocationListener iLocationListener) throws RemoteException;

    void unSubscribeLocationEvent(Bundle bundle, ILocationListener iLocationListener) throws RemoteException;

    void subscribeAuthHomesEvent(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void authHomes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getAuthHomes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void getAuthHomeScenes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void executeAuthHomeScene(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Besides stopDeviceBind this is the shortest request: the token and the callback binder, with
     * no Bundle.
     */
    void getWiseDeviceToken(ICommCallback iCommCallback) throws RemoteException;

    /**
     * Sends homeId and content as strings, then the callback. No Bundle travels with it.
     */
    void getRoomNfcInfo(String homeId, String content, ICommCallback iCommCallback) throws RemoteException;

    void getSubsystem(int modeType, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Takes a string and the listener but no Bundle, unlike subscribeDeviceEvent.
     */
    void subscribeSubsystemEvent(String attachesState, IEventListener iEventListener) throws RemoteException;

    /**
     * Sends only the listener binder after the token.
     */
    void unsubscribeSubsystemEvent(IEventListener iEventListener) throws RemoteException;

    /**
     * channel travels as an int, followed by subsystemId, the Bundle and the callback binder.
     */
    void controlSubsystem(int channel, String subsystemId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Same wire shape as setBlockDevices: two strings, a string list of deviceIds, the Bundle,
     * then the callback.
     */
    void moveDevice(String srcGroupId, String destGroupId, List<String> deviceIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void smartSpeakerCloudRequest(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void smartSpeakerIotHomeRequest(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    void scanLocalSpeakerHost(Bundle bundle, ICommCallback iCommCallback) throws RemoteException;

    /**
     * Helpers that encode a possibly null Parcelable behind a presence flag. This way every Bundle
     * argument, null or not, takes a predictable place in the request.
     */
    public static class _Parcel {
        /**
         * Reads the flag int first. A 0 means the writer had null and nothing further is consumed.
         * Any other value makes the creator read the object from the bytes that follow. For
         * example, the single int 0 yields null, while 1 followed by a written Bundle yields that
         * Bundle.
         */
        static private <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 and then the object, or just 0 for null, which is the exact mirror of
         * readTypedObject. Changing the flag convention on one side alone would misalign every
         * field after it. Every proxy call passes parcelableFlags 0.
         */
        static private <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int parcelableFlags) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    /**
     * Service-side base class. A subclass supplies the 61 operations, and this class turns
     * incoming transactions into calls on them. Because it is a Binder, an instance can be handed
     * to other processes, and its onTransact then runs for each request they send.
     */
    public static abstract class Stub extends Binder implements IAiLifeOpenService {
        /**
         * Transaction codes, one per operation, numbered 1 to 61 in the order the methods are
         * declared; getDevices, the fifth method, uses 5. Proxy sends these numbers and onTransact
         * switches on them. Each number must therefore stay unique and identical on both ends of a
         * connection, and a new operation needs a number not yet taken.
         */
        static final int TRANSACTION_attach = 10;
        static final int TRANSACTION_authHomes = 48;
        static final int TRANSACTION_connectBle = 36;
        static final int TRANSACTION_controlSubsystem = 57;
        static final int TRANSACTION_detach = 11;
        static final int TRANSACTION_disconnectBle = 37;
        static final int TRANSACTION_executeAction = 9;
        static final int TRANSACTION_executeAuthHomeScene = 51;
        static final int TRANSACTION_executeIntent = 30;
        static final int TRANSACTION_getAttachInfo = 12;
        static final int TRANSACTION_getAuthHomeScenes = 50;
        static final int TRANSACTION_getAuthHomes = 49;
        static final int TRANSACTION_getDeviceAlarmState = 39;
        static final int TRANSACTION_getDeviceByService = 19;
        static final int TRANSACTION_getDeviceHistory = 42;
        static final int TRANSACTION_getDeviceService = 27;
        static final int TRANSACTION_getDevices = 5;
        static final int TRANSACTION_getExtendData = 38;
        static final int TRANSACTION_getHiLinkDevice = 22;
        static final int TRANSACTION_getHistoryProfileData = 32;
        static final int TRANSACTION_getHomeInfo = 24;
        static final int TRANSACTION_getHomeSkill = 26;
        static final int TRANSACTION_getHomeSkillMessage = 28;
        static final int TRANSACTION_getIntents = 29;
        static final int TRANSACTION_getLocation = 44;
        static final int TRANSACTION_getMetaData = 7;
        static final int TRANSACTION_getProfileData = 6;
        static final int TRANSACTION_getProfileDataByService = 20;
        static final int TRANSACTION_getRoomInfo = 25;
        static final int TRANSACTION_getRoomNfcInfo = 53;
        static final int TRANSACTION_getSubsystem = 54;
        static final int TRANSACTION_getUserSettingData = 21;
        static final int TRANSACTION_getWeather = 43;
        static final int TRANSACTION_getWiseDeviceToken = 52;
        static final int TRANSACTION_internalAction = 1;
        static final int TRANSACTION_isAuthorized = 2;
        static final int TRANSACTION_moveDevice = 58;
        static final int TRANSACTION_multiDevsControl = 23;
        static final int TRANSACTION_oneKeyRegisterDevice = 18;
        static final int TRANSACTION_scanLocalDevice = 13;
        static final int TRANSACTION_scanLocalSpeakerHost = 61;
        static final int TRANSACTION_sendCommand = 8;
        static final int TRANSACTION_setBlockDevices = 31;
        static final int TRANSACTION_smartSpeakerCloudRequest = 59;
        static final int TRANSACTION_smartSpeakerIotHomeRequest = 60;
        static final int TRANSACTION_startDeviceBind = 16;
        static final int TRANSACTION_startDeviceScan = 14;
        static final int TRANSACTION_stopDeviceBind = 17;
        static final int TRANSACTION_stopDeviceScan = 15;
        static final int TRANSACTION_subscribeAlarmEvent = 40;
        static final int TRANSACTION_subscribeAuthHomesEvent = 47;
        static final int TRANSACTION_subscribeDeviceEvent = 3;
        static final int TRANSACTION_subscribeDeviceServiceEvent = 33;
        static final int TRANSACTION_subscribeLocationEvent = 45;
        static final int TRANSACTION_subscribeSubsystemEvent = 55;
        static final int TRANSACTION_unSubscribeLocationEvent = 46;
        static final int TRANSACTION_unsSubscribeAlarmEvent = 41;
        static final int TRANSACTION_unsubscribeDeviceServiceEvent = 34;
        static final int TRANSACTION_unsubscribeEvent = 4;
        static final int TRANSACTION_unsubscribeSubsystemEvent = 56;
        static final int TRANSACTION_updateSkillData = 35;

        /**
         * attachInterface records this object and the descriptor on the binder. That record is
         * what lets queryLocalInterface in asInterface return this very object to callers in the
         * same process.
         */
        public Stub() {
            attachInterface(this, IAiLifeOpenService.DESCRIPTOR);
        }

        /**
         * Converts a raw binder, such as one received over a service connection, into this
         * interface type.
         */
        public static IAiLifeOpenService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR when the binder is
            // a local Stub. For a binder from another process it returns null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IAiLifeOpenService.DESCRIPTOR);
            // Anything that is not a local implementation is wrapped, so every call on the result
            // is marshalled through transact.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAiLifeOpenService)) {
                return new Proxy(iBinder);
            }
            // In the same-process case the caller gets the implementation itself. Its calls go
            // straight to it with the same argument objects and no Parcel in between.
            return (IAiLifeOpenService) queryLocalInterface;
        }

        /**
         * The Stub is its own binder. Writing it with writeStrongInterface, or returning it from a
         * service, therefore hands out this object.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * code is the transaction code, data the request, reply the reply and flags the call flags,
         * which this method does not read. Returning true tells Binder the code was handled and
         * the reply should go back. When the call comes from another process, this runs on a
         * binder pool thread, so implementations can be entered by several calls at once.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 form the user transaction range, and every request in it starts
            // with the token. enforceInterface reads and checks that token, and a mismatch throws
            // before any argument is read. System codes above the range, such as
            // IBinder.INTERFACE_TRANSACTION, arrive without a token and skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IAiLifeOpenService.DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION asks which interface this binder implements. It skips the
            // switch and is answered with the descriptor at the end.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    // Arguments are read inside the call's argument list, and Java evaluates
                    // arguments left to right, so the reads happen in the order the proxy wrote
                    // them: the int, then the Bundle flag and payload. Reordering parameters in
                    // this case without changing the proxy would misread the Parcel.
                    case TRANSACTION_internalAction:
                        int internalAction = internalAction(data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        // The exception header goes first. The proxy calls readException before
                        // readInt, so the int must come after the header.
                        reply.writeNoException();
                        reply.writeInt(internalAction);
                        return true;
                    case TRANSACTION_isAuthorized:
                        // Only the Bundle is read. The boolean result is written as 1 or 0 after
                        // the status header.
                        boolean isAuthorized = isAuthorized(_Parcel.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(isAuthorized ? 1 : 0);
                        return true;
                    // Reads statusServices, the Bundle and the listener binder. It then breaks to
                    // the shared no-exception reply below; void cases write nothing else.
                    case TRANSACTION_subscribeDeviceEvent:
                        subscribeDeviceEvent(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), IEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_unsubscribeEvent:
                        // The Bundle comes before the listener here, matching the proxy's write
                        // order for unsubscribeEvent.
                        unsubscribeEvent(_Parcel.readTypedObject(data, Bundle.CREATOR), IEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Example: a proxy call getDevices(3, null, cb) arrives as int 3, flag 0 and
                    // the binder of cb. modelType is therefore 3 and the Bundle argument is null.
                    case TRANSACTION_getDevices:
                        getDevices(data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // createStringArrayList reads a count and then that many strings, and returns
                    // null for a count of -1. A null services list from the caller therefore stays
                    // null here.
                    case TRANSACTION_getProfileData:
                        getProfileData(data.readInt(), data.createStringArrayList(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Value-returning case. It writes its own status and string and returns at
                    // once, rather than breaking to the shared reply code.
                    case TRANSACTION_getMetaData:
                        String metaData = getMetaData(data.readInt(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        reply.writeString(metaData);
                        return true;
                    // Three strings are read in a row, and their position alone maps them to
                    // locationType, model and reportStr.
                    case TRANSACTION_sendCommand:
                        sendCommand(data.readString(), data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_executeAction:
                        executeAction(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // attach and detach read the same layout and differ only in the code that
                    // selected them.
                    case TRANSACTION_attach:
                        attach(data.createStringArrayList(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_detach:
                        detach(data.createStringArrayList(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // The string result goes after the status header. A null return travels as a
                    // null string.
                    case TRANSACTION_getAttachInfo:
                        String attachInfo = getAttachInfo(data.createStringArrayList(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        reply.writeString(attachInfo);
                        return true;
                    case TRANSACTION_scanLocalDevice:
                        scanLocalDevice(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // No Bundle here: after locationType, the next item is the callback binder.
                    case TRANSACTION_startDeviceScan:
                        startDeviceScan(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Only one string is read. The void result still gets the shared no-exception
                    // header.
                    case TRANSACTION_stopDeviceScan:
                        stopDeviceScan(data.readString());
                        break;
                    case TRANSACTION_startDeviceBind:
                        startDeviceBind(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Nothing is read beyond the token already checked above.
                    case TRANSACTION_stopDeviceBind:
                        stopDeviceBind();
                        break;
                    case TRANSACTION_oneKeyRegisterDevice:
                        oneKeyRegisterDevice(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Same layout as getProfileDataByService just below: int, string, Bundle,
                    // callback.
                    case TRANSACTION_getDeviceByService:
                        getDeviceByService(data.readInt(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getProfileDataByService:
                        getProfileDataByService(data.readInt(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getUserSettingData:
                        getUserSettingData(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getHiLinkDevice:
                        getHiLinkDevice(data.readInt(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_multiDevsControl:
                        multiDevsControl(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getHomeInfo:
                        getHomeInfo(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getRoomInfo:
                        getRoomInfo(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getHomeSkill:
                        getHomeSkill(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getDeviceService:
                        getDeviceService(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getHomeSkillMessage:
                        getHomeSkillMessage(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getIntents:
                        getIntents(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_executeIntent:
                        executeIntent(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Reads two strings, a string list, the Bundle and the callback, matching the
                    // proxy's writes one for one.
                    case TRANSACTION_setBlockDevices:
                        setBlockDevices(data.readString(), data.readString(), data.createStringArrayList(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getHistoryProfileData:
                        getHistoryProfileData(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_subscribeDeviceServiceEvent:
                        subscribeDeviceServiceEvent(_Parcel.readTypedObject(data, Bundle.CREATOR), IEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_unsubscribeDeviceServiceEvent:
                        unsubscribeDeviceServiceEvent(_Parcel.readTypedObject(data, Bundle.CREATOR), IEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // The second string read here becomes the data parameter and is passed on
                    // unchanged.
                    case TRANSACTION_updateSkillData:
                        updateSkillData(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_connectBle:
                        connectBle(data.readString(), data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Reads three strings and the Bundle, with no callback binder after them.
                    case TRANSACTION_disconnectBle:
                        disconnectBle(data.readString(), data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    // This is the last of the three string-returning cases. It returns directly,
                    // like getMetaData and getAttachInfo.
                    case TRANSACTION_getExtendData:
                        String extendData = getExtendData(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        reply.writeString(extendData);
                        return true;
                    case TRANSACTION_getDeviceAlarmState:
                        getDeviceAlarmState(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // The listener binder is wrapped as IDeviceAlarmEventListener, the type the
                    // proxy sent for this code.
                    case TRANSACTION_subscribeAlarmEvent:
                        subscribeAlarmEvent(data.readString(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), IDeviceAlarmEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_unsSubscribeAlarmEvent:
                        unsSubscribeAlarmEvent(_Parcel.readTypedObject(data, Bundle.CREATOR), IDeviceAlarmEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getDeviceHistory:
                        getDeviceHistory(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getWeather:
                        getWeather(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getLocation:
                        getLocation(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // The location cases wrap their binder as ILocationListener.
                    case TRANSACTION_subscribeLocationEvent:
                        subscribeLocationEvent(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ILocationListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_unSubscribeLocationEvent:
                        unSubscribeLocationEvent(_Parcel.readTypedObject(data, Bundle.CREATOR), ILocationListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_subscribeAuthHomesEvent:
                        subscribeAuthHomesEvent(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_authHomes:
                        authHomes(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getAuthHomes:
                        getAuthHomes(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getAuthHomeScenes:
                        getAuthHomeScenes(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_executeAuthHomeScene:
                        executeAuthHomeScene(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // After the token, the request holds only the callback binder.
                    case TRANSACTION_getWiseDeviceToken:
                        getWiseDeviceToken(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getRoomNfcInfo:
                        getRoomNfcInfo(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_getSubsystem:
                        getSubsystem(data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // The subsystem event cases take no Bundle, and the unsubscribe case reads
                    // just the listener.
                    case TRANSACTION_subscribeSubsystemEvent:
                        subscribeSubsystemEvent(data.readString(), IEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_unsubscribeSubsystemEvent:
                        unsubscribeSubsystemEvent(IEventListener.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_controlSubsystem:
                        controlSubsystem(data.readInt(), data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Reads srcGroupId, destGroupId, the list of device ids, the Bundle and the
                    // callback.
                    case TRANSACTION_moveDevice:
                        moveDevice(data.readString(), data.readString(), data.createStringArrayList(), _Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_smartSpeakerCloudRequest:
                        smartSpeakerCloudRequest(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_smartSpeakerIotHomeRequest:
                        smartSpeakerIotHomeRequest(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    case TRANSACTION_scanLocalSpeakerHost:
                        scanLocalSpeakerHost(_Parcel.readTypedObject(data, Bundle.CREATOR), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                        break;
                    // Codes not listed above go to Binder.onTransact. It handles its own system
                    // codes and returns false for the rest, which marks the code as not handled.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
                // Shared tail for every void case. The proxy's readException consumes this header
                // and finds no exception.
                reply.writeNoException();
                return true;
            }
            // Answers INTERFACE_TRANSACTION with the descriptor string, written alone without an
            // exception header.
            reply.writeString(IAiLifeOpenService.DESCRIPTOR);
            return true;
        }

        /**
         * Client-side implementation that forwards each call through mRemote.transact. Every
         * method follows one pattern: obtain request and reply Parcels, write the token and
         * arguments, and transact with flags 0. It then rethrows any remote exception through
         * readException, reads the return value if there is one, and recycles both Parcels in
         * finally.
         */
        public static class Proxy implements IAiLifeOpenService {
            /**
             * Binder of the remote Stub. It is set once at construction and used for every
             * transaction.
             */
            private IBinder mRemote;

            /**
             * Stores the binder as given without querying its descriptor. The token check happens
             * on the service side, once per call.
             */
            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped binder. Passing this proxy on to another process therefore sends
             * the original remote object rather than a new one.
             */
            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answered locally from the constant with no transaction. This method is not part of
             * the interface, so only code holding a Proxy reference can call it.
             */
            public String getInterfaceDescriptor() {
                return IAiLifeOpenService.DESCRIPTOR;
            }

            /**
             * Request layout: token, actionType, then the Bundle flag and payload. Flags 0 make
             * the call synchronous, so the calling thread waits until the service's onTransact
             * finishes. A dead remote process surfaces as a RemoteException from transact.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public int internalAction(int actionType, Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(actionType);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    this.mRemote.transact(TRANSACTION_internalAction, request, reply, 0);
                    // Rethrows an exception that the service side recorded in the reply. Otherwise
                    // it consumes the no-exception header, so the next read lands on the result.
                    reply.readException();
                    // The int is read before finally recycles the reply, so returning it here does
                    // not touch a recycled Parcel.
                    return reply.readInt();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    // Neither may be used after recycle.
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends only the token and the Bundle, and waits for the boolean answer.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public boolean isAuthorized(Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    this.mRemote.transact(TRANSACTION_isAuthorized, request, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true. The stub writes 1 or 0, so true comes back as
                    // 1.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * writeStrongInterface writes the listener's binder, or a null binder when
             * iEventListener is null, after the string and the Bundle.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void subscribeDeviceEvent(String statusServices, Bundle bundle, IEventListener iEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(statusServices);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iEventListener);
                    this.mRemote.transact(TRANSACTION_subscribeDeviceEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes the Bundle before the listener, the order the stub's unsubscribeEvent case
             * reads.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void unsubscribeEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iEventListener);
                    this.mRemote.transact(TRANSACTION_unsubscribeEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The reply is read only for its exception status. The method returns once the
             * service's getDevices implementation returns, and nothing here waits for
             * iCommCallback to be called.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getDevices(int modelType, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(modelType);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getDevices, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * services goes through writeStringList, which writes the element count and then each
             * string, or -1 for null. The stub's createStringArrayList undoes exactly this; for
             * example, a list of a and b is written as 2, a, b.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getProfileData(int modeType, List<String> services, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(modeType);
                    request.writeStringList(services);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getProfileData, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Like internalAction, it reads a result after the status header. A null string from
             * the service comes back as null.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public String getMetaData(int metaType, String state, Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(metaType);
                    request.writeString(state);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    this.mRemote.transact(TRANSACTION_getMetaData, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The three strings must keep this order, because the stub assigns them by position
             * only.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void sendCommand(String locationType, String model, String reportStr, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(locationType);
                    request.writeString(model);
                    request.writeString(reportStr);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_sendCommand, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes deviceId and then profileId, followed by the Bundle and the callback.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void executeAction(String deviceId, String profileId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(deviceId);
                    request.writeString(profileId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_executeAction, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * groupIds goes first, as a string list. detach below writes the identical request
             * under code 11 instead of 10.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void attach(List<String> groupIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeStringList(groupIds);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_attach, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void detach(List<String> groupIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeStringList(groupIds);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_detach, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Same request shape as attach minus the callback. The answer comes back as a string
             * in the reply instead.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public String getAttachInfo(List<String> groupIds, Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeStringList(groupIds);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    this.mRemote.transact(TRANSACTION_getAttachInfo, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The request has no leading string or int: token, Bundle, callback.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void scanLocalDevice(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_scanLocalDevice, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * No Bundle is written, matching the stub, which reads the callback right after
             * locationType.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void startDeviceScan(String locationType, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(locationType);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_startDeviceScan, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Only locationType is sent. The call still waits for the reply, so a remote exception
             * reaches the caller.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void stopDeviceScan(String locationType) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(locationType);
                    this.mRemote.transact(TRANSACTION_stopDeviceScan, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes productId first, then deviceName and homeId. oneKeyRegisterDevice below
             * starts with homeId instead.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void startDeviceBind(String productId, String deviceName, String homeId, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(productId);
                    request.writeString(deviceName);
                    request.writeString(homeId);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_startDeviceBind, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * This is the smallest request in the interface: just the token. Even so, the call
             * blocks until the service returns.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void stopDeviceBind() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_stopDeviceBind, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes homeId, productId and deviceId in that order, which differs from
             * startDeviceBind's productId-first order.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void oneKeyRegisterDevice(String homeId, String productId, String deviceId, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(productId);
                    request.writeString(deviceId);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_oneKeyRegisterDevice, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The layout is shared with getProfileDataByService, and only the transaction code, 19
             * against 20, separates them.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getDeviceByService(int type, String param, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(type);
                    request.writeString(param);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getDeviceByService, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getProfileDataByService(int type, String param, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(type);
                    request.writeString(param);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getProfileDataByService, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Token, Bundle and callback only. The same three-item layout serves several other
             * operations, each with its own transaction code.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getUserSettingData(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getUserSettingData, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * modelType goes as an int ahead of deviceId, the same int-then-string start used by
             * getDeviceByService.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getHiLinkDevice(int modelType, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(modelType);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getHiLinkDevice, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * srcType and mode are both plain strings and are assigned on the service side by
             * position.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void multiDevsControl(String srcType, String mode, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(srcType);
                    request.writeString(mode);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_multiDevsControl, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends the Bundle and callback with no home identifier. getRoomInfo below adds homeId
             * in front.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getHomeInfo(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getHomeInfo, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getRoomInfo(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getRoomInfo, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getHomeSkill(String skillId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(skillId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getHomeSkill, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getDeviceService(String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getDeviceService, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getHomeSkillMessage(String homeId, String skillSrcId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(skillSrcId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getHomeSkillMessage, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getIntents(String skillId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(skillId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getIntents, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void executeIntent(String homeId, String intentName, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(intentName);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_executeIntent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * blockDevs follows the two strings. A null list is sent as -1, and the stub receives
             * null.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void setBlockDevices(String homeId, String skillSrcId, List<String> blockDevs, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(skillSrcId);
                    request.writeStringList(blockDevs);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_setBlockDevices, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes deviceId then srcService, then the Bundle and callback, the order the stub's
             * getHistoryProfileData case reads.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getHistoryProfileData(String deviceId, String srcService, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(deviceId);
                    request.writeString(srcService);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getHistoryProfileData, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends the Bundle and listener only, with no selector string, unlike
             * subscribeDeviceEvent.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void subscribeDeviceServiceEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iEventListener);
                    this.mRemote.transact(TRANSACTION_subscribeDeviceServiceEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void unsubscribeDeviceServiceEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iEventListener);
                    this.mRemote.transact(TRANSACTION_unsubscribeDeviceServiceEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void updateSkillData(String skillSrcId, String data, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(skillSrcId);
                    request.writeString(data);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_updateSkillData, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes mac, productId, deviceId, the Bundle and then the callback binder.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void connectBle(String mac, String productId, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(mac);
                    request.writeString(productId);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_connectBle, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Has the same leading fields as connectBle but no callback, so the request ends after
             * the Bundle.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void disconnectBle(String mac, String productId, String deviceId, Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(mac);
                    request.writeString(productId);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    this.mRemote.transact(TRANSACTION_disconnectBle, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Reads the string result after the status header. This is the last of the operations
             * that return a value directly.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public String getExtendData(String deviceId, Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    this.mRemote.transact(TRANSACTION_getExtendData, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getDeviceAlarmState(String homeId, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(deviceId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getDeviceAlarmState, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The listener is written as a strong binder of type IDeviceAlarmEventListener, after
             * homeId, deviceIds and the Bundle.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void subscribeAlarmEvent(String homeId, String deviceIds, Bundle bundle, IDeviceAlarmEventListener iDeviceAlarmEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(deviceIds);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iDeviceAlarmEventListener);
                    this.mRemote.transact(TRANSACTION_subscribeAlarmEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes the Bundle and the alarm listener binder, matching the stub's
             * unsSubscribeAlarmEvent case.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void unsSubscribeAlarmEvent(Bundle bundle, IDeviceAlarmEventListener iDeviceAlarmEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iDeviceAlarmEventListener);
                    this.mRemote.transact(TRANSACTION_unsSubscribeAlarmEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getDeviceHistory(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getDeviceHistory, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getWeather(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getWeather, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getLocation(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(TRANSACTION_getLocation, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * From this method on, codes are named as Stub.TRANSACTION_ constants. These are the
             * same values the methods above reference without the class prefix.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void subscribeLocationEvent(String homeId, Bundle bundle, ILocationListener iLocationListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iLocationListener);
                    this.mRemote.transact(Stub.TRANSACTION_subscribeLocationEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void unSubscribeLocationEvent(Bundle bundle, ILocationListener iLocationListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iLocationListener);
                    this.mRemote.transact(Stub.TRANSACTION_unSubscribeLocationEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends an ICommCallback rather than a listener type for this subscription, after the
             * Bundle.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void subscribeAuthHomesEvent(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_subscribeAuthHomesEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void authHomes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_authHomes, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getAuthHomes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_getAuthHomes, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getAuthHomeScenes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_getAuthHomeScenes, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void executeAuthHomeScene(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_executeAuthHomeScene, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The request holds the token and the callback binder only. No Bundle is written.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getWiseDeviceToken(ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_getWiseDeviceToken, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * homeId and content travel as strings before the callback, with no Bundle.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getRoomNfcInfo(String homeId, String content, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(homeId);
                    request.writeString(content);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_getRoomNfcInfo, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void getSubsystem(int modeType, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(modeType);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_getSubsystem, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes attachesState and then the listener binder, with no Bundle.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void subscribeSubsystemEvent(String attachesState, IEventListener iEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(attachesState);
                    request.writeStrongInterface(iEventListener);
                    this.mRemote.transact(Stub.TRANSACTION_subscribeSubsystemEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Only the listener binder follows the token.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void unsubscribeSubsystemEvent(IEventListener iEventListener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeStrongInterface(iEventListener);
                    this.mRemote.transact(Stub.TRANSACTION_unsubscribeSubsystemEvent, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * channel is written as an int before subsystemId, the Bundle and the callback.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void controlSubsystem(int channel, String subsystemId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeInt(channel);
                    request.writeString(subsystemId);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_controlSubsystem, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes srcGroupId, destGroupId, the deviceIds list, the Bundle and the callback. A
             * null list is sent as -1.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void moveDevice(String srcGroupId, String destGroupId, List<String> deviceIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    request.writeString(srcGroupId);
                    request.writeString(destGroupId);
                    request.writeStringList(deviceIds);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_moveDevice, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void smartSpeakerCloudRequest(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_smartSpeakerCloudRequest, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void smartSpeakerIotHomeRequest(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_smartSpeakerIotHomeRequest, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Last operation, code 61. The request is the token, the Bundle and the callback
             * binder.
             */
            @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
            public void scanLocalSpeakerHost(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(IAiLifeOpenService.DESCRIPTOR);
                    _Parcel.writeTypedObject(request, bundle, 0);
                    request.writeStrongInterface(iCommCallback);
                    this.mRemote.transact(Stub.TRANSACTION_scanLocalSpeakerHost, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }

    /**
     * Implementation in which every operation does nothing: value methods return 0, false or null,
     * and asBinder returns null. Because it has no binder, it cannot be handed to another process
     * through writeStrongInterface. It works only as a plain in-process object.
     */
    public static class Default implements IAiLifeOpenService {
        /**
         * No binder backs this object, so writing it with writeStrongInterface puts a null binder
         * in the Parcel.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        /**
         * Returns 0 without contacting any service. Callers cannot tell this apart from a real
         * result of 0.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public int internalAction(int actionType, Bundle bundle) throws RemoteException {
            return 0;
        }

        /**
         * Always reports false, whatever the Bundle holds.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public boolean isAuthorized(Bundle bundle) throws RemoteException {
            return false;
        }

        /**
         * Subscribing here stores nothing, so this object never sends an event to the listener.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void subscribeDeviceEvent(String statusServices, Bundle bundle, IEventListener iEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void unsubscribeEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException {
        }

        /**
         * Never calls iCommCallback, so a caller that waits for the callback gets no call from
         * this object.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getDevices(int modelType, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getProfileData(int modeType, List<String> services, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        /**
         * Returns null, the same value a remote service may return, so callers meet null on either
         * path.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public String getMetaData(int metaType, String state, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void sendCommand(String locationType, String model, String reportStr, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void executeAction(String deviceId, String profileId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void attach(List<String> groupIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void detach(List<String> groupIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        /**
         * Returns null for any groupIds, including null or empty lists.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public String getAttachInfo(List<String> groupIds, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void scanLocalDevice(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void startDeviceScan(String locationType, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void stopDeviceScan(String locationType) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void startDeviceBind(String productId, String deviceName, String homeId, ICommCallback iCommCallback) throws RemoteException {
        }

        /**
         * Nothing to stop, and no exception is thrown.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void stopDeviceBind() throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void oneKeyRegisterDevice(String homeId, String productId, String deviceId, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getDeviceByService(int type, String param, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getProfileDataByService(int type, String param, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getUserSettingData(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getHiLinkDevice(int modelType, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void multiDevsControl(String srcType, String mode, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getHomeInfo(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getRoomInfo(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getHomeSkill(String skillId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getDeviceService(String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getHomeSkillMessage(String homeId, String skillSrcId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getIntents(String skillId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void executeIntent(String homeId, String intentName, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void setBlockDevices(String homeId, String skillSrcId, List<String> blockDevs, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getHistoryProfileData(String deviceId, String srcService, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void subscribeDeviceServiceEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void unsubscribeDeviceServiceEvent(Bundle bundle, IEventListener iEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void updateSkillData(String skillSrcId, String data, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void connectBle(String mac, String productId, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void disconnectBle(String mac, String productId, String deviceId, Bundle bundle) throws RemoteException {
        }

        /**
         * Returns null for every deviceId.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public String getExtendData(String deviceId, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getDeviceAlarmState(String homeId, String deviceId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void subscribeAlarmEvent(String homeId, String deviceIds, Bundle bundle, IDeviceAlarmEventListener iDeviceAlarmEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void unsSubscribeAlarmEvent(Bundle bundle, IDeviceAlarmEventListener iDeviceAlarmEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getDeviceHistory(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getWeather(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getLocation(String homeId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void subscribeLocationEvent(String homeId, Bundle bundle, ILocationListener iLocationListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void unSubscribeLocationEvent(Bundle bundle, ILocationListener iLocationListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void subscribeAuthHomesEvent(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void authHomes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getAuthHomes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getAuthHomeScenes(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void executeAuthHomeScene(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getWiseDeviceToken(ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getRoomNfcInfo(String homeId, String content, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void getSubsystem(int modeType, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void subscribeSubsystemEvent(String attachesState, IEventListener iEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void unsubscribeSubsystemEvent(IEventListener iEventListener) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void controlSubsystem(int channel, String subsystemId, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void moveDevice(String srcGroupId, String destGroupId, List<String> deviceIds, Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void smartSpeakerCloudRequest(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void smartSpeakerIotHomeRequest(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }

        /**
         * Like every other void operation here it returns at once. The callback is never called.
         */
        @Override // com.huawei.ailife.service.aidl.IAiLifeOpenService
        public void scanLocalSpeakerHost(Bundle bundle, ICommCallback iCommCallback) throws RemoteException {
        }
    }
}
