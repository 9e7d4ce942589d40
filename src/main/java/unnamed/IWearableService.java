/*
 * Carries thirty calls across processes over Binder: listener registration, byte-buffer handling,
 * data and file sends, and peer pings. Callers get an object from Stub.asInterface. In the same
 * process that is the service's own Stub subclass; otherwise it is a Proxy that writes the
 * arguments into a Parcel and sends them under a numbered transaction code. Stub.onTransact reads
 * them back in the same order, calls the matching abstract method and writes a no-exception marker
 * plus any result. A Proxy uses one shared default implementation when transact returns false, and
 * NullProfileServiceCall answers every call with no effect.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.watch.kit.hiwear.p2p.FileInfo;
import com.huawei.watch.kit.hiwear.p2p.IdentityInfo;
import com.huawei.watch.kit.hiwear.p2p.StartDataParcel;

/**
 * Every method declares RemoteException because a Proxy forwards it to another process. The nested
 * types split the work: Stub receives, Stub.Proxy sends, and NullProfileServiceCall implements
 * every method with no effect.
 */
public interface IWearableService extends IInterface {
    /**
     * Written at the head of each Proxy request and checked by enforceInterface in onTransact. It
     * is also the key under which a Stub attaches itself, so both processes must use the same
     * string or every numbered call is refused.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableService";

    /**
     * The {@code Stub} class is an abstract implementation that provides
     * the interface {@code IWearableService}. It uses the standard {@link Binder} class.
     */
    abstract class Stub extends Binder implements IWearableService {

        /**
         * Transaction used to call {@code registerListener}.
         */
        public static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * Transaction used to call {@code registerListenerForIds}.
         */
        public static final int TRANSACTION_registerListenerForIds = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Transaction used to call {@code addFrameListener}.
         */
        public static final int TRANSACTION_addFrameListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Transaction used to call {@code addFrameListenerForIds}.
         */
        public static final int TRANSACTION_addFrameListenerForIds = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Transaction used to call {@code removeListener}.
         */
        public static final int TRANSACTION_removeListener = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Transaction used to call {@code transformBytes}.
         */
        public static final int TRANSACTION_transformBytes = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * Transaction used to call {@code transformBytesWithMode}.
         */
        public static final int TRANSACTION_transformBytesWithMode = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Transaction used to call {@code convertBytes}.
         */
        public static final int TRANSACTION_convertBytes = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * Transaction used to call {@code sendBytes}.
         */
        public static final int TRANSACTION_sendBytes = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Transaction used to call {@code receiveBytes}.
         */
        public static final int TRANSACTION_receiveBytes = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * Transaction used to call {@code handleBytes}.
         */
        public static final int TRANSACTION_handleBytes = IBinder.FIRST_CALL_TRANSACTION + 10;

        /**
         * Transaction used to call {@code isSupported}.
         */
        public static final int TRANSACTION_isSupported = IBinder.FIRST_CALL_TRANSACTION + 11;

        /**
         * Transaction used to call {@code pingPeer}.
         */
        public static final int TRANSACTION_pingPeer = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Transaction used to call {@code sendData}.
         */
        public static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * Transaction used to call {@code sendFile}.
         */
        public static final int TRANSACTION_sendFile = IBinder.FIRST_CALL_TRANSACTION + 14;

        /**
         * Transaction used to call {@code registerReceiverForApp}.
         */
        public static final int TRANSACTION_registerReceiverForApp = IBinder.FIRST_CALL_TRANSACTION + 15;

        /**
         * Transaction used to call {@code registerReceiver}.
         */
        public static final int TRANSACTION_registerReceiver = IBinder.FIRST_CALL_TRANSACTION + 16;

        /**
         * Transaction used to call {@code getStatus}.
         */
        public static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 17;

        /**
         * Transaction used to call {@code getCode}.
         */
        public static final int TRANSACTION_getCode = IBinder.FIRST_CALL_TRANSACTION + 18;

        /**
         * Transaction used to call {@code isAvailable}.
         */
        public static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION + 19;

        /**
         * Transaction used to call {@code requestAccept}.
         */
        public static final int TRANSACTION_requestAccept = IBinder.FIRST_CALL_TRANSACTION + 20;

        /**
         * Transaction used to call {@code cancel}.
         */
        public static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 21;

        /**
         * Transaction used to call {@code startP2pPing}.
         */
        public static final int TRANSACTION_startP2pPing = IBinder.FIRST_CALL_TRANSACTION + 22;

        /**
         * Transaction used to call {@code hasListener}.
         */
        public static final int TRANSACTION_hasListener = IBinder.FIRST_CALL_TRANSACTION + 23;

        /**
         * Transaction used to call {@code getIdentity}.
         */
        public static final int TRANSACTION_getIdentity = IBinder.FIRST_CALL_TRANSACTION + 24;

        /**
         * Transaction used to call {@code checkBytes}.
         */
        public static final int TRANSACTION_checkBytes = IBinder.FIRST_CALL_TRANSACTION + 25;

        /**
         * Transaction used to call {@code isRegistered}.
         */
        public static final int TRANSACTION_isRegistered = IBinder.FIRST_CALL_TRANSACTION + 26;

        /**
         * Transaction used to call {@code verifyData}.
         */
        public static final int TRANSACTION_verifyData = IBinder.FIRST_CALL_TRANSACTION + 27;

        /**
         * Transaction used to call {@code isReady}.
         */
        public static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 28;

        /**
         * Transaction used to call {@code deliverBundle}.
         */
        public static final int TRANSACTION_deliverBundle = IBinder.FIRST_CALL_TRANSACTION + 29;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // binder returns it. asInterface relies on this to hand in-process callers the service
            // object itself, so their calls run directly with no Parcel or transaction.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IWearableService interface,
         * generating a proxy if needed.
         * @param obj       binder object.
         * @return  IWearableService instance.
         */
        public static IWearableService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing, so callers must check
            // the result before using it.
            if (obj == null) {
                return null;
            }
            // Returns the attached object only when the binder lives in this process and was
            // attached under the same descriptor. For a binder that belongs to another process it
            // returns null, which leads to the Proxy below.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards the cast. A local object attached under this descriptor
            // but not implementing this interface falls through and gets wrapped in a Proxy
            // instead.
            if (iIn != null && iIn instanceof IWearableService) {
                return (IWearableService) iIn;
            }
            // Each call builds a new Proxy, so two calls with the same remote binder give two
            // distinct objects that share that binder and the static default.
            return new Stub.Proxy(obj);
        }


        /**
         * Returns the default implementation of this Service.
         * @return the default implementation of this Service
         */
        public static IWearableService getDefaultImpl() {
            // Reads the static field shared by every Proxy in the process. It stays null until
            // setDefaultImpl stores a non-null implementation.
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of this Service.
         * @param impl an implementation
         * @return true if succeeded to set the default implementation, or false if failed
         */
        public static boolean setDefaultImpl(IWearableService impl) {
            // The check runs before the null test, so once a default is stored any further call
            // throws, even one that passes null.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null argument stores nothing and returns false, leaving the Proxy fallback off.
            // Example: setDefaultImpl(null) returns false, and a later setDefaultImpl(x) with a
            // non-null x still succeeds and returns true; a third call then throws.
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so passing it to writeStrongBinder hands other
            // processes a reference through which their transactions reach this object's
            // onTransact.
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int i1) throws RemoteException {
            // Dispatches on the transaction code. Each numbered case checks the token, then reads
            // arguments in exactly the order the matching Proxy method wrote them. Parcel reads
            // are positional, so one misplaced read would shift every later value. The flags
            // argument is not consulted.
            switch (i) {
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query with no token check and no exception marker:
                    // just the string, which a remote getInterfaceDescriptor call reads directly.
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    // Throws SecurityException if the request's leading token differs from
                    // DESCRIPTOR, before any argument is read or any method runs.
                    parcel1.enforceInterface(DESCRIPTOR);
                    // The listener binder is wrapped through its own Stub.asInterface, so the
                    // implementation receives a typed listener object rather than a raw IBinder.
                    // The flag string is read after it because the Proxy writes the binder first.
                    WearableServiceListener listener = WearableServiceListener.Stub.asInterface(parcel1.readStrongBinder());
                    String s0 = parcel1.readString();
                    this.registerListener(listener,s0);
                    // Void calls still write the no-exception marker, because the Proxy calls
                    // readException on every reply it reads, including replies that carry no
                    // result.
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListenerForIds: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    WearableServiceListener listener = WearableServiceListener.Stub.asInterface(parcel1.readStrongBinder());
                    String s0 = parcel1.readString();
                    // The id array follows the flag string. createIntArray returns null when the
                    // sender wrote a null array, so the implementation must accept null ids.
                    int[] ids = parcel1.createIntArray();
                    this.registerListenerForIds(listener,s0,ids);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_addFrameListener: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    // Same layout as registerListener, but the binder is wrapped as a frame data
                    // listener. The two listener kinds travel under different codes with identical
                    // argument order.
                    WearableFrameDataListener listener = WearableFrameDataListener.Stub.asInterface(parcel1.readStrongBinder());
                    String s0 = parcel1.readString();
                    this.addFrameListener(listener,s0);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_addFrameListenerForIds: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    WearableFrameDataListener listener = WearableFrameDataListener.Stub.asInterface(parcel1.readStrongBinder());
                    String s0 = parcel1.readString();
                    // Mirrors registerListenerForIds: binder, flag string, then the int array, all
                    // read in the order addFrameListenerForIds writes them.
                    int[] ids = parcel1.createIntArray();
                    this.addFrameListenerForIds(listener,s0,ids);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_removeListener: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    // Only a flag string is read. No listener binder accompanies it, so the
                    // implementation receives nothing but that string to decide what to remove.
                    String s0 = parcel1.readString();
                    this.removeListener(s0);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_transformBytes: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    // The input array is rebuilt from the parcel, so the implementation works on
                    // its own copy, never on the caller's array object.
                    byte[] res = this.transformBytes(buffer);
                    parcel2.writeNoException();
                    // The result array is written after the marker. A null result is written as
                    // length -1, which the Proxy's createByteArray turns back into null.
                    parcel2.writeByteArray(res);
                    return true;
                }
                case TRANSACTION_transformBytesWithMode: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    // The mode int comes after the buffer, matching transformBytesWithMode in the
                    // Proxy, which writes compressMode second.
                    int mode = parcel1.readInt();
                    byte[] res = this.transformBytesWithMode(buffer,mode);
                    parcel2.writeNoException();
                    parcel2.writeByteArray(res);
                    return true;
                }
                case TRANSACTION_convertBytes: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    // convertBytes has the same wire layout as transformBytes, one array in and
                    // one array out, and differs only by transaction code.
                    byte[] res = this.convertBytes(buffer);
                    parcel2.writeNoException();
                    parcel2.writeByteArray(res);
                    return true;
                }
                case TRANSACTION_sendBytes: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    // sendBytes, receiveBytes and handleBytes share one layout: a single byte
                    // array in, nothing but the marker out.
                    this.sendBytes(buffer);
                    parcel2.writeNoException();
                    return true;
                }

                case TRANSACTION_receiveBytes: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    this.receiveBytes(buffer);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_handleBytes: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    this.handleBytes(buffer);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_isSupported: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String peerNodeId = parcel1.readString();
                    // The peer id string is the only argument; the boolean answer is encoded on
                    // the next line.
                    boolean supported = this.isSupported(peerNodeId);
                    parcel2.writeNoException();
                    // Booleans cross as an int, 1 for true and 0 for false. The Proxy maps any
                    // non-zero value back to true.
                    parcel2.writeInt(supported ? 1 : 0);
                    return true;
                }
                case TRANSACTION_pingPeer: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String s0 = parcel1.readString();
                    String s1 = parcel1.readString();
                    // Here two strings precede the callback binder, whereas registerListener
                    // writes its binder first; each case follows the order of its own Proxy
                    // method.
                    P2pPingResultListener listener = P2pPingResultListener.Stub.asInterface(parcel1.readStrongBinder());
                    int res = this.pingPeer(s0,s1,listener);
                    parcel2.writeNoException();
                    // The int result goes after the marker, and the Proxy reads it with readInt
                    // right after readException.
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_sendData: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] data = parcel1.createByteArray();
                    IdentityInfo identityInfo0 = null;
                    // A leading int says whether an IdentityInfo follows. A 0 leaves the value
                    // null and reads nothing more; any other value reads one from the same parcel.
                    // Example: flags 1 then 0 give a source identity and a null sink.
                    if (0 != parcel1.readInt()) {
                        identityInfo0 = IdentityInfo.CREATOR.createFromParcel(parcel1);
                    }
                    IdentityInfo identityInfo1 = null;
                    if (0 != parcel1.readInt()) {
                        identityInfo1 = IdentityInfo.CREATOR.createFromParcel(parcel1);
                    }
                    // The send listener binder comes last, after both optional identities, because
                    // the Proxy writes it after the second flag.
                    SendListener listener = SendListener.SendListenerStub.asInterface(parcel1.readStrongBinder());
                    int res = this.sendData(data,identityInfo0,identityInfo1,listener);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_sendFile: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    FileInfo fileInfo = null;
                    // sendFile puts an optional FileInfo, with its own presence flag, in front of
                    // the same two optional identities and listener that sendData reads.
                    if (0 != parcel1.readInt()) {
                        fileInfo = FileInfo.CREATOR.createFromParcel(parcel1);
                    }
                    IdentityInfo identityInfo0 = null;
                    if (0 != parcel1.readInt()) {
                        identityInfo0 = IdentityInfo.CREATOR.createFromParcel(parcel1);
                    }
                    IdentityInfo identityInfo1 = null;
                    if (0 != parcel1.readInt()) {
                        identityInfo1 = IdentityInfo.CREATOR.createFromParcel(parcel1);
                    }
                    SendListener listener = SendListener.SendListenerStub.asInterface(parcel1.readStrongBinder());
                    int res = this.sendFile(fileInfo,identityInfo0,identityInfo1,listener);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                // This case appears before registerReceiverForApp but its code is one higher. Case
                // order in a switch has no effect on dispatch.
                case TRANSACTION_registerReceiver: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String s0 = parcel1.readString();
                    String s1 = parcel1.readString();
                    IReceiverCallback callback = IReceiverCallback.ReceiverCallbackStub.asInterface(parcel1.readStrongBinder());
                    // The trailing int is read after the callback binder and passed as the last
                    // argument, matching the pid the Proxy writes last.
                    int cpid = parcel1.readInt();
                    int res = this.registerReceiver(s0,s1,callback,cpid);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_registerReceiverForApp: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    // Where registerReceiver reads two strings, this case reads two optional
                    // identities. Both end with a callback binder and an int.
                    IdentityInfo identityInfo0 = null;
                    if (0 != parcel1.readInt()) {
                        identityInfo0 = IdentityInfo.CREATOR.createFromParcel(parcel1);
                    }
                    IdentityInfo identityInfo1 = null;
                    if (0 != parcel1.readInt()) {
                        identityInfo1 = IdentityInfo.CREATOR.createFromParcel(parcel1);
                    }
                    IReceiverCallback callback = IReceiverCallback.ReceiverCallbackStub.asInterface(parcel1.readStrongBinder());
                    int cpid = parcel1.readInt();
                    int res = this.registerReceiverForApp(identityInfo0,identityInfo1,callback,cpid);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    // The single string argument is passed through and the int result returned
                    // after the marker, the shape shared by getStatus, cancel and getCode.
                    String uid = parcel1.readString();
                    int res = this.getStatus(uid);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_getCode: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    int password = parcel1.readInt();
                    int res = this.getCode(password);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_isAvailable: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String nodeId = parcel1.readString();
                    boolean available = this.isAvailable(nodeId);
                    parcel2.writeNoException();
                    parcel2.writeInt(available ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestAccept: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String nodeId = parcel1.readString();
                    // The callback binder follows the node string, in the order requestAccept in
                    // the Proxy writes them.
                    AcceptCallback callback = AcceptCallback.Stub.asInterface(parcel1.readStrongBinder());
                    int res = this.requestAccept(nodeId, callback);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_cancel: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String nodeId = parcel1.readString();
                    int res = this.cancel(nodeId);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_startP2pPing: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    // startP2pPing reads its optional StartDataParcel first. The two strings and
                    // the listener then follow in the same order pingPeer uses.
                    StartDataParcel data = null;
                    if (0 != parcel1.readInt()) {
                        data = StartDataParcel.CREATOR.createFromParcel(parcel1);
                    }
                    String peerNodeId = parcel1.readString();
                    String peerPackageName = parcel1.readString();
                    P2pPingResultListener listener = P2pPingResultListener.Stub.asInterface(parcel1.readStrongBinder());
                    int res = this.startP2pPing(data,peerNodeId,peerPackageName,listener);
                    parcel2.writeNoException();
                    parcel2.writeInt(res);
                    return true;
                }
                case TRANSACTION_hasListener: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    WearableFrameDataListener listener = WearableFrameDataListener.Stub.asInterface(parcel1.readStrongBinder());
                    String flag = parcel1.readString();
                    // hasListener and isRegistered read the same binder-then-string pair and both
                    // answer with the 1-or-0 boolean encoding.
                    boolean res = this.hasListener(listener,flag);
                    parcel2.writeNoException();
                    parcel2.writeInt(res ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIdentity: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    String s0 = parcel1.readString();
                    // The only case that writes a String result, and the Proxy reads it with
                    // readString.
                    String res = this.getIdentity(s0);
                    parcel2.writeNoException();
                    parcel2.writeString(res);
                    return true;
                }
                case TRANSACTION_checkBytes: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    // Called without this, which resolves to the same instance method. The result
                    // is an int status rather than a boolean.
                    int status = checkBytes(buffer);
                    parcel2.writeNoException();
                    parcel2.writeInt(status);
                    return true;
                }
                case TRANSACTION_isRegistered: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    WearableFrameDataListener listener = WearableFrameDataListener.Stub.asInterface(parcel1.readStrongBinder());
                    String flag = parcel1.readString();
                    boolean res = this.isRegistered(listener,flag);
                    parcel2.writeNoException();
                    parcel2.writeInt(res ? 1 : 0);
                    return true;
                }
                case TRANSACTION_verifyData: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    // verifyData and isReady share a layout: one byte array in and a 1-or-0 int
                    // out.
                    boolean res = this.verifyData(buffer);
                    parcel2.writeNoException();
                    parcel2.writeInt(res ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isReady: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    byte[] buffer = parcel1.createByteArray();
                    boolean res = this.isReady(buffer);
                    parcel2.writeNoException();
                    parcel2.writeInt(res ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deliverBundle: {
                    parcel1.enforceInterface(DESCRIPTOR);
                    // The receiver binder precedes the optional Bundle, the reverse of the cases
                    // where identities come before the listener.
                    MessageReceiver receiver = MessageReceiver.Stub.asInterface(parcel1.readStrongBinder());
                    Bundle bundle = null;
                    if (0 != parcel1.readInt()) {
                        // The Bundle is rebuilt through its CREATOR only when the flag is
                        // non-zero. This matches the Proxy, which writes 0 and nothing more for a
                        // null bundle.
                        bundle = Bundle.CREATOR.createFromParcel(parcel1);
                    }
                    boolean res = this.deliverBundle(receiver,bundle);
                    parcel2.writeNoException();
                    parcel2.writeInt(res ? 1 : 0);
                    return true;
                }
            }

            // Codes not listed go to Binder.onTransact, which handles the platform's own codes and
            // returns false for unknown ones. That false return is what makes a Proxy try its
            // default implementation.
            return super.onTransact(i, parcel1, parcel2, i1);
        }

        /**
         * Client side of the contract. Each method writes the token and arguments, makes a
         * blocking transact on mRemote and reads the marker and any result. It hands the call to
         * sDefaultImpl only when transact returns false and a default has been set.
         */
        public static class Proxy implements IWearableService {
            /**
             * Binder of the service, set by the constructor and returned by asBinder. Passing that
             * binder to asInterface again yields a fresh Proxy over it, because a remote binder
             * has no local interface.
             */
            public IBinder mRemote;
            /**
             * Static, so one default is shared by every Proxy in the process. Stub.setDefaultImpl
             * and getDefaultImpl both read and write this field.
             */
            public static IWearableService sDefaultImpl;

            public Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the constant rather than asking the remote side, so it costs no transaction.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerListener(WearableServiceListener listener, String flag)
                    throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // whether the call returns, throws or is handed to the default.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder; otherwise its asBinder result is
                    // sent, which lets the service call back into this process through it.
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    data.writeString(flag);
                    // Flags 0 make the call synchronous, so the thread waits for the reply. The
                    // reply is read when transact returns true or when no default exists. Only a
                    // false return with a default set skips the reply and repeats the call on the
                    // default with the original arguments.
                    if (this.mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        // Rethrows any exception the service side wrote into the reply; for a
                        // normal reply it just consumes the marker.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerListener(listener, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListenerForIds(WearableServiceListener listener, String flag, int[] ids)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    data.writeString(flag);
                    data.writeIntArray(ids);
                    // Same pattern as registerListener, with the ids array written last, where
                    // onTransact reads it.
                    if (this.mRemote.transact(Stub.TRANSACTION_registerListenerForIds, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerListenerForIds(listener, flag, ids);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addFrameListener(WearableFrameDataListener listener, String flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    data.writeString(flag);
                    // Identical to registerListener except for the transaction code and the
                    // listener type, so the service can tell the two kinds apart.
                    if (this.mRemote.transact(Stub.TRANSACTION_addFrameListener, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().addFrameListener(listener, flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addFrameListenerForIds(WearableFrameDataListener listener, String flag, int[] ids)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    data.writeString(flag);
                    data.writeIntArray(ids);
                    if (this.mRemote.transact(Stub.TRANSACTION_addFrameListenerForIds, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().addFrameListenerForIds(listener, flag, ids);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeListener(String flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(flag);
                    // Sends only the flag string, matching the one readString in the
                    // removeListener case.
                    if (this.mRemote.transact(Stub.TRANSACTION_removeListener, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeListener(flag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] transformBytes(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    byte[] res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    // The result array is read only on the reply path. On the fallback path the
                    // default's own array is returned as is, without passing through a Parcel.
                    if (this.mRemote.transact(Stub.TRANSACTION_transformBytes, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.createByteArray();
                    } else {
                        res = Stub.getDefaultImpl().transformBytes(buffer);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] transformBytesWithMode(byte[] buffer, int compressMode)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    byte[] res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    // compressMode goes after the buffer. Swapping these two writes would throw
                    // off every read in the onTransact case.
                    data.writeInt(compressMode);
                    if (this.mRemote.transact(Stub.TRANSACTION_transformBytesWithMode, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.createByteArray();
                    } else {
                        res = Stub.getDefaultImpl().transformBytesWithMode(buffer, compressMode);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] convertBytes(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    byte[] res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    // Same exchange as transformBytes under a different code: one array out, one
                    // array back.
                    if (this.mRemote.transact(Stub.TRANSACTION_convertBytes, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.createByteArray();
                    } else {
                        res = Stub.getDefaultImpl().convertBytes(buffer);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendBytes(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    // No result follows the marker, so readException is the only read; an
                    // exception thrown by the service still reaches the caller through it.
                    if (this.mRemote.transact(Stub.TRANSACTION_sendBytes, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().sendBytes(buffer);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void receiveBytes(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    if (this.mRemote.transact(Stub.TRANSACTION_receiveBytes, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().receiveBytes(buffer);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleBytes(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    if (this.mRemote.transact(Stub.TRANSACTION_handleBytes, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().handleBytes(buffer);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported(String peerNodeId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    boolean isSupposed;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(peerNodeId);
                    if (this.mRemote.transact(Stub.TRANSACTION_isSupported, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // Any non-zero int counts as true, mirroring the 1 or 0 that onTransact
                        // writes.
                        isSupposed = 0 != reply.readInt();
                    } else {
                        isSupposed = Stub.getDefaultImpl().isSupported(peerNodeId);
                    }

                    return isSupposed;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int pingPeer(String uid, String packageName, P2pPingResultListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    data.writeString(packageName);
                    // The strings go before the listener, matching the pingPeer case in
                    // onTransact.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_pingPeer, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // The int returned by the service's pingPeer is passed through unchanged.
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().pingPeer(uid, packageName, listener);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startP2pPing(StartDataParcel dataParcel, String uid, String packageName
                    , P2pPingResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the parcelable's fields, or just 0 for null. This is the flag
                    // onTransact checks before calling StartDataParcel.CREATOR.
                    if (null != dataParcel) {
                        data.writeInt(1);
                        dataParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(uid);
                    data.writeString(packageName);
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_startP2pPing, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // Returns from inside try; the finally block still recycles both parcels
                        // before the value reaches the caller.
                        return reply.readInt();
                    }

                    // Reached only when transact returned false and a default is set, since the
                    // condition above covers every other case.
                    return Stub.getDefaultImpl().startP2pPing(dataParcel, uid, packageName, listener);

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendData(byte[] buffer, IdentityInfo srcId, IdentityInfo sinkId, SendListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    // Each optional identity gets its own flag. A null source with a non-null sink
                    // writes 0, then 1 followed by the sink's fields.
                    if (null != srcId) {
                        data.writeInt(1);
                        srcId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (null != sinkId) {
                        data.writeInt(1);
                        sinkId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The listener binder is written after both identities, the position from
                    // which onTransact reads it.
                    data.writeStrongBinder((null != listener) ? listener.asBinder() :null);
                    if (this.mRemote.transact(Stub.TRANSACTION_sendData, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().sendData(buffer, srcId, sinkId, listener);
                    }
                    return res;

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendFile(FileInfo fileInfo, IdentityInfo srcId, IdentityInfo sinkId
                    , SendListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FileInfo, source and sink each get their own flag, matching the three flag
                    // checks in the sendFile case.
                    if (null != fileInfo) {
                        data.writeInt(1);
                        fileInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (null != srcId) {
                        data.writeInt(1);
                        srcId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (null != sinkId) {
                        data.writeInt(1);
                        sinkId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder((null != listener) ? listener.asBinder() :null);
                    if (this.mRemote.transact(Stub.TRANSACTION_sendFile, data, reply, 0) || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().sendFile(fileInfo, srcId, sinkId, listener);
                    }

                    return res;

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerReceiver(String feature, String flag, IReceiverCallback callback,
                                        int pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(feature);
                    data.writeString(flag);
                    data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
                    // pid is written after the callback binder; onTransact reads it as cpid in
                    // that same position.
                    data.writeInt(pid);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerReceiver, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().registerReceiver(feature, flag, callback, pid);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerReceiverForApp(IdentityInfo identityInfo, IdentityInfo identityInfo1
                    , IReceiverCallback iReceiverCallback, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != identityInfo) {
                        data.writeInt(1);
                        identityInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (null != identityInfo1) {
                        data.writeInt(1);
                        identityInfo1.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder((null != iReceiverCallback) ? iReceiverCallback.asBinder() : null);
                    // The int parameter i goes last, after the two optional identities and the
                    // callback binder.
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerReceiverForApp, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().registerReceiverForApp(identityInfo, identityInfo1, iReceiverCallback, i);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus(String moduleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int status;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(moduleId);
                    if (this.mRemote.transact(Stub.TRANSACTION_getStatus, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // The status int is whatever the service's getStatus returned, read right
                        // after the marker.
                        status = reply.readInt();
                    } else {
                        status = Stub.getDefaultImpl().getStatus(moduleId);
                    }

                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCode(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCode, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // The result is read right after the marker; on fallback the default's
                        // value is returned instead.
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().getCode(errorCode);
                    }
                    return res;

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAvailable(String nodeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean available;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    if (this.mRemote.transact(Stub.TRANSACTION_isAvailable, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        available = (0 != reply.readInt());
                    } else {
                        available = Stub.getDefaultImpl().isAvailable(nodeId);
                    }

                    return available;

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int requestAccept(String data, AcceptCallback callback)
                    throws RemoteException {
                // The parcel is named data1 because the String parameter already uses the name
                // data. That string is the first value after the token.
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;

                    data1.writeInterfaceToken(DESCRIPTOR);
                    data1.writeString(data);
                    data1.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_requestAccept, data1, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().requestAccept(data, callback);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
            }

            @Override
            public int cancel(String flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int res;

                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the flag string is sent; the service answers with one int.
                    data.writeString(flag);
                    if (this.mRemote.transact(Stub.TRANSACTION_cancel, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().cancel(flag);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasListener(WearableFrameDataListener listener, String flag)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    boolean isListener;

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    data.writeString(flag);
                    if (this.mRemote.transact(Stub.TRANSACTION_hasListener, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // Non-zero means true, mirroring the 1-or-0 write in the hasListener case.
                        isListener = (0 != reply.readInt());
                    } else {
                        isListener = Stub.getDefaultImpl().hasListener(listener, flag);
                    }

                    return isListener;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getIdentity(String param)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    String identity;

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(param);
                    if (this.mRemote.transact(Stub.TRANSACTION_getIdentity, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // readString returns null when the service wrote a null string, and that
                        // null is passed on to the caller.
                        identity = reply.readString();
                    } else {
                        identity = Stub.getDefaultImpl().getIdentity(param);
                    }

                    return identity;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int checkBytes(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    int status;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    if (this.mRemote.transact(Stub.TRANSACTION_checkBytes, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // The status int is read directly; unlike verifyData, it is not reduced to
                        // a boolean.
                        status = reply.readInt();
                    } else {
                        status = Stub.getDefaultImpl().checkBytes(buffer);
                    }
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRegistered(WearableFrameDataListener listener, String flag)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    boolean isRegistered;

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                    data.writeString(flag);
                    if (this.mRemote.transact(Stub.TRANSACTION_isRegistered, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // Same 1-or-0 decoding as hasListener, which uses an identical request
                        // layout under a different code.
                        isRegistered = 0 != reply.readInt();

                    } else {
                        isRegistered = Stub.getDefaultImpl().isRegistered(listener, flag);
                    }

                    return isRegistered;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean verifyData(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    boolean res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    if (this.mRemote.transact(Stub.TRANSACTION_verifyData, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // verifyData and isReady below send one byte array and decode a boolean
                        // reply in the same way.
                        res = 0 != reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().verifyData(buffer);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    boolean res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    if (this.mRemote.transact(Stub.TRANSACTION_isReady, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        res = 0 != reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().isReady(buffer);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean deliverBundle(MessageReceiver receiver, Bundle bundle)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    boolean res;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != receiver) ? receiver.asBinder() : null);
                    // The Bundle uses the same 1-or-0 presence flag as the other parcelables,
                    // written after the receiver binder.
                    if (null != bundle) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (this.mRemote.transact(Stub.TRANSACTION_deliverBundle, data, reply, 0)
                            || (null == Stub.getDefaultImpl())) {
                        reply.readException();
                        // The boolean comes back as an int and is decoded like the other boolean
                        // calls.
                        res = 0 != reply.readInt();
                    } else {
                        res = Stub.getDefaultImpl().deliverBundle(receiver, bundle);
                    }

                    return res;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Reached through code FIRST_CALL_TRANSACTION + 0. The reply carries only the no-exception
     * marker, so a remote caller learns success only by the absence of an exception.
     */
    void registerListener(WearableServiceListener listener, String deviceId) throws RemoteException;

    /**
     * ids may arrive as null when the caller passed null, since writeIntArray and createIntArray
     * carry null across.
     */
    void registerListenerForIds(WearableServiceListener listener, String deviceId
            , int[] ids) throws RemoteException;

    void addFrameListener(WearableFrameDataListener listener, String deviceId) throws RemoteException;

    void addFrameListenerForIds(WearableFrameDataListener listener, String deviceId
            , int[] ids) throws RemoteException;

    /**
     * Takes only the string; no listener is passed along with it.
     */
    void removeListener(String deviceId) throws RemoteException;

    /**
     * Returned arrays travel back through writeByteArray, so a null result reaches a remote caller
     * as null.
     */
    byte[] transformBytes(byte[] data) throws RemoteException;

    byte[] transformBytesWithMode(byte[] buffer, int compressMode) throws RemoteException;

    byte[] convertBytes(byte[] buffer) throws RemoteException;

    /**
     * sendBytes, receiveBytes and handleBytes have identical wire layouts and differ only by
     * transaction code.
     */
    void sendBytes(byte[] buffer) throws RemoteException;

    void receiveBytes(byte[] buffer) throws RemoteException;

    void handleBytes(byte[] buffer) throws RemoteException;

    /**
     * Boolean results, here and in the methods below, cross the binder as an int 1 or 0.
     */
    boolean isSupported(String peerNodeId) throws RemoteException;

    int pingPeer(String uid, String deviceId, P2pPingResultListener listener) throws RemoteException;

    /**
     * data may be null; the Proxy then sends only a 0 flag, and onTransact passes null through.
     */
    int startP2pPing(StartDataParcel data, String peerNodeId, String peerPackageName
            , P2pPingResultListener listener) throws RemoteException;

    /**
     * Either identity may be null on the wire. The int result is returned to a remote caller
     * unchanged.
     */
    int sendData(byte[] data, IdentityInfo srcId, IdentityInfo sinkId, SendListener listener) throws RemoteException;

    int sendFile(FileInfo fileInfo, IdentityInfo srcId, IdentityInfo sinkId
            , SendListener listener) throws RemoteException;

    int registerReceiver(String feature, String flag, IReceiverCallback callback, int pid)
            throws RemoteException;

    /**
     * Same argument shape as registerReceiver, with optional identities in place of the two
     * strings.
     */
    int registerReceiverForApp(IdentityInfo identityInfo, IdentityInfo identityInfo1
            , IReceiverCallback iReceiverCallback, int i) throws RemoteException;

    int getStatus(String moduleId) throws RemoteException;

    int getCode(int errorCode) throws RemoteException;

    boolean isAvailable(String data) throws RemoteException;

    int requestAccept(String dataPath, AcceptCallback callback) throws RemoteException;

    int cancel(String data) throws RemoteException;

    boolean hasListener(WearableFrameDataListener listener, String flag) throws RemoteException;

    /**
     * The only call that returns a String; a null result survives the round trip.
     */
    String getIdentity(String flag) throws RemoteException;

    int checkBytes(byte[] data) throws RemoteException;

    boolean isRegistered(WearableFrameDataListener listener, String flag) throws RemoteException;

    boolean verifyData(byte[] data) throws RemoteException;

    boolean isReady(byte[] data) throws RemoteException;

    /**
     * receiver is sent as a binder and bundle as an optional parcelable, in that order.
     */
    boolean deliverBundle(MessageReceiver receiver, Bundle bundle) throws RemoteException;

    /**
     * Implementation in which every method has no effect. Void methods do nothing, and the others
     * return null, false or 0. asBinder returns null, so writing this object into a Parcel through
     * asBinder sends a null binder.
     */
    class NullProfileServiceCall implements IWearableService {


        @Override
        public void registerListener(WearableServiceListener listener, String deviceId)
                throws RemoteException {
        }

        @Override
        public void registerListenerForIds(WearableServiceListener listener, String deviceId
                , int[] ids) throws RemoteException {

        }

        @Override
        public void addFrameListener(WearableFrameDataListener listener, String deviceId)
                throws RemoteException {

        }

        @Override
        public void addFrameListenerForIds(WearableFrameDataListener listener, String deviceId
                , int[] ids) throws RemoteException {

        }

        @Override
        public void removeListener(String deviceId) throws RemoteException {

        }

        @Override
        public byte[] transformBytes(byte[] data) throws RemoteException {
            // Callers must handle a null array from this implementation; the other two array
            // methods return null as well.
            return null;
        }

        @Override
        public byte[] transformBytesWithMode(byte[] buffer, int compressMode)
                throws RemoteException {
            return null;
        }

        @Override
        public byte[] convertBytes(byte[] buffer) throws RemoteException {
            return null;
        }

        @Override
        public void sendBytes(byte[] buffer) throws RemoteException {

        }

        @Override
        public void receiveBytes(byte[] buffer) throws RemoteException {

        }

        @Override
        public void handleBytes(byte[] buffer) throws RemoteException {

        }

        @Override
        public boolean isSupported(String peerNodeId) throws RemoteException {
            // Every boolean method in this class returns false.
            return false;
        }

        @Override
        public int pingPeer(String uid, String deviceId, P2pPingResultListener listener)
                throws RemoteException {
            // Every int method in this class returns 0, whatever the arguments.
            return 0;
        }

        @Override
        public int startP2pPing(StartDataParcel data, String peerNodeId, String peerPackageName
                , P2pPingResultListener listener) throws RemoteException {
            return 0;
        }

        @Override
        public int sendData(byte[] data, IdentityInfo srcId, IdentityInfo sinkId
                , SendListener listener) throws RemoteException {
            return 0;
        }

        @Override
        public int sendFile(FileInfo fileInfo, IdentityInfo srcId
                , IdentityInfo sinkId, SendListener listener) throws RemoteException {
            return 0;
        }

        @Override
        public int registerReceiver(String feature, String flag, IReceiverCallback callback
                , int pid) throws RemoteException {
            return 0;
        }

        @Override
        public int registerReceiverForApp(IdentityInfo identityInfo, IdentityInfo identityInfo1
                , IReceiverCallback iReceiverCallback, int i) throws RemoteException {
            return 0;
        }

        @Override
        public int getStatus(String moduleId) throws RemoteException {
            return 0;
        }

        @Override
        public int getCode(int errorCode) throws RemoteException {
            return 0;
        }

        @Override
        public boolean isAvailable(String data) throws RemoteException {
            return false;
        }

        @Override
        public int requestAccept(String dataPath, AcceptCallback callback)
                throws RemoteException {
            return 0;
        }

        @Override
        public int cancel(String data) throws RemoteException {
            return 0;
        }

        @Override
        public boolean hasListener(WearableFrameDataListener listener, String flag)
                throws RemoteException {
            return false;
        }

        @Override
        public String getIdentity(String flag) throws RemoteException {
            // Returns null, so callers of getIdentity must handle a missing value.
            return null;
        }

        @Override
        public int checkBytes(byte[] data) throws RemoteException {
            return 0;
        }

        @Override
        public boolean isRegistered(WearableFrameDataListener listener, String flag)
                throws RemoteException {
            return false;
        }

        @Override
        public boolean verifyData(byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean isReady(byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean deliverBundle(MessageReceiver receiver, Bundle bundle) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            // Returns null rather than a binder, unlike Stub and Proxy, which both return a usable
            // binder.
            return null;
        }
    }
}
