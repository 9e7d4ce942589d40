/*
 * Defines a Binder contract of 48 remote calls that move profile objects, callback binders, string
 * lists and Bundles between processes, together with both ends of its transport. A caller gets an
 * IProfileServiceCall from IProfileServiceCallStub.asInterface. In the service's own process that
 * is the service object itself; elsewhere it is an IProfileServiceCallProxy, which writes the
 * interface token and the arguments into a Parcel, sends them under the method's transaction code
 * and decodes the reply. On the service side, IProfileServiceCallStub.onTransact checks the token,
 * reads the arguments in the same order the proxy wrote them, calls the matching abstract method
 * and writes the result back. A process-wide default implementation, set once through
 * setDefaultImpl, is used by proxy methods only when transact returns false;
 * IProfileServiceCallDefaultImpl answers every call with null, false or 0.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.profile.container.ObjectContainer;
import com.huawei.profile.profile.DeviceProfile;
import com.huawei.profile.profile.DeviceProfileEx;
import com.huawei.profile.profile.ServiceCharacteristicProfile;
import com.huawei.profile.profile.ServiceProfile;
import com.huawei.profile.profile.StreamData;
import com.huawei.profile.profile.SyncMode;
import com.huawei.profile.subscription.deviceinfo.SubscribeInfo;
import com.huawei.profile.subscription.event.EventInfo;

import java.util.List;

/**
 * Through the proxy, each method is one synchronous remote call, and RemoteException reports a
 * failure in the Binder transport. An implementation found in the same process through asInterface
 * is called as plain Java, with no Parcel involved.
 */
public interface IProfileServiceCall extends IInterface {
    /**
     * Travels under code 37 in this order: two strings, the boolean z as an int (1 or 0), i, then
     * a presence int and the Bundle. The result Bundle comes back behind its own presence int, so
     * a null result survives the round trip.
     */
    Bundle queryDeviceBundle(String str, String str2, boolean z, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 45. It carries str, z as an int, i, then the Bundle behind a presence int. A null
     * ObjectContainer result is returned as a single 0 marker instead of a body.
     */
    ObjectContainer fetchObjectContainer(String str, boolean z, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 18. The SyncMode and the Bundle each travel behind their own presence int. The
     * IModeCallback goes as a binder between them, so a callback object living in the caller's
     * process can be invoked later by the service.
     */
    boolean syncProfileWithCallback(String str, String str2, SyncMode syncMode, IModeCallback iModeCallback, Bundle bundle) throws RemoteException;

    /**
     * Code 44. StreamData is sent behind a presence int and IStreamCallback as a strong binder, or
     * a null binder when the callback is null. The boolean result returns as an int.
     */
    boolean pushStreamData(String str, StreamData streamData, IStreamCallback iStreamCallback) throws RemoteException;

    /**
     * Code 29. getExtraBundle (33) and getBundleById (32) have exactly the same argument and reply
     * layout: string, int, optional Bundle, optional Bundle back. Passing the wrong constant would
     * therefore reach another method without any decoding error.
     */
    Bundle getStatusBundle(String str, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 46. Two optional parcelables follow the string, each with its own presence int: the
     * DeviceProfile first, then the Bundle. The stub reads them in that same order.
     */
    boolean reportDeviceProfile(String str, DeviceProfile deviceProfile, Bundle bundle) throws RemoteException;

    /**
     * Code 4. This is the shortest ObjectContainer query: a string, z as an int and i, with no
     * Bundle. The reply carries a presence int before the container.
     */
    ObjectContainer queryContainer(String str, boolean z, int i) throws RemoteException;

    /**
     * Code 33. Its layout matches getStatusBundle, so only the transaction code tells the two
     * calls apart on the wire.
     */
    Bundle getExtraBundle(String str, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 27. It sends a string and z as 1 or 0. The stub turns any non-zero int back into true,
     * and the boolean reply is decoded the same way.
     */
    boolean setEnabledFlag(String str, boolean z) throws RemoteException;

    /**
     * Code 17. The two string lists are written with writeStringList and rebuilt with
     * createStringArrayList, so element order is kept and each list needs no separate presence
     * marker.
     */
    DeviceProfileEx getDeviceProfileEx(String str, List<String> list, List<String> list2) throws RemoteException;

    /**
     * Code 15. Order on the wire: str, z as an int, str2, then the IDeviceCallback as a binder.
     * The reply is a single int read as a boolean.
     */
    boolean subscribeWithListener(String str, boolean z, String str2, IDeviceCallback iDeviceCallback) throws RemoteException;

    /**
     * Code 48, the highest transaction number. Three strings, then the
     * ServiceCharacteristicProfile and the Bundle, each behind a presence int.
     */
    boolean updateServiceCharacteristic(String str, String str2, String str3, ServiceCharacteristicProfile serviceCharacteristicProfile, Bundle bundle) throws RemoteException;

    /**
     * Code 35. Its list element type is the imported SubscribeInfo, not the fully qualified
     * SubscribeInfo used by unsubscribeEvents and querySubscriptions. Each side decodes with that
     * class's CREATOR, so the two types cannot be swapped.
     */
    Bundle subscribeEvents(String str, List<SubscribeInfo> list, ComponentName componentName, Bundle bundle) throws RemoteException;

    /**
     * Code 14. Only the interface token is sent, and the reply is a bare int. A 0 from the default
     * implementation looks the same as a real 0 from the service.
     */
    int getVersion() throws RemoteException;

    /**
     * Code 5. Same layout as queryObjectContainer (6) and queryObjectContainerWithFlag (7): two
     * strings, z as an int, i, and an ObjectContainer with a presence int in the reply.
     */
    ObjectContainer queryContainerByName(String str, String str2, boolean z, int i) throws RemoteException;

    /**
     * Code 23. The list holds the fully qualified SubscribeInfo and is written with
     * writeTypedList. The Bundle argument and the Bundle result each travel behind a presence int.
     */
    Bundle unsubscribeEvents(String str, List<com.huawei.profile.profile.SubscribeInfo> list, Bundle bundle) throws RemoteException;

    /**
     * Code 22. Same layout as unsubscribeEvents, the same SubscribeInfo class included, so only
     * the code separates them.
     */
    Bundle querySubscriptions(String str, List<com.huawei.profile.profile.SubscribeInfo> list, Bundle bundle) throws RemoteException;

    /**
     * Code 28. A typed list of DeviceProfile, then i, then an optional Bundle. queryProfileBundles
     * (40) uses the identical layout.
     */
    Bundle reportProfiles(String str, List<DeviceProfile> list, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 21. Three strings are sent and the result comes back as an int read as a boolean.
     */
    boolean checkPermission(String str, String str2, String str3) throws RemoteException;

    /**
     * Code 2. Two strings, then the ServiceProfile behind a presence int; the reply is a boolean
     * int.
     */
    boolean registerService(String str, String str2, ServiceProfile serviceProfile) throws RemoteException;

    /**
     * Code 26. str, z as an int, str2, the ISyncCallback binder, then an optional Bundle.
     * startSync passes the same callback type under code 16.
     */
    boolean registerSyncCallback(String str, boolean z, String str2, ISyncCallback iSyncCallback, Bundle bundle) throws RemoteException;

    /**
     * Code 6. See queryContainerByName for the shared layout.
     */
    ObjectContainer queryObjectContainer(String str, String str2, boolean z, int i) throws RemoteException;

    /**
     * Code 8. Three strings, z as an int and i. A ServiceCharacteristicProfile comes back behind a
     * presence int.
     */
    ServiceCharacteristicProfile getServiceCharacteristic(String str, String str2, String str3, boolean z, int i) throws RemoteException;

    /**
     * Code 39. Unlike the other Bundle queries, the boolean follows the string list directly and
     * no int argument is sent.
     */
    Bundle queryBundleByList(String str, String str2, List<String> list, boolean z, Bundle bundle) throws RemoteException;

    /**
     * Code 3. Three strings, then a ServiceCharacteristicProfile behind a presence int, with no
     * Bundle. updateServiceCharacteristic (48) adds the Bundle.
     */
    boolean updateService(String str, String str2, String str3, ServiceCharacteristicProfile serviceCharacteristicProfile) throws RemoteException;

    /**
     * Code 10. Three strings are sent and a boolean int is returned.
     */
    boolean unregisterService(String str, String str2, String str3) throws RemoteException;

    /**
     * Code 20. Same layout as removeDeviceProfile (1): a string plus an optional DeviceProfile.
     */
    boolean addDeviceProfile(String str, DeviceProfile deviceProfile) throws RemoteException;

    /**
     * Code 32. See getStatusBundle for the shared layout.
     */
    Bundle getBundleById(String str, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 36. The result list is written with writeTypedList and read with createTypedArrayList,
     * so no extra presence int wraps it.
     */
    List<DeviceProfileEx> listDeviceProfileEx(String str, boolean z, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 16, the longest argument list. The order is str, z, str2, two string lists, then the
     * ISyncCallback binder, and it must match exactly on both ends.
     */
    boolean startSync(String str, boolean z, String str2, List<String> list, List<String> list2, ISyncCallback iSyncCallback) throws RemoteException;

    /**
     * Code 38. It matches getServiceCharacteristic (8) plus a trailing optional Bundle.
     */
    ServiceCharacteristicProfile getServiceCharacteristicWithOptions(String str, String str2, String str3, boolean z, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 19. Two strings and a string list go out, and an ObjectContainer comes back behind a
     * presence int.
     */
    ObjectContainer getContainerByList(String str, String str2, List<String> list) throws RemoteException;

    /**
     * Code 24. listProfileExByList (25) has the identical layout: string, string list, z as an
     * int, i, optional Bundle, and a typed list back.
     */
    List<DeviceProfileEx> listProfileEx(String str, List<String> list, boolean z, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 47. Two strings, then the ServiceProfile and the Bundle, each behind its own presence
     * int.
     */
    boolean updateServiceProfile(String str, String str2, ServiceProfile serviceProfile, Bundle bundle) throws RemoteException;

    /**
     * Code 25. See listProfileEx for the shared layout.
     */
    List<DeviceProfileEx> listProfileExByList(String str, List<String> list, boolean z, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 13. Only the token is sent and a string is read back; the default implementation yields
     * null.
     */
    String getServiceName() throws RemoteException;

    /**
     * Code 34. Same layout as subscribeEvents (35): string, typed list of the imported
     * SubscribeInfo, optional ComponentName, optional Bundle.
     */
    Bundle querySubscribeBundle(String str, List<SubscribeInfo> list, ComponentName componentName, Bundle bundle) throws RemoteException;

    /**
     * Code 11. Four strings in order, and a boolean int in reply.
     */
    boolean verifyFourTokens(String str, String str2, String str3, String str4) throws RemoteException;

    /**
     * Code 9. Two strings, and a boolean int in reply.
     */
    boolean verifyTwoTokens(String str, String str2) throws RemoteException;

    /**
     * Code 1, the lowest transaction number. A string and an optional DeviceProfile are sent.
     */
    boolean removeDeviceProfile(String str, DeviceProfile deviceProfile) throws RemoteException;

    /**
     * Code 42. getEventStringAlt (43) has the same layout: string, typed EventInfo list, optional
     * ComponentName, then a trailing string. A string is read back with no presence int.
     */
    String getEventString(String str, List<EventInfo> list, ComponentName componentName, String str2) throws RemoteException;

    /**
     * Code 40. See reportProfiles for the shared layout.
     */
    Bundle queryProfileBundles(String str, List<DeviceProfile> list, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 7. See queryContainerByName for the shared layout.
     */
    ObjectContainer queryObjectContainerWithFlag(String str, String str2, boolean z, int i) throws RemoteException;

    /**
     * Code 43. See getEventString for the shared layout.
     */
    String getEventStringAlt(String str, List<EventInfo> list, ComponentName componentName, String str2) throws RemoteException;

    /**
     * Code 41. A string list, an optional SyncMode, the IListModeCallback binder and an optional
     * Bundle, in that order.
     */
    boolean startSyncWithMode(String str, List<String> list, SyncMode syncMode, IListModeCallback iListModeCallback, Bundle bundle) throws RemoteException;

    /**
     * Code 30. A string, a string list, i and an optional Bundle; a Bundle comes back behind a
     * presence int.
     */
    Bundle getStringBundle(String str, List<String> list, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 31. A typed list of DeviceProfile is read back without a presence int.
     */
    List<DeviceProfile> listDeviceProfiles(String str, int i, Bundle bundle) throws RemoteException;

    /**
     * Code 12. A string and z as an int go out; a bare int comes back.
     */
    int getIntStatus(String str, boolean z) throws RemoteException;

    /**
     * Service-side base class. A concrete subclass supplies the 48 interface methods, and this
     * class turns incoming transactions into calls on them. Because it extends Binder, an instance
     * can be handed out as the IBinder of a bound service.
     */
    public static abstract class IProfileServiceCallStub extends Binder implements IProfileServiceCall {
        /**
         * Written first into every request by the proxy and checked first by every stub case
         * through enforceInterface. asInterface also uses it as the lookup key for a local object,
         * so both processes must hold the identical string.
         */
        public static final String DESCRIPTOR = "com.huawei.profile.service.IProfileServiceCall";
        /**
         * Codes 1 through 48 are each used by exactly one method. The proxy sends these constants
         * and onTransact switches on them, so any process on either end of this contract must
         * agree on every number.
         */
        public static final int TRANSACTION_addDeviceProfile = 20;
        public static final int TRANSACTION_checkPermission = 21;
        public static final int TRANSACTION_fetchObjectContainer = 45;
        public static final int TRANSACTION_getBundleById = 32;
        public static final int TRANSACTION_getContainerByList = 19;
        public static final int TRANSACTION_getDeviceProfileEx = 17;
        public static final int TRANSACTION_getEventString = 42;
        public static final int TRANSACTION_getEventStringAlt = 43;
        public static final int TRANSACTION_getExtraBundle = 33;
        public static final int TRANSACTION_getIntStatus = 12;
        public static final int TRANSACTION_getServiceCharacteristic = 8;
        public static final int TRANSACTION_getServiceCharacteristicWithOptions = 38;
        public static final int TRANSACTION_getServiceName = 13;
        public static final int TRANSACTION_getStatusBundle = 29;
        public static final int TRANSACTION_getStringBundle = 30;
        public static final int TRANSACTION_getVersion = 14;
        public static final int TRANSACTION_listDeviceProfileEx = 36;
        public static final int TRANSACTION_listDeviceProfiles = 31;
        public static final int TRANSACTION_listProfileEx = 24;
        public static final int TRANSACTION_listProfileExByList = 25;
        public static final int TRANSACTION_pushStreamData = 44;
        public static final int TRANSACTION_queryBundleByList = 39;
        public static final int TRANSACTION_queryContainer = 4;
        public static final int TRANSACTION_queryContainerByName = 5;
        public static final int TRANSACTION_queryDeviceBundle = 37;
        public static final int TRANSACTION_queryObjectContainer = 6;
        public static final int TRANSACTION_queryObjectContainerWithFlag = 7;
        public static final int TRANSACTION_queryProfileBundles = 40;
        public static final int TRANSACTION_querySubscribeBundle = 34;
        public static final int TRANSACTION_querySubscriptions = 22;
        public static final int TRANSACTION_registerService = 2;
        public static final int TRANSACTION_registerSyncCallback = 26;
        public static final int TRANSACTION_removeDeviceProfile = 1;
        public static final int TRANSACTION_reportDeviceProfile = 46;
        public static final int TRANSACTION_reportProfiles = 28;
        public static final int TRANSACTION_setEnabledFlag = 27;
        public static final int TRANSACTION_startSync = 16;
        public static final int TRANSACTION_startSyncWithMode = 41;
        public static final int TRANSACTION_subscribeEvents = 35;
        public static final int TRANSACTION_subscribeWithListener = 15;
        public static final int TRANSACTION_syncProfileWithCallback = 18;
        public static final int TRANSACTION_unregisterService = 10;
        public static final int TRANSACTION_unsubscribeEvents = 23;
        public static final int TRANSACTION_updateService = 3;
        public static final int TRANSACTION_updateServiceCharacteristic = 48;
        public static final int TRANSACTION_updateServiceProfile = 47;
        public static final int TRANSACTION_verifyFourTokens = 11;
        public static final int TRANSACTION_verifyTwoTokens = 9;

        /**
         * attachInterface stores this object under DESCRIPTOR. That is what lets
         * queryLocalInterface on this same binder return the object itself, the in-process
         * shortcut taken by asInterface.
         */
        public IProfileServiceCallStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder, such as one received when binding to the service, into an
         * IProfileServiceCall usable by the caller.
         */
        public static IProfileServiceCall asInterface(IBinder iBinder) {
            // A null binder gives a null interface rather than a proxy that would fail on its
            // first call.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The binder's own object is returned only when it really implements
            // IProfileServiceCall. If queryLocalInterface gives null, as it does for a binder from
            // another process, or gives an object of another type, a new proxy is wrapped around
            // the binder; two calls on the same remote binder therefore give two distinct proxy
            // objects.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IProfileServiceCall)) ? new IProfileServiceCallProxy(iBinder) : (IProfileServiceCall) queryLocalInterface;
        }

        /**
         * Reads the static field shared by every proxy. It stays null until setDefaultImpl
         * succeeds.
         */
        public static IProfileServiceCall getDefaultImpl() {
            return IProfileServiceCallProxy.sDefaultImpl;
        }

        /**
         * One-shot registration of the fallback used by proxies. With a default already set, any
         * call throws, even one passing null. With none set, null returns false and changes
         * nothing, and a non-null argument is stored and returns true.
         */
        public static boolean setDefaultImpl(IProfileServiceCall iProfileServiceCall) {
            if (IProfileServiceCallProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iProfileServiceCall == null) {
                return false;
            } else {
                IProfileServiceCallProxy.sDefaultImpl = iProfileServiceCall;
                return true;
            }
        }

        /**
         * The stub is its own binder, so the object asInterface finds locally and the object sent
         * to other processes are the same instance.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. i is the transaction code, parcel holds the request, parcel2
         * receives the reply, and i2 holds the call flags, which are only passed on to
         * Binder.onTransact for unknown codes. Returning true tells Binder that the code was
         * handled.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // One special code skips the switch: its branch writes only DESCRIPTOR into the reply
            // and returns, without enforceInterface, so a peer can ask which interface this binder
            // serves.
            if (i != 1598968902) {
                // This single z is shared by the cases that decode a boolean into a local before
                // the call. Only one case runs per transaction, so each starts with false and sets
                // true only if the read int is non-zero.
                boolean z = false;
                switch (i) {
                    case TRANSACTION_removeDeviceProfile:
                        // The token must be read before any argument. If the sender used a
                        // different descriptor, this throws before any argument is read and before
                        // the implementation is called.
                        parcel.enforceInterface(DESCRIPTOR);
                        String removeStr = parcel.readString();
                        // The proxy writes 1 and then the profile, or just 0 for null. Reading the
                        // marker first keeps the parcel position aligned with whatever follows.
                        DeviceProfile deviceProfile = parcel.readInt() != 0 ? DeviceProfile.CREATOR.createFromParcel(parcel) : null;
                        boolean removeDeviceProfile = removeDeviceProfile(removeStr, deviceProfile);
                        // The reply must open with the no-exception header, because the proxy
                        // calls readException before it reads the result.
                        parcel2.writeNoException();
                        // The boolean is sent as an int: true becomes 1 and false becomes 0. The
                        // proxy treats any non-zero int as true.
                        parcel2.writeInt(removeDeviceProfile ? 1 : 0);
                        return true;
                    case TRANSACTION_registerService:
                        parcel.enforceInterface(DESCRIPTOR);
                        String registerStr = parcel.readString();
                        String registerStr2 = parcel.readString();
                        // Java evaluates arguments left to right, so the inline reads consume the
                        // strings and the ServiceProfile marker in the same order the proxy wrote
                        // them. Reordering parameters here without changing the proxy would
                        // misread the stream.
                        boolean registerService = registerService(registerStr, registerStr2, parcel.readInt() != 0 ? ServiceProfile.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(registerService ? 1 : 0);
                        return true;
                    case TRANSACTION_updateService:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Three strings and then the optional ServiceCharacteristicProfile are
                        // read inline. The evaluation order is the wire order.
                        boolean updateService = updateService(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? ServiceCharacteristicProfile.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(updateService ? 1 : 0);
                        return true;
                    case TRANSACTION_queryContainer:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Example trace: a proxy call with z=true and i=5 sends token, string, 1,
                        // 5. Here readInt()!=0 gives true and the next readInt gives 5.
                        ObjectContainer queryContainer = queryContainer(parcel.readString(), parcel.readInt() != 0, parcel.readInt());
                        parcel2.writeNoException();
                        // A non-null container is sent as 1 followed by its body; null is sent as
                        // a single 0. The proxy reads the same marker to decide between
                        // createFromParcel and null.
                        if (queryContainer != null) {
                            parcel2.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. It marks the
                            // object as a return value, while the proxy writes arguments with flag
                            // 0.
                            queryContainer.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryContainerByName:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Two strings, the boolean int and i are read inline. codes 6 and 7 below
                        // decode the same layout.
                        ObjectContainer queryContainerByName = queryContainerByName(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
                        parcel2.writeNoException();
                        if (queryContainerByName != null) {
                            parcel2.writeInt(1);
                            queryContainerByName.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryObjectContainer:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Identical decoding to the case for code 5; only the called method
                        // differs.
                        ObjectContainer queryObjectContainer = queryObjectContainer(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
                        parcel2.writeNoException();
                        if (queryObjectContainer != null) {
                            parcel2.writeInt(1);
                            queryObjectContainer.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryObjectContainerWithFlag:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Identical decoding again, reaching queryObjectContainerWithFlag.
                        ObjectContainer queryObjectContainerWithFlag = queryObjectContainerWithFlag(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
                        parcel2.writeNoException();
                        if (queryObjectContainerWithFlag != null) {
                            parcel2.writeInt(1);
                            queryObjectContainerWithFlag.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getServiceCharacteristic:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Three strings, the boolean int, then i. A null result becomes a 0 marker
                        // below.
                        ServiceCharacteristicProfile serviceCharacteristic = getServiceCharacteristic(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt());
                        parcel2.writeNoException();
                        if (serviceCharacteristic != null) {
                            parcel2.writeInt(1);
                            serviceCharacteristic.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_verifyTwoTokens:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Both tokens are read as plain strings, so a null string from the proxy
                        // arrives as null.
                        boolean verifyTwoTokens = verifyTwoTokens(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(verifyTwoTokens ? 1 : 0);
                        return true;
                    case TRANSACTION_unregisterService:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Three strings are read in order and a boolean int is returned.
                        boolean unregisterService = unregisterService(parcel.readString(), parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(unregisterService ? 1 : 0);
                        return true;
                    case TRANSACTION_verifyFourTokens:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Four strings are read in order.
                        boolean verifyFourTokens = verifyFourTokens(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(verifyFourTokens ? 1 : 0);
                        return true;
                    case TRANSACTION_getIntStatus:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The string is read into a local first so that the boolean, which is
                        // written after it, is decoded second. z is then set only when that int is
                        // non-zero.
                        String statusStr = parcel.readString();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        int intStatus = getIntStatus(statusStr, z);
                        parcel2.writeNoException();
                        // The int result is written as is, with no marker.
                        parcel2.writeInt(intStatus);
                        return true;
                    case TRANSACTION_getServiceName:
                        parcel.enforceInterface(DESCRIPTOR);
                        // No arguments follow the token. A null name is written with writeString
                        // and comes back as null through readString.
                        String serviceName = getServiceName();
                        parcel2.writeNoException();
                        parcel2.writeString(serviceName);
                        return true;
                    case TRANSACTION_getVersion:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Only the token precedes this call. The version int is returned
                        // unchanged.
                        int version = getVersion();
                        parcel2.writeNoException();
                        parcel2.writeInt(version);
                        return true;
                    case TRANSACTION_subscribeWithListener:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The string is read before the boolean int, which is read before str2 and
                        // the callback binder; these locals keep that order explicit.
                        String listenerStr = parcel.readString();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        // readStrongBinder gets the caller's callback binder and
                        // IDeviceCallbackStub.asInterface wraps it. Later calls on that object go
                        // back to the caller's process, or to a local object when both ends share
                        // a process.
                        boolean subscribeWithListener = subscribeWithListener(listenerStr, z, parcel.readString(), IDeviceCallback.IDeviceCallbackStub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeInt(subscribeWithListener ? 1 : 0);
                        return true;
                    case TRANSACTION_startSync:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Two string lists are rebuilt in the order sent, and the ISyncCallback
                        // binder comes last. A callback passed as null by the proxy travels as a
                        // null binder.
                        boolean startSync = startSync(parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.createStringArrayList(), parcel.createStringArrayList(), ISyncCallback.ISyncCallbackStub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeInt(startSync ? 1 : 0);
                        return true;
                    case TRANSACTION_getDeviceProfileEx:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Both string lists are rebuilt with createStringArrayList before the
                        // call.
                        DeviceProfileEx deviceProfileEx = getDeviceProfileEx(parcel.readString(), parcel.createStringArrayList(), parcel.createStringArrayList());
                        parcel2.writeNoException();
                        if (deviceProfileEx != null) {
                            parcel2.writeInt(1);
                            deviceProfileEx.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_syncProfileWithCallback:
                        parcel.enforceInterface(DESCRIPTOR);
                        String syncStr = parcel.readString();
                        String syncStr2 = parcel.readString();
                        // The SyncMode marker must be read before the callback binder because the
                        // proxy writes it first.
                        SyncMode syncMode = parcel.readInt() != 0 ? SyncMode.CREATOR.createFromParcel(parcel) : null;
                        IModeCallback modeCallback = IModeCallback.IModeCallbackStub.asInterface(parcel.readStrongBinder());
                        // The optional Bundle is the last field of this request.
                        Bundle bundle = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                        boolean syncProfileWithCallback = syncProfileWithCallback(syncStr, syncStr2, syncMode, modeCallback, bundle);
                        parcel2.writeNoException();
                        parcel2.writeInt(syncProfileWithCallback ? 1 : 0);
                        return true;
                    case TRANSACTION_getContainerByList:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Two strings and then a string list are read.
                        ObjectContainer containerByList = getContainerByList(parcel.readString(), parcel.readString(), parcel.createStringArrayList());
                        parcel2.writeNoException();
                        if (containerByList != null) {
                            parcel2.writeInt(1);
                            containerByList.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_addDeviceProfile:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same decoding as removeDeviceProfile, reaching addDeviceProfile instead.
                        boolean addDeviceProfile = addDeviceProfile(parcel.readString(), parcel.readInt() != 0 ? DeviceProfile.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(addDeviceProfile ? 1 : 0);
                        return true;
                    case TRANSACTION_checkPermission:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Three strings are read in order, and a boolean int is written back.
                        boolean checkPermission = checkPermission(parcel.readString(), parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(checkPermission ? 1 : 0);
                        return true;
                    case TRANSACTION_querySubscriptions:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The typed list is rebuilt with the fully qualified
                        // SubscribeInfo.CREATOR, then the optional Bundle is read. The result
                        // Bundle gets a presence marker.
                        Bundle querySubscriptions = querySubscriptions(parcel.readString(), parcel.createTypedArrayList(com.huawei.profile.profile.SubscribeInfo.CREATOR), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (querySubscriptions != null) {
                            parcel2.writeInt(1);
                            querySubscriptions.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_unsubscribeEvents:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same decoding as querySubscriptions, reaching unsubscribeEvents.
                        Bundle unsubscribeEvents = unsubscribeEvents(parcel.readString(), parcel.createTypedArrayList(com.huawei.profile.profile.SubscribeInfo.CREATOR), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (unsubscribeEvents != null) {
                            parcel2.writeInt(1);
                            unsubscribeEvents.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_listProfileEx:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Argument order: string, string list, boolean int, i, optional Bundle.
                        // The list result is written with writeTypedList, which handles null
                        // itself, so no marker precedes it.
                        List<DeviceProfileEx> listProfileEx = listProfileEx(parcel.readString(), parcel.createStringArrayList(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeTypedList(listProfileEx);
                        return true;
                    case TRANSACTION_listProfileExByList:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same layout as listProfileEx, reaching listProfileExByList.
                        List<DeviceProfileEx> listProfileExByList = listProfileExByList(parcel.readString(), parcel.createStringArrayList(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeTypedList(listProfileExByList);
                        return true;
                    case TRANSACTION_registerSyncCallback:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The boolean int comes second, the callback binder fourth and the Bundle
                        // last, matching registerSyncCallback in the proxy.
                        boolean registerSyncCallback = registerSyncCallback(parcel.readString(), parcel.readInt() != 0, parcel.readString(), ISyncCallback.ISyncCallbackStub.asInterface(parcel.readStrongBinder()), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(registerSyncCallback ? 1 : 0);
                        return true;
                    case TRANSACTION_setEnabledFlag:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The string is read first so that the following int is taken as the
                        // boolean.
                        String enabledStr = parcel.readString();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        boolean enabledFlag = setEnabledFlag(enabledStr, z);
                        parcel2.writeNoException();
                        parcel2.writeInt(enabledFlag ? 1 : 0);
                        return true;
                    case TRANSACTION_reportProfiles:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A typed DeviceProfile list, then i, then an optional Bundle, with a
                        // Bundle result behind a marker.
                        Bundle reportProfiles = reportProfiles(parcel.readString(), parcel.createTypedArrayList(DeviceProfile.CREATOR), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (reportProfiles != null) {
                            parcel2.writeInt(1);
                            reportProfiles.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getStatusBundle:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A string, i, then an optional Bundle.
                        Bundle statusBundle = getStatusBundle(parcel.readString(), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (statusBundle != null) {
                            parcel2.writeInt(1);
                            statusBundle.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getStringBundle:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A string, a string list, i, then an optional Bundle.
                        Bundle stringBundle = getStringBundle(parcel.readString(), parcel.createStringArrayList(), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (stringBundle != null) {
                            parcel2.writeInt(1);
                            stringBundle.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_listDeviceProfiles:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The list result goes out with writeTypedList and no marker.
                        List<DeviceProfile> listDeviceProfiles = listDeviceProfiles(parcel.readString(), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeTypedList(listDeviceProfiles);
                        return true;
                    case TRANSACTION_getBundleById:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same layout as getStatusBundle, reaching getBundleById.
                        Bundle bundleById = getBundleById(parcel.readString(), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (bundleById != null) {
                            parcel2.writeInt(1);
                            bundleById.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getExtraBundle:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same layout again, reaching getExtraBundle.
                        Bundle extraBundle = getExtraBundle(parcel.readString(), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (extraBundle != null) {
                            parcel2.writeInt(1);
                            extraBundle.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_querySubscribeBundle:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The ComponentName and the Bundle each carry their own presence int and
                        // are read in that order, after the typed list of the imported
                        // SubscribeInfo.
                        Bundle querySubscribeBundle = querySubscribeBundle(parcel.readString(), parcel.createTypedArrayList(SubscribeInfo.CREATOR), parcel.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (querySubscribeBundle != null) {
                            parcel2.writeInt(1);
                            querySubscribeBundle.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_subscribeEvents:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same decoding as querySubscribeBundle, reaching subscribeEvents.
                        Bundle subscribeEvents = subscribeEvents(parcel.readString(), parcel.createTypedArrayList(SubscribeInfo.CREATOR), parcel.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (subscribeEvents != null) {
                            parcel2.writeInt(1);
                            subscribeEvents.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_listDeviceProfileEx:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The string is read first, then the boolean int into the shared z, then i
                        // and the optional Bundle inside the call.
                        String listStr = parcel.readString();
                        if (parcel.readInt() != 0) {
                            z = true;
                        }
                        List<DeviceProfileEx> listDeviceProfileEx = listDeviceProfileEx(listStr, z, parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeTypedList(listDeviceProfileEx);
                        return true;
                    case TRANSACTION_queryDeviceBundle:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Reading into named locals fixes the order: two strings, the boolean int,
                        // i, then the Bundle marker and body.
                        String queryStr = parcel.readString();
                        String queryStr2 = parcel.readString();
                        boolean queryFlag = parcel.readInt() != 0;
                        int queryInt = parcel.readInt();
                        Bundle queryExtras = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                        Bundle queryDeviceBundle = queryDeviceBundle(queryStr, queryStr2, queryFlag, queryInt, queryExtras);
                        parcel2.writeNoException();
                        if (queryDeviceBundle != null) {
                            parcel2.writeInt(1);
                            queryDeviceBundle.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getServiceCharacteristicWithOptions:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Three strings, the boolean int, i and an optional Bundle. A null result
                        // is sent as a 0 marker.
                        ServiceCharacteristicProfile serviceCharacteristicWithOptions = getServiceCharacteristicWithOptions(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (serviceCharacteristicWithOptions != null) {
                            parcel2.writeInt(1);
                            serviceCharacteristicWithOptions.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryBundleByList:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Two strings, a string list, the boolean int, then an optional Bundle;
                        // there is no int argument between them.
                        Bundle queryBundleByList = queryBundleByList(parcel.readString(), parcel.readString(), parcel.createStringArrayList(), parcel.readInt() != 0, parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (queryBundleByList != null) {
                            parcel2.writeInt(1);
                            queryBundleByList.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryProfileBundles:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same layout as reportProfiles, reaching queryProfileBundles.
                        Bundle queryProfileBundles = queryProfileBundles(parcel.readString(), parcel.createTypedArrayList(DeviceProfile.CREATOR), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (queryProfileBundles != null) {
                            parcel2.writeInt(1);
                            queryProfileBundles.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_startSyncWithMode:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A string list, the SyncMode marker and body, the IListModeCallback
                        // binder, then an optional Bundle.
                        boolean startSyncWithMode = startSyncWithMode(parcel.readString(), parcel.createStringArrayList(), parcel.readInt() != 0 ? SyncMode.CREATOR.createFromParcel(parcel) : null, IListModeCallback.IListModeCallbackStub.asInterface(parcel.readStrongBinder()), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(startSyncWithMode ? 1 : 0);
                        return true;
                    case TRANSACTION_getEventString:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The typed EventInfo list, the optional ComponentName, then a trailing
                        // string. The string result is written with writeString and needs no
                        // marker.
                        String eventString = getEventString(parcel.readString(), parcel.createTypedArrayList(EventInfo.CREATOR), parcel.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(parcel) : null, parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(eventString);
                        return true;
                    case TRANSACTION_getEventStringAlt:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Same decoding as getEventString, reaching getEventStringAlt.
                        String eventStringAlt = getEventStringAlt(parcel.readString(), parcel.createTypedArrayList(EventInfo.CREATOR), parcel.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(parcel) : null, parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(eventStringAlt);
                        return true;
                    case TRANSACTION_pushStreamData:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The StreamData marker comes before the IStreamCallback binder.
                        boolean pushStreamData = pushStreamData(parcel.readString(), parcel.readInt() != 0 ? StreamData.CREATOR.createFromParcel(parcel) : null, IStreamCallback.IStreamCallbackStub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeInt(pushStreamData ? 1 : 0);
                        return true;
                    case TRANSACTION_fetchObjectContainer:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A string, the boolean int, i, then an optional Bundle, with an
                        // ObjectContainer behind a marker in the reply.
                        ObjectContainer fetchObjectContainer = fetchObjectContainer(parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        if (fetchObjectContainer != null) {
                            parcel2.writeInt(1);
                            fetchObjectContainer.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_reportDeviceProfile:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Two optional parcelables in a row, each with its own marker: the
                        // DeviceProfile first, then the Bundle.
                        boolean reportDeviceProfile = reportDeviceProfile(parcel.readString(), parcel.readInt() != 0 ? DeviceProfile.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(reportDeviceProfile ? 1 : 0);
                        return true;
                    case TRANSACTION_updateServiceProfile:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Two strings, then an optional ServiceProfile and an optional Bundle.
                        boolean updateServiceProfile = updateServiceProfile(parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? ServiceProfile.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(updateServiceProfile ? 1 : 0);
                        return true;
                    case TRANSACTION_updateServiceCharacteristic:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Three strings, then an optional ServiceCharacteristicProfile and an
                        // optional Bundle, the longest request among the update calls.
                        boolean updateServiceCharacteristic = updateServiceCharacteristic(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? ServiceCharacteristicProfile.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        parcel2.writeInt(updateServiceCharacteristic ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 48 fall through to Binder.onTransact, which handles
                        // the platform's own transaction codes.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                // Only the descriptor is written; there is no exception header and no token check
                // on this path.
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side of the contract. Each method packs its arguments into a pooled Parcel in a
         * fixed order, sends them synchronously through mRemote, and decodes the reply in the
         * order the stub writes it.
         */
        public static class IProfileServiceCallProxy implements IProfileServiceCall {
            /**
             * Static and public, so one fallback is shared by every proxy in the process. It is
             * written by setDefaultImpl and read through getDefaultImpl.
             */
            public static IProfileServiceCall sDefaultImpl;
            /**
             * The binder that every transact goes through. It is also what asBinder returns, so
             * passing this proxy on to another call forwards the remote binder itself.
             */
            public IBinder mRemote;

            /**
             * The binder is stored without any check. asInterface never calls this with null
             * because it returns early for a null binder.
             */
            public IProfileServiceCallProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Returns the remote binder rather than this, so writeStrongBinder on this proxy sends
             * the service's binder.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Gives the same descriptor the stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean removeDeviceProfile(String str, DeviceProfile deviceProfile) throws RemoteException {
                // The result starts as true and becomes false only when the reply int is 0.
                // Example: a reply of 1 returns true, 0 returns false, and 7 returns true.
                boolean z = true;
                // Both parcels come from the platform pool and must go back through recycle, which
                // the finally block does on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // A null profile is sent as a single 0; otherwise 1 precedes the body. The
                    // stub uses this marker to choose between createFromParcel and null.
                    if (deviceProfile != null) {
                        data.writeInt(1);
                        deviceProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous: transact waits until reply is filled. The
                    // reply is parsed when transact returns true, or when no default
                    // implementation is set; only a false return with a default set goes to the
                    // fallback.
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_removeDeviceProfile, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        // readException consumes the header from writeNoException and rethrows an
                        // exception the service reported, so the result int is read only after a
                        // normal completion.
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    // The fallback gets the original Java arguments, not the parcel, and the
                    // finally block still recycles both parcels after it returns.
                    return IProfileServiceCallStub.getDefaultImpl().removeDeviceProfile(str, deviceProfile);
                } finally {
                    // Recycling happens after the result has been read out of reply, so the
                    // returned value does not depend on the parcel afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerService(String str, String str2, ServiceProfile serviceProfile) throws RemoteException {
                // Starts true and is cleared only by a 0 reply, like every boolean-returning proxy
                // method here.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    // The ServiceProfile marker follows the two strings, which is the position
                    // where the stub reads it.
                    if (serviceProfile != null) {
                        data.writeInt(1);
                        serviceProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sent under code 2. A false transact with a registered default goes to the
                    // fallback instead.
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_registerService, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().registerService(str, str2, serviceProfile);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateService(String str, String str2, String str3, ServiceCharacteristicProfile serviceCharacteristicProfile) throws RemoteException {
                // The same true-unless-0 decoding of the reply int.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // The profile marker comes after all three strings, with no Bundle after it.
                    if (serviceCharacteristicProfile != null) {
                        data.writeInt(1);
                        serviceCharacteristicProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_updateService, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().updateService(str, str2, str3, serviceCharacteristicProfile);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ObjectContainer queryContainer(String str, boolean z, int i) throws RemoteException {
                // No boolean result here, so no initial flag; the container is decoded from reply
                // or left null.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The boolean goes as 1 or 0, and the stub reads any non-zero as true.
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryContainer, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker means the service returned null, so nothing more is read. A 1
                        // means a full ObjectContainer follows and is rebuilt through its CREATOR.
                        return reply.readInt() != 0 ? ObjectContainer.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryContainer(str, z, i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ObjectContainer queryContainerByName(String str, String str2, boolean z, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The second string precedes the boolean and i, matching the stub's inline
                    // reads for code 5.
                    data.writeString(str2);
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryContainerByName, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Decoded only after readException has confirmed that no exception was
                        // reported.
                        return reply.readInt() != 0 ? ObjectContainer.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryContainerByName(str, str2, z, i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ObjectContainer queryObjectContainer(String str, String str2, boolean z, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryObjectContainer, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Same reply decoding as queryContainerByName; only the transaction code
                        // differs.
                        return reply.readInt() != 0 ? ObjectContainer.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryObjectContainer(str, str2, z, i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ObjectContainer queryObjectContainerWithFlag(String str, String str2, boolean z, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryObjectContainerWithFlag, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Same reply decoding again, under code 7.
                        return reply.readInt() != 0 ? ObjectContainer.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryObjectContainerWithFlag(str, str2, z, i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEventString(String str, List<EventInfo> list, ComponentName componentName, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // writeTypedList encodes the element count itself, including a null list, so
                    // no presence int is written before it.
                    data.writeTypedList(list);
                    // The ComponentName marker sits between the list and the trailing string.
                    if (componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(str2);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getEventString, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The string is read without a marker; writeString and readString already
                        // carry null.
                        return reply.readString();
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getEventString(str, list, componentName, str2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ServiceCharacteristicProfile getServiceCharacteristic(String str, String str2, String str3, boolean z, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // The boolean is written after all three strings and before i.
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getServiceCharacteristic, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A null characteristic profile arrives as a 0 marker and is returned as
                        // null.
                        return reply.readInt() != 0 ? ServiceCharacteristicProfile.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getServiceCharacteristic(str, str2, str3, z, i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean verifyTwoTokens(String str, String str2) throws RemoteException {
                // Starts true; a 0 reply int turns it false.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    // Only two strings follow the token for code 9.
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_verifyTwoTokens, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().verifyTwoTokens(str, str2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterService(String str, String str2, String str3) throws RemoteException {
                // Starts true; a 0 reply int turns it false.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_unregisterService, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().unregisterService(str, str2, str3);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean verifyFourTokens(String str, String str2, String str3, String str4) throws RemoteException {
                // Starts true; a 0 reply int turns it false.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The four strings are written in parameter order, and the stub reads them
                    // back in that order.
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_verifyFourTokens, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().verifyFourTokens(str, str2, str3, str4);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getIntStatus(String str, boolean z) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The boolean is written as an int after the string.
                    data.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getIntStatus, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The int result is returned as read, with no marker.
                        return reply.readInt();
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getIntStatus(str, z);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing but the token is written for this call.
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getServiceName, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A null service name comes back as null from readString.
                        return reply.readString();
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getServiceName();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing but the token is written for this call.
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getVersion, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getVersion();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean subscribeWithListener(String str, boolean z, String str2, IDeviceCallback iDeviceCallback) throws RemoteException {
                // Named z2 because z is already the boolean parameter; it starts true and is
                // cleared by a 0 reply.
                boolean z2 = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(z ? 1 : 0);
                    data.writeString(str2);
                    // A null callback is sent as a null binder rather than skipped, so the stub's
                    // readStrongBinder still finds a slot in the expected position.
                    data.writeStrongBinder(iDeviceCallback != null ? iDeviceCallback.asBinder() : null);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_subscribeWithListener, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z2 = false;
                        }
                        return z2;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().subscribeWithListener(str, z, str2, iDeviceCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean startSync(String str, boolean z, String str2, List<String> list, List<String> list2, ISyncCallback iSyncCallback) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z2 = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(z ? 1 : 0);
                    data.writeString(str2);
                    // The two string lists are written back to back before the callback, and the
                    // stub rebuilds them in the same order.
                    data.writeStringList(list);
                    data.writeStringList(list2);
                    // The callback's binder lets the service call back into this process.
                    data.writeStrongBinder(iSyncCallback != null ? iSyncCallback.asBinder() : null);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_startSync, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z2 = false;
                        }
                        return z2;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().startSync(str, z, str2, list, list2, iSyncCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DeviceProfileEx getDeviceProfileEx(String str, List<String> list, List<String> list2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Both lists are written with writeStringList, which also encodes null.
                    data.writeStringList(list);
                    data.writeStringList(list2);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getDeviceProfileEx, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields null; otherwise DeviceProfileEx.CREATOR rebuilds the
                        // object.
                        return reply.readInt() != 0 ? DeviceProfileEx.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getDeviceProfileEx(str, list, list2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean syncProfileWithCallback(String str, String str2, SyncMode syncMode, IModeCallback iModeCallback, Bundle bundle) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    // The SyncMode marker is written before the callback binder, matching the
                    // stub's explicit read order.
                    if (syncMode != null) {
                        data.writeInt(1);
                        syncMode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(iModeCallback != null ? iModeCallback.asBinder() : null);
                    // The Bundle comes last, behind its own presence int.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_syncProfileWithCallback, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().syncProfileWithCallback(str, str2, syncMode, iModeCallback, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ObjectContainer getContainerByList(String str, String str2, List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    // The string list is the last argument for code 19.
                    data.writeStringList(list);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getContainerByList, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields null; otherwise the ObjectContainer is rebuilt.
                        return reply.readInt() != 0 ? ObjectContainer.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getContainerByList(str, str2, list);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle querySubscriptions(String str, List<com.huawei.profile.profile.SubscribeInfo> list, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The list holds the fully qualified SubscribeInfo and must be decoded with
                    // that class on the stub side.
                    data.writeTypedList(list);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_querySubscriptions, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The result Bundle is rebuilt through Bundle.CREATOR only when the marker
                        // is non-zero.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().querySubscriptions(str, list, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkPermission(String str, String str2, String str3) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_checkPermission, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().checkPermission(str, str2, str3);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean addDeviceProfile(String str, DeviceProfile deviceProfile) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Same optional-profile encoding as removeDeviceProfile.
                    if (deviceProfile != null) {
                        data.writeInt(1);
                        deviceProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_addDeviceProfile, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().addDeviceProfile(str, deviceProfile);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ObjectContainer fetchObjectContainer(String str, boolean z, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The boolean and i are written before the optional Bundle, for code 45.
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_fetchObjectContainer, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields null; otherwise the ObjectContainer is rebuilt.
                        return reply.readInt() != 0 ? ObjectContainer.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().fetchObjectContainer(str, z, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getBundleById(String str, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // i precedes the optional Bundle.
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getBundleById, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getBundleById(str, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DeviceProfileEx> listDeviceProfileEx(String str, boolean z, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The boolean, then i, then the optional Bundle.
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_listDeviceProfileEx, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // createTypedArrayList reads the count the stub wrote with writeTypedList;
                        // a null list on the service side comes back as null here.
                        return reply.createTypedArrayList(DeviceProfileEx.CREATOR);
                    }
                    return IProfileServiceCallStub.getDefaultImpl().listDeviceProfileEx(str, z, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ServiceCharacteristicProfile getServiceCharacteristicWithOptions(String str, String str2, String str3, boolean z, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // The boolean and i follow the three strings, and the optional Bundle comes
                    // last.
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getServiceCharacteristicWithOptions, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields null; otherwise the profile is rebuilt through its
                        // CREATOR.
                        return reply.readInt() != 0 ? ServiceCharacteristicProfile.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getServiceCharacteristicWithOptions(str, str2, str3, z, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DeviceProfileEx> listProfileEx(String str, List<String> list, boolean z, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The list is written right after the string and before the boolean and i.
                    data.writeStringList(list);
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_listProfileEx, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The typed list is rebuilt with DeviceProfileEx.CREATOR.
                        return reply.createTypedArrayList(DeviceProfileEx.CREATOR);
                    }
                    return IProfileServiceCallStub.getDefaultImpl().listProfileEx(str, list, z, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateServiceProfile(String str, String str2, ServiceProfile serviceProfile, Bundle bundle) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    // Two optional parcelables follow in a row, each with its own 1 or 0 marker:
                    // the ServiceProfile first, then the Bundle.
                    if (serviceProfile != null) {
                        data.writeInt(1);
                        serviceProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_updateServiceProfile, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().updateServiceProfile(str, str2, serviceProfile, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DeviceProfileEx> listProfileExByList(String str, List<String> list, boolean z, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Same write order as listProfileEx; only the transaction code differs.
                    data.writeStringList(list);
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_listProfileExByList, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The typed list is rebuilt with DeviceProfileEx.CREATOR.
                        return reply.createTypedArrayList(DeviceProfileEx.CREATOR);
                    }
                    return IProfileServiceCallStub.getDefaultImpl().listProfileExByList(str, list, z, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerSyncCallback(String str, boolean z, String str2, ISyncCallback iSyncCallback, Bundle bundle) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z2 = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(z ? 1 : 0);
                    data.writeString(str2);
                    // The callback binder sits between str2 and the optional Bundle.
                    data.writeStrongBinder(iSyncCallback != null ? iSyncCallback.asBinder() : null);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_registerSyncCallback, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z2 = false;
                        }
                        return z2;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().registerSyncCallback(str, z, str2, iSyncCallback, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setEnabledFlag(String str, boolean z) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z2 = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Example: setEnabledFlag(s, false) writes 0, and the stub leaves its shared z
                    // at false.
                    data.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_setEnabledFlag, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z2 = false;
                        }
                        return z2;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().setEnabledFlag(str, z);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle reportProfiles(String str, List<DeviceProfile> list, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The typed DeviceProfile list precedes i and the optional Bundle.
                    data.writeTypedList(list);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_reportProfiles, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().reportProfiles(str, list, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getStatusBundle(String str, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // i precedes the optional Bundle; getExtraBundle and getBundleById write the
                    // same shape.
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getStatusBundle, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getStatusBundle(str, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getExtraBundle(String str, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Same write order as getStatusBundle, under code 33.
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getExtraBundle, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getExtraBundle(str, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean reportDeviceProfile(String str, DeviceProfile deviceProfile, Bundle bundle) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The DeviceProfile marker and body come before the Bundle marker, matching
                    // the stub's inline reads.
                    if (deviceProfile != null) {
                        data.writeInt(1);
                        deviceProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_reportDeviceProfile, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().reportDeviceProfile(str, deviceProfile, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean pushStreamData(String str, StreamData streamData, IStreamCallback iStreamCallback) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    if (streamData != null) {
                        data.writeInt(1);
                        streamData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The callback binder follows the StreamData; a null callback still takes a
                    // slot as a null binder.
                    data.writeStrongBinder(iStreamCallback != null ? iStreamCallback.asBinder() : null);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_pushStreamData, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().pushStreamData(str, streamData, iStreamCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEventStringAlt(String str, List<EventInfo> list, ComponentName componentName, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Same layout as getEventString, under code 43.
                    data.writeTypedList(list);
                    if (componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(str2);
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getEventStringAlt, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The string result carries null without a marker.
                        return reply.readString();
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getEventStringAlt(str, list, componentName, str2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean startSyncWithMode(String str, List<String> list, SyncMode syncMode, IListModeCallback iListModeCallback, Bundle bundle) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The string list precedes the SyncMode marker, unlike
                    // syncProfileWithCallback, which sends two strings there.
                    data.writeStringList(list);
                    if (syncMode != null) {
                        data.writeInt(1);
                        syncMode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The list-mode callback binder sits between the SyncMode and the Bundle.
                    data.writeStrongBinder(iListModeCallback != null ? iListModeCallback.asBinder() : null);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_startSyncWithMode, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().startSyncWithMode(str, list, syncMode, iListModeCallback, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle queryBundleByList(String str, String str2, List<String> list, boolean z, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStringList(list);
                    // The boolean follows the list directly; no int argument is sent for code 39.
                    data.writeInt(z ? 1 : 0);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryBundleByList, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryBundleByList(str, str2, list, z, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateServiceCharacteristic(String str, String str2, String str3, ServiceCharacteristicProfile serviceCharacteristicProfile, Bundle bundle) throws RemoteException {
                // Starts true and is cleared by a 0 reply.
                boolean z = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // Two optional parcelables in a row after the three strings: the profile
                    // first, then the Bundle.
                    if (serviceCharacteristicProfile != null) {
                        data.writeInt(1);
                        serviceCharacteristicProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_updateServiceCharacteristic, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().updateServiceCharacteristic(str, str2, str3, serviceCharacteristicProfile, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle queryDeviceBundle(String str, String str2, boolean z, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    // The boolean and i follow both strings, and the optional Bundle closes the
                    // request.
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryDeviceBundle, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryDeviceBundle(str, str2, z, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle querySubscribeBundle(String str, List<SubscribeInfo> list, ComponentName componentName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The list holds the imported SubscribeInfo; the optional ComponentName and
                    // the optional Bundle follow it in that order.
                    data.writeTypedList(list);
                    if (componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_querySubscribeBundle, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().querySubscribeBundle(str, list, componentName, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle subscribeEvents(String str, List<SubscribeInfo> list, ComponentName componentName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // Same write order as querySubscribeBundle, under code 35.
                    data.writeTypedList(list);
                    if (componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_subscribeEvents, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().subscribeEvents(str, list, componentName, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle unsubscribeEvents(String str, List<com.huawei.profile.profile.SubscribeInfo> list, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The fully qualified SubscribeInfo list is followed only by the optional
                    // Bundle.
                    data.writeTypedList(list);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_unsubscribeEvents, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().unsubscribeEvents(str, list, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle queryProfileBundles(String str, List<DeviceProfile> list, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The typed DeviceProfile list, then i, then the optional Bundle, as in
                    // reportProfiles.
                    data.writeTypedList(list);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_queryProfileBundles, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().queryProfileBundles(str, list, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getStringBundle(String str, List<String> list, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // The string list, then i, then the optional Bundle.
                    data.writeStringList(list);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_getStringBundle, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A 0 marker yields a null Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return IProfileServiceCallStub.getDefaultImpl().getStringBundle(str, list, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DeviceProfile> listDeviceProfiles(String str, int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    // i precedes the optional Bundle.
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(IProfileServiceCallStub.TRANSACTION_listDeviceProfiles, data, reply, 0) || IProfileServiceCallStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The list is rebuilt with DeviceProfile.CREATOR, not DeviceProfileEx,
                        // matching the element type the stub writes for code 31.
                        return reply.createTypedArrayList(DeviceProfile.CREATOR);
                    }
                    // This fallback return, like every other one, leaves the finally block to
                    // recycle both parcels.
                    return IProfileServiceCallStub.getDefaultImpl().listDeviceProfiles(str, i, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Declared inside the interface, so the class is implicitly public and static. Each method
     * ignores its arguments and returns null, false or 0. An instance can be given to
     * setDefaultImpl, which makes proxy calls whose transact returns false come back with these
     * empty results instead of a parsed reply.
     */
    class IProfileServiceCallDefaultImpl implements IProfileServiceCall {
        @Override
        public Bundle queryDeviceBundle(String str, String str2, boolean z, int i, Bundle bundle) throws RemoteException {
            // Returns null, the same value a proxy would decode from a 0 presence marker.
            return null;
        }

        @Override
        public ObjectContainer fetchObjectContainer(String str, boolean z, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public boolean syncProfileWithCallback(String str, String str2, SyncMode syncMode, IModeCallback iModeCallback, Bundle bundle) throws RemoteException {
            // false here matches the value a proxy decodes from a reply int of 0.
            return false;
        }

        @Override
        public boolean pushStreamData(String str, StreamData streamData, IStreamCallback iStreamCallback) throws RemoteException {
            return false;
        }

        @Override
        public Bundle getStatusBundle(String str, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public boolean reportDeviceProfile(String str, DeviceProfile deviceProfile, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public ObjectContainer queryContainer(String str, boolean z, int i) throws RemoteException {
            // null, as a proxy returns for a 0 marker.
            return null;
        }

        @Override
        public Bundle getExtraBundle(String str, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public boolean setEnabledFlag(String str, boolean z) throws RemoteException {
            return false;
        }

        @Override
        public DeviceProfileEx getDeviceProfileEx(String str, List<String> list, List<String> list2) throws RemoteException {
            // null, as a proxy returns for a 0 marker.
            return null;
        }

        @Override
        public boolean subscribeWithListener(String str, boolean z, String str2, IDeviceCallback iDeviceCallback) throws RemoteException {
            return false;
        }

        @Override
        public boolean updateServiceCharacteristic(String str, String str2, String str3, ServiceCharacteristicProfile serviceCharacteristicProfile, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public Bundle subscribeEvents(String str, List<SubscribeInfo> list, ComponentName componentName, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public int getVersion() throws RemoteException {
            // 0, which callers cannot tell apart from a version of 0 reported by a real service.
            return 0;
        }

        @Override
        public ObjectContainer queryContainerByName(String str, String str2, boolean z, int i) throws RemoteException {
            return null;
        }

        @Override
        public Bundle unsubscribeEvents(String str, List<com.huawei.profile.profile.SubscribeInfo> list, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public Bundle querySubscriptions(String str, List<com.huawei.profile.profile.SubscribeInfo> list, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public Bundle reportProfiles(String str, List<DeviceProfile> list, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public boolean checkPermission(String str, String str2, String str3) throws RemoteException {
            return false;
        }

        @Override
        public boolean registerService(String str, String str2, ServiceProfile serviceProfile) throws RemoteException {
            return false;
        }

        @Override
        public boolean registerSyncCallback(String str, boolean z, String str2, ISyncCallback iSyncCallback, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public ObjectContainer queryObjectContainer(String str, String str2, boolean z, int i) throws RemoteException {
            return null;
        }

        @Override
        public ServiceCharacteristicProfile getServiceCharacteristic(String str, String str2, String str3, boolean z, int i) throws RemoteException {
            // null, as a proxy returns for a 0 marker.
            return null;
        }

        @Override
        public Bundle queryBundleByList(String str, String str2, List<String> list, boolean z, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public boolean updateService(String str, String str2, String str3, ServiceCharacteristicProfile serviceCharacteristicProfile) throws RemoteException {
            return false;
        }

        @Override
        public boolean unregisterService(String str, String str2, String str3) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so asBinder gives null; passing it to writeStrongBinder
            // would send a null binder.
            return null;
        }

        @Override
        public boolean addDeviceProfile(String str, DeviceProfile deviceProfile) throws RemoteException {
            return false;
        }

        @Override
        public Bundle getBundleById(String str, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public List<DeviceProfileEx> listDeviceProfileEx(String str, boolean z, int i, Bundle bundle) throws RemoteException {
            // Returns null rather than an empty list, so callers of the list methods must handle
            // null.
            return null;
        }

        @Override
        public boolean startSync(String str, boolean z, String str2, List<String> list, List<String> list2, ISyncCallback iSyncCallback) throws RemoteException {
            return false;
        }

        @Override
        public ServiceCharacteristicProfile getServiceCharacteristicWithOptions(String str, String str2, String str3, boolean z, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public ObjectContainer getContainerByList(String str, String str2, List<String> list) throws RemoteException {
            return null;
        }

        @Override
        public List<DeviceProfileEx> listProfileEx(String str, List<String> list, boolean z, int i, Bundle bundle) throws RemoteException {
            // Returns null rather than an empty list.
            return null;
        }

        @Override
        public boolean updateServiceProfile(String str, String str2, ServiceProfile serviceProfile, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public List<DeviceProfileEx> listProfileExByList(String str, List<String> list, boolean z, int i, Bundle bundle) throws RemoteException {
            // Returns null rather than an empty list.
            return null;
        }

        @Override
        public String getServiceName() throws RemoteException {
            // Returns null, as readString would for a null string from the service.
            return null;
        }

        @Override
        public Bundle querySubscribeBundle(String str, List<SubscribeInfo> list, ComponentName componentName, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public boolean verifyFourTokens(String str, String str2, String str3, String str4) throws RemoteException {
            return false;
        }

        @Override
        public boolean verifyTwoTokens(String str, String str2) throws RemoteException {
            return false;
        }

        @Override
        public boolean removeDeviceProfile(String str, DeviceProfile deviceProfile) throws RemoteException {
            return false;
        }

        @Override
        public String getEventString(String str, List<EventInfo> list, ComponentName componentName, String str2) throws RemoteException {
            // Returns null, as readString would for a null string from the service.
            return null;
        }

        @Override
        public Bundle queryProfileBundles(String str, List<DeviceProfile> list, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public ObjectContainer queryObjectContainerWithFlag(String str, String str2, boolean z, int i) throws RemoteException {
            return null;
        }

        @Override
        public String getEventStringAlt(String str, List<EventInfo> list, ComponentName componentName, String str2) throws RemoteException {
            // Returns null, as readString would for a null string from the service.
            return null;
        }

        @Override
        public boolean startSyncWithMode(String str, List<String> list, SyncMode syncMode, IListModeCallback iListModeCallback, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public Bundle getStringBundle(String str, List<String> list, int i, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public List<DeviceProfile> listDeviceProfiles(String str, int i, Bundle bundle) throws RemoteException {
            // Returns null rather than an empty list.
            return null;
        }

        @Override
        public int getIntStatus(String str, boolean z) throws RemoteException {
            // 0, like getVersion; a caller cannot tell it from a real 0 status.
            return 0;
        }
    }
}
