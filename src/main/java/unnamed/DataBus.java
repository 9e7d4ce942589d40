/*
 * Declares a remote-call contract between a client and a service process, plus the glue that
 * carries each call across Android Binder. DataBus lists the operations. DataBusStub is the
 * service-side base: a subclass implements the operations, and onTransact turns each incoming
 * transaction code and parcel back into a call on that subclass. DataBusProxy is the client side:
 * each method writes an interface token and its arguments into a Parcel, sends it with a fixed
 * code, and reads back an exception marker and then the result. Stub and proxy must agree on every
 * code and on the exact order of the parcel fields.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.hwddmp.servicebus.FileChannel;
import com.huawei.hwddmp.servicebus.SessionAttribute;
import com.huawei.hwddmp.servicebus.StubMessage;
import com.huawei.hwddmp.servicebus.TcpSession;

import java.util.List;

/**
 * Each method is one Binder round trip. Every method can throw RemoteException, because the
 * proxy's transact call or its readException call can fail.
 */
public interface DataBus extends IInterface {
    /**
     * The proxy sends this call one-way. It returns without waiting for the service, and the stub
     * writes no reply, so an exception on the service side never reaches the caller.
     */
    void postEvent(int paramInt, String paramString) throws RemoteException;

    int registerCallback(String paramString, BusCallbackBase paramBusCallbackBase) throws RemoteException;

    int unbind(String paramString1, String paramString2) throws RemoteException;

    TcpSession openTcpSession(String paramString1, String paramString2, String paramString3) throws RemoteException;

    int writeChunk(String paramString, long paramLong, byte[] paramArrayOfByte) throws RemoteException;

    int setParameter(String paramString1, String paramString2, int paramInt) throws RemoteException;

    int attachChannel(FileChannel paramFileChannel) throws RemoteException;

    /**
     * This is sendMessage with an extra int. On the wire that int comes after the nullable message
     * block.
     */
    int sendMessageWithFlags(long paramLong, StubMessage paramStubMessage, int paramInt) throws RemoteException;

    /**
     * This method is void but still synchronous. The proxy waits for the reply and rethrows any
     * exception the service reports, unlike postEvent, which has the same argument types.
     */
    void sendAlert(int paramInt, String paramString) throws RemoteException;

    String resolveAddress(String paramString) throws RemoteException;

    int setOption(int paramInt1, int paramInt2, String paramString) throws RemoteException;

    List<String> listNames(String paramString) throws RemoteException;

    int bindName(String paramString1, String paramString2) throws RemoteException;

    int unregisterEventListener(EventListener3 paramEventListener3) throws RemoteException;

    int writeData(String paramString, long paramLong, byte[] paramArrayOfByte) throws RemoteException;

    int setTimeout(String paramString, long paramLong) throws RemoteException;

    int releaseSession(long sessionId) throws RemoteException;

    int unregisterCallback(String paramString, BusCallbackBase paramBusCallbackBase) throws RemoteException;

    int registerDataListenerWithMode(String paramString1, String paramString2, DataListener paramDataListener, int paramInt) throws RemoteException;

    long createSession(String paramString1, String paramString2, String paramString3, String paramString4) throws RemoteException;

    int sendData(String paramString, int paramInt, byte[] paramArrayOfByte) throws RemoteException;

    /**
     * This method is void but synchronous. Only the exception marker comes back.
     */
    void shutdown(int paramInt) throws RemoteException;

    int registerEventListener(EventListener3 paramEventListener3) throws RemoteException;

    String getProperty(String paramString) throws RemoteException;

    int disconnect(String paramString) throws RemoteException;

    /**
     * The callback binder is written first and the int last. The stub reads them in the same
     * order.
     */
    TcpSession openTcpSessionWithCallback(BusCallbackBase paramBusCallbackBase, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt) throws RemoteException;

    /**
     * connectAddr may be null. It travels behind a presence int, so the service receives null
     * rather than an empty object.
     */
    long connect(String paramString1, ConnectAddr connectAddr, String deviceId, String uuid) throws RemoteException;

    int sendMessage(long sessionId, StubMessage message) throws RemoteException;

    int registerStatusCallback(String paramString, AuthChannelListener paramAuthChannelListener) throws RemoteException;

    long openSessionWithAttributes(String paramString1, String paramString2, String paramString3, String paramString4, SessionAttribute sessionAttribute) throws RemoteException;

    long startTransfer(String paramString1, String paramString2, String paramString3) throws RemoteException;

    String getVersion() throws RemoteException;

    int setEnabled(String paramString, boolean paramBoolean) throws RemoteException;

    int registerDataListener(String paramString1, String paramString2, DataListener paramDataListener) throws RemoteException;

    long openChannelSession(String peerId, SessionAttribute attr) throws RemoteException;

    long openSessionWithMode(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt) throws RemoteException;

    int unregisterStatusCallback(String paramString1, String paramString2, AuthChannelListener paramAuthChannelListener) throws RemoteException;

    /**
     * The callback binder goes first, followed by two strings and then the int. Changing this
     * order on one side only breaks parsing on the other.
     */
    int connectWithCallback(BusCallbackBase paramBusCallbackBase, String peerId, String remoteAddr, int targetPort) throws RemoteException;

    
    /**
     * Service-side base class. A subclass supplies the DataBus methods. Binder calls onTransact on
     * a binder thread, and onTransact calls those methods on this object.
     */
    public abstract class DataBusStub extends Binder implements DataBus {
		/**
		 * Every proxy request starts with this token, and each stub case checks it with
		 * enforceInterface. The stub also returns it for INTERFACE_TRANSACTION queries, so both
		 * ends must use the identical string.
		 */
		public static final String DESCRIPTOR = "com.huawei.hwddmp.servicebus.IDataBus";
		/**
		 * Each transaction code must equal both the case label in onTransact and the number the
		 * proxy passes to transact. The switch and the proxy use numeric literals rather than
		 * these constants, so editing a constant here changes no wire code.
		 */
		public static final int CODE_SET_TIMEOUT = 17;
		public static final int CODE_REGISTER_DATA_LISTENER = 18;
		public static final int CODE_BIND_NAME = 19;
		public static final int CODE_CREATE_SESSION = 20;
		public static final int CODE_GET_VERSION = 21;
		public static final int CODE_RESOLVE_ADDRESS = 22;
		public static final int CODE_OPEN_SESSION_WITH_MODE = 23;
		public static final int CODE_RELEASE_SESSION = 24;
		public static final int CODE_SEND_MESSAGE = 25;
		public static final int CODE_UNREGISTER_STATUS_CALLBACK = 26;
		public static final int CODE_ATTACH_CHANNEL = 27;
		public static final int CODE_OPEN_SESSION_WITH_ATTRIBUTES = 28;
		public static final int CODE_SET_PARAMETER = 29;
		public static final int CODE_SET_OPTION = 30;
		public static final int CODE_SEND_MESSAGE_WITH_FLAGS = 31;
		public static final int CODE_CONNECT = 32;
		public static final int CODE_UNBIND = 33;
		public static final int CODE_REGISTER_DATA_LISTENER_WITH_MODE = 34;
		public static final int CODE_OPEN_CHANNEL_SESSION = 35;
		public static final int CODE_SHUTDOWN = 36;
		public static final int CODE_SEND_ALERT = 37;
		public static final int CODE_POST_EVENT = 38;
		public static final int CODE_UNREGISTER_CALLBACK = 1;
		public static final int CODE_REGISTER_CALLBACK = 2;
		public static final int CODE_OPEN_TCP_SESSION = 3;
		public static final int CODE_OPEN_TCP_SESSION_WITH_CALLBACK = 4;
		public static final int CODE_REGISTER_EVENT_LISTENER = 5;
		public static final int CODE_UNREGISTER_EVENT_LISTENER = 6;
		public static final int CODE_SEND_DATA = 7;
		public static final int CODE_CONNECT_WITH_CALLBACK = 8;
		public static final int CODE_SET_ENABLED = 9;
		public static final int CODE_LIST_NAMES = 10;
		public static final int CODE_GET_PROPERTY = 11;
		public static final int CODE_REGISTER_STATUS_CALLBACK = 12;
		public static final int CODE_DISCONNECT = 13;
		public static final int CODE_START_TRANSFER = 14;
		public static final int CODE_WRITE_DATA = 15;
		public static final int CODE_WRITE_CHUNK = 16;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface find it. Without this
		 * step, asInterface in the same process would wrap the stub in a proxy and send every call
		 * through parcels.
		 */
		public DataBusStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Converts a binder received from elsewhere into a DataBus that callers can use directly.
		 */
		public static DataBus asInterface(IBinder obj) {
			// A null binder, for example one from a failed service bind, gives back null instead
			// of a proxy.
			if(obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				// In the service's own process, queryLocalInterface returns the attached stub, so
				// calls run directly with no parceling. The instanceof check rejects an object of
				// another type registered under the same descriptor. In every other case a proxy
				// wraps the remote binder.
				return (DataBus)(iin != null && iin instanceof DataBus ? (DataBus)iin : new DataBusStub.DataBusProxy(obj));
			}
		}

		/**
		 * Returns the stub itself, so the object can be handed to Binder APIs or written into a
		 * parcel as a binder.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches an incoming code. Every DataBus case follows the same pattern: check the
		 * token, read the arguments in the order the proxy wrote them, call the implementation on
		 * this, write the no-exception marker, and then write any result. Returning true tells
		 * Binder that the code was handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// These locals are declared once because all case labels share one block scope. Most
			// cases reuse _arg0 for their first string, _result3 for int results and _result9 for
			// long results.
			String _arg0;
			int _result3;
			long _result9;
			switch(code) {
			case 1:
				// Throws if the token the caller wrote differs from DESCRIPTOR. A transaction
				// meant for another interface therefore never reaches the methods below.
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				// The callback arrives as a strong binder and is wrapped by the callback stub's
				// asInterface. This mirrors the proxy's writeStrongBinder, which sends a null
				// binder for a null callback.
				BusCallbackBase _arg1 = BusCallbackBase.BusCallbackStub.asInterface(data.readStrongBinder());
				_result3 = this.unregisterCallback(_arg0, _arg1);
				reply.writeNoException();
				// The no-exception marker must come before the result. The proxy calls
				// readException first and readInt second.
				reply.writeInt(_result3);
				return true;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				BusCallbackBase _arg7 = BusCallbackBase.BusCallbackStub.asInterface(data.readStrongBinder());
				_result3 = this.registerCallback(_arg0, _arg7);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 3:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg5 = data.readString();
				String _arg6 = data.readString();
				TcpSession _result = this.openTcpSession(_arg0, _arg5, _arg6);
				reply.writeNoException();
				// A nullable Parcelable result is encoded as a presence int, 1 followed by the
				// object's fields or 0 alone. The proxy checks this int before it calls
				// TcpSession.CREATOR.
				if(_result != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object
					// as a return value rather than an argument.
					_result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}

					return true;	
			case 4:	
				data.enforceInterface(DESCRIPTOR);
				// In this case the binder is read before the four strings and the int. That
				// matches openTcpSessionWithCallback in the proxy, and it differs from case 2,
				// where the string comes first.
				BusCallbackBase _arg8 = BusCallbackBase.BusCallbackStub.asInterface(data.readStrongBinder());
				String _arg12 = data.readString();
				String _arg13 = data.readString();
				String _arg14 = data.readString();
				String _arg15 = data.readString();
				int _arg11 = data.readInt();
				TcpSession _result8 = this.openTcpSessionWithCallback(_arg8, _arg12, _arg13, _arg14, _arg15, _arg11);
				reply.writeNoException();
				if(_result8 != null) {
					reply.writeInt(1);
					_result8.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}

					return true;
			case 5:	
				data.enforceInterface(DESCRIPTOR);
				// The listener is the only argument, so apart from the token the parcel holds just
				// one binder.
				EventListener3 _arg9 = EventListener3.EventListener3Stub.asInterface(data.readStrongBinder());
				_result3 = this.registerEventListener(_arg9);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 6:	
				data.enforceInterface(DESCRIPTOR);
				// _arg9 is declared in case 5 and reused here. Case labels share one scope, and
				// the variable is assigned before use, so jumping straight to case 6 is valid.
				_arg9 = EventListener3.EventListener3Stub.asInterface(data.readStrongBinder());
				_result3 = this.unregisterEventListener(_arg9);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;	
			case 7:	
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				int _arg10 = data.readInt();
				// createByteArray reads a length followed by that many bytes. An array the proxy
				// wrote as null, which has length -1, comes back as null here.
				byte[] _arg16 = data.createByteArray();
				_result3 = this.sendData(_arg0, _arg10, _arg16);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 8:	
				data.enforceInterface(DESCRIPTOR);
				// The callback binder precedes the two strings and the port int, as
				// connectWithCallback in the proxy writes them.
				BusCallbackBase _arg3 = BusCallbackBase.BusCallbackStub.asInterface(data.readStrongBinder());
				_arg0 = data.readString();
				String _arg2 = data.readString();
				int _arg4 = data.readInt();
				_result3 = this.connectWithCallback(_arg3, _arg0, _arg2, _arg4);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 9:	
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				// A boolean travels as an int. The proxy writes 1 for true and 0 for false, and
				// any nonzero value reads as true here.
				boolean _arg17 = data.readInt() != 0;
				_result3 = this.setEnabled(_arg0, _arg17);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 10:	
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				List<String> _result6 = this.listNames(_arg0);
				reply.writeNoException();
				// writeStringList writes a count and then each string, and the proxy rebuilds the
				// list with createStringArrayList. A null list goes out as count -1 and comes back
				// as null.
				reply.writeStringList(_result6);
				return true;
			case 11:	
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _result7 = this.getProperty(_arg0);
				reply.writeNoException();
				reply.writeString(_result7);
				return true;
			case 12:	
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				AuthChannelListener _arg19 = AuthChannelListener.AuthChannelListenerStub.asInterface(data.readStrongBinder());
				_result3 = this.registerStatusCallback(_arg0, _arg19);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;

			case 13:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				_result3 = this.disconnect(_arg0);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 14:
				data.enforceInterface(DESCRIPTOR);
				String _arg18 = data.readString();
				String _arg30 = data.readString();
				String _arg20 = data.readString();
				// The three strings are read in the proxy's order, and the long result is returned
				// with writeLong. The proxy must read it with readLong, not readInt.
				long _result14 = this.startTransfer(_arg18, _arg30, _arg20);
				reply.writeNoException();
				reply.writeLong(_result14);
				return true;
			case 15:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				// The long sits between the string and the byte array, as in writeData in the
				// proxy. Reading it as an int would shift the array read by four bytes.
				long _arg21 = data.readLong();
				byte[] _arg22 = data.createByteArray();
				_result3 = this.writeData(_arg0, _arg21, _arg22);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 16:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				// writeChunk uses the same layout as writeData: string, long, byte array. Only the
				// transaction code differs.
				long _arg23 = data.readLong();
				byte[] _arg24 = data.createByteArray();
				_result3 = this.writeChunk(_arg0, _arg23, _arg24);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 17:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				long _arg25 = data.readLong();
				// The long is read with readLong to match writeLong in setTimeout in the proxy.
				_result3 = this.setTimeout(_arg0, _arg25);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 18:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg26 = data.readString();
				DataListener _arg27 = DataListener.DataListenerStub.asInterface(data.readStrongBinder());
				// The listener binder is read after both strings. In registerDataListenerWithMode
				// (case 34) it is followed by an extra int.
				_result3 = this.registerDataListener(_arg0, _arg26, _arg27);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 19:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg28 = data.readString();
				_result3 = this.bindName(_arg0, _arg28);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 20:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg29 = data.readString();
				String _arg31 = data.readString();
				String _arg32 = data.readString();
				// Four strings are read in order, and the long result goes back with writeLong.
				_result9 = this.createSession(_arg0, _arg29, _arg31, _arg32);
				reply.writeNoException();
				reply.writeLong(_result9);
				return true;
			case 21:
				data.enforceInterface(DESCRIPTOR);
				// There are no arguments, so the parcel holds only the token checked above.
				String _result15 = this.getVersion();
				reply.writeNoException();
				reply.writeString(_result15);
				return true;
			case 22:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _result16 = this.resolveAddress(_arg0);
				reply.writeNoException();
				reply.writeString(_result16);
				return true;
			case 23:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg33 = data.readString();
				String _arg34 = data.readString();
				String _arg35 = data.readString();
				int _arg36 = data.readInt();
				// The int mode comes after the four strings, as openSessionWithMode in the proxy
				// writes it.
				_result9 = this.openSessionWithMode(_arg0, _arg33, _arg34, _arg35, _arg36);
				reply.writeNoException();
				reply.writeLong(_result9);
				return true;
			case 24:
				data.enforceInterface(DESCRIPTOR);
				long _arg37 = data.readLong();
				_result3 = this.releaseSession(_arg37);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 25:
				data.enforceInterface(DESCRIPTOR);
				long _arg62 = data.readLong();
				// A presence int of 0 means the caller passed null. Otherwise CREATOR reads the
				// message fields from the rest of the parcel.
				StubMessage _arg63 = data.readInt() != 0 ? StubMessage.CREATOR.createFromParcel(data) : null;
				_result3 = this.sendMessage(_arg62, _arg63);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 26:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg38 = data.readString();
				// Two strings and then a listener binder, the same layout as the proxy's
				// unregisterStatusCallback.
				AuthChannelListener _arg39 = AuthChannelListener.AuthChannelListenerStub.asInterface(data.readStrongBinder());
				_result3 = this.unregisterStatusCallback(_arg0, _arg38, _arg39);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 27:
				data.enforceInterface(DESCRIPTOR);
				// The argument is a nullable Parcelable that leads the parcel, so its presence int
				// is the first value after the token.
				FileChannel _arg40 = data.readInt() != 0 ? FileChannel.CREATOR.createFromParcel(data) : null;
				_result3 = this.attachChannel(_arg40);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 28:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg41 = data.readString();
				String _arg42 = data.readString();
				String _arg43 = data.readString();
				// The attribute block, with its presence int, comes after the four strings. Any
				// bytes it reads come from the end of the parcel.
				SessionAttribute _arg44 = data.readInt() != 0 ? SessionAttribute.CREATOR.createFromParcel(data) : null;
				_result9 = this.openSessionWithAttributes(_arg0, _arg41, _arg42, _arg43, _arg44);
				reply.writeNoException();
				reply.writeLong(_result9);
				return true;
			case 29:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg45 = data.readString();
				int _arg46 = data.readInt();
				_result3 = this.setParameter(_arg0, _arg45, _arg46);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 30:
				data.enforceInterface(DESCRIPTOR);
				int _arg47 = data.readInt();
				int _arg48 = data.readInt();
				String _arg49 = data.readString();
				// Two ints are read before the string, the reverse of most other cases. This
				// follows setOption in the proxy.
				_result3 = this.setOption(_arg47, _arg48, _arg49);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 31:
				data.enforceInterface(DESCRIPTOR);
				long _arg50 = data.readLong();
				// The flags int is read only after the message block. If the message were written
				// with a different field count, this int would be read from the wrong position.
				StubMessage _arg51 = data.readInt() != 0 ? StubMessage.CREATOR.createFromParcel(data) : null;
				int _arg52 = data.readInt();
				_result3 = this.sendMessageWithFlags(_arg50, _arg51, _arg52);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 32:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				// The ConnectAddr block sits between the first string and the last two strings, so
				// its CREATOR must consume exactly what writeToParcel produced.
				ConnectAddr _arg53 = data.readInt() != 0 ? ConnectAddr.CREATOR.createFromParcel(data) : null;
				String _arg54 = data.readString();
				String _arg55 = data.readString();
				_result9 = this.connect(_arg0, _arg53, _arg54, _arg55);
				reply.writeNoException();
				reply.writeLong(_result9);
				return true;
			case 33:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg56 = data.readString();
				_result3 = this.unbind(_arg0, _arg56);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 34:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				String _arg57 = data.readString();
				DataListener _arg58 = DataListener.DataListenerStub.asInterface(data.readStrongBinder());
				int _arg59 = data.readInt();
				_result3 = this.registerDataListenerWithMode(_arg0, _arg57, _arg58, _arg59);
				reply.writeNoException();
				reply.writeInt(_result3);
				return true;
			case 35:
				data.enforceInterface(DESCRIPTOR);
				_arg0 = data.readString();
				SessionAttribute _arg60 = data.readInt() != 0 ? SessionAttribute.CREATOR.createFromParcel(data) : null;
				// One string and then a nullable attribute block. The long result is, for example,
				// what openChannelSession in the proxy returns.
				_result9 = this.openChannelSession(_arg0, _arg60);
				reply.writeNoException();
				reply.writeLong(_result9);
				return true;
			case 36:
				data.enforceInterface(DESCRIPTOR);
				int _arg61 = data.readInt();
				// Nothing is returned, but writeNoException still runs, because the proxy calls
				// readException on the reply of this synchronous call.
				this.shutdown(_arg61);
				reply.writeNoException();
				return true;
			case 37:
				data.enforceInterface(DESCRIPTOR);
				int _arg64 = data.readInt();
				_arg0 = data.readString();
				// This case is synchronous, unlike case 38, even though both carry an int and a
				// string. Here the reply holds the exception marker.
				this.sendAlert(_arg64, _arg0);
				reply.writeNoException();
				return true;
			case 38:
				data.enforceInterface(DESCRIPTOR);
				int _arg65 = data.readInt();
				_arg0 = data.readString();
				// No reply is written. The proxy sends code 38 with the one-way flag and passes no
				// reply parcel.
				this.postEvent(_arg65, _arg0);
				return true;

			// This case skips enforceInterface because it answers the caller's question about
			// which interface lives here. The reply is just the descriptor string, with no
			// exception marker.
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this list go to Binder's default handling. It answers built-in system
			// codes and returns false for codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation over a remote binder. Each method obtains parcels from the
		 * pool, writes the token and its arguments, and calls transact with flag 0, which blocks
		 * until the reply arrives. It then reads the exception marker and the result and recycles
		 * both parcels in finally.
		 */
		public static class DataBusProxy implements DataBus {
			/**
			 * The binder that every transaction is sent to. It is set once in the constructor and
			 * returned by asBinder.
			 */
			public IBinder remote;

			public DataBusProxy(IBinder remote) {
				this.remote = remote;
			}
            
			/**
			 * Returning the remote binder, not this proxy, means that passing the proxy on to
			 * another process hands over the service binder itself.
			 */
			public IBinder asBinder() {
				return this.remote;
			}

			/**
			 * Returns the same token that every method writes first.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Obtains no reply parcel because the one-way transaction produces no reply.
			 */
			public void postEvent(int arg1, String arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(arg1);
					_data.writeString(arg2);
					// one-way call: no reply is read
					this.remote.transact(38, _data, (Parcel) null, 1);
				} finally {
					// Recycling returns the parcel to the pool. It happens in finally, so the
					// parcel is released even if transact throws, and it must not be touched
					// afterwards.
					_data.recycle();
				}

			}
			
			public int registerCallback(String arg, BusCallbackBase arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The -1 is replaced on every normal return. If transact or readException throws,
				// the exception leaves the method and this value is never returned.
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg);
					// A null callback becomes a null binder. The stub then reads null from
					// readStrongBinder.
					_data.writeStrongBinder(arg1 != null ? arg1.asBinder()
							: (IBinder) null);
					this.remote.transact(2, _data, _reply, 0);
					// Rethrows an exception the service wrote into the reply. It has to come
					// before readInt because the marker precedes the result.
					_reply.readException();
					result = _reply.readInt();
				} finally {
					// The reply parcel is recycled before the request parcel. Both are released on
					// every path, including when an exception is thrown.
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}
			
			public int unbind(String arg1, String arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					this.remote.transact(33, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public TcpSession openTcpSession(String arg1, String arg2,
											 String arg3) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The result is held as Object and cast on return. It stays null whenever the
				// reply's presence int is 0.
				Object _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					_data.writeString(arg3);
					this.remote.transact(3, _data, _reply, 0);
					_reply.readException();
					// The presence int written by case 3 decides whether a TcpSession follows. If
					// it is 0, nothing more is read.
					if (_reply.readInt() != 0) {
						_result = TcpSession.CREATOR
								.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return (TcpSession) _result;
			}

			public int writeChunk(String arg1, long arg2, byte[] arg4)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeLong(arg2);
					// writeByteArray writes the length and then the bytes. A null array goes out
					// as length -1, which the stub reads back as null.
					_data.writeByteArray(arg4);
					this.remote.transact(16, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
			
			public int setParameter(String arg1, String arg2, int arg3)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					_data.writeInt(arg3);
					// Two strings followed by the int, the same order case 29 reads them.
					this.remote.transact(29, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int attachChannel(FileChannel arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// For a non-null argument, the presence int 1 is followed by the object's own
					// fields written with flags 0. A null argument sends only 0.
					if (arg1 != null) {
						_data.writeInt(1);
						arg1.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(27, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public void shutdown(int arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				// A reply parcel is needed even though nothing is returned, because this
				// synchronous call still carries the exception marker back.
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(arg1);
					this.remote.transact(36, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public List<String> listNames(String arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<String> _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					this.remote.transact(10, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the list that case 10 wrote with writeStringList. A null list on
					// the service side arrives as null.
					_result = _reply.createStringArrayList();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public String resolveAddress(String arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					this.remote.transact(22, _data, _reply, 0);
					_reply.readException();
					// readString returns null if the service returned null, because writeString
					// encodes null distinctly from an empty string.
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int unregisterEventListener(EventListener3 arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder rather than being rejected here.
					_data.writeStrongBinder(arg1 != null ? arg1.asBinder()
							: (IBinder) null);
					this.remote.transact(6, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int writeData(String arg1, long arg2, byte[] arg4)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeLong(arg2);
					_data.writeByteArray(arg4);
					// Uses code 15. writeChunk builds an identical parcel but sends it with code
					// 16.
					this.remote.transact(15, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setTimeout(String arg1, long arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					// The long goes in as 8 bytes, matching readLong in case 17.
					_data.writeLong(arg2);
					this.remote.transact(17, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int releaseSession(long sessionId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					// The session id is the only argument, written as a long for case 24.
					_data.writeLong(sessionId);
					this.remote.transact(24, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int unregisterCallback(String arg1, BusCallbackBase arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					// The callback is sent as its binder. Passing the same callback object that
					// was given to registerCallback sends the same binder.
					_data.writeStrongBinder(arg2 != null ? arg2.asBinder()
							: (IBinder) null);
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int registerDataListenerWithMode(String arg1, String arg2, DataListener arg3, int arg4) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					_data.writeStrongBinder(arg3 != null ? arg3.asBinder()
							: (IBinder) null);
					// The mode int comes after the listener binder, matching the read order in
					// case 34.
					_data.writeInt(arg4);
					this.remote.transact(34, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public long createSession(String localAddr,
									  String targetIp, String targetPort, String uuid)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The result comes from readLong, which matches writeLong in case 20. Like the int
				// results, the -1 here is always overwritten on a normal return.
				long result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(localAddr);
					_data.writeString(targetIp);
					_data.writeString(targetPort);
					_data.writeString(uuid);
					this.remote.transact(20, _data, _reply, 0);
					_reply.readException();
					result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int sendData(String arg1, int arg2, byte[] arg3) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeInt(arg2);
					// The int is written before the array, so the stub reads string, int and then
					// array.
					_data.writeByteArray(arg3);
					this.remote.transact(7, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int registerEventListener(EventListener3 arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The listener binder is the only argument after the token.
					_data.writeStrongBinder(arg1 != null ? arg1.asBinder()
							: (IBinder) null);
					this.remote.transact(5, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public String getProperty(String arg1) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					this.remote.transact(11, _data, _reply, 0);
					_reply.readException();
					// Reads the string that case 11 wrote. It is null when the service returned
					// null.
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int disconnect(String arg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// One string argument and an int result, for case 13.
					_data.writeString(arg);
					this.remote.transact(13, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public TcpSession openTcpSessionWithCallback(BusCallbackBase arg1, String arg2, String arg3, String arg4, String arg5, int arg6)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				TcpSession result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The binder is written first, then four strings and the int, following case
					// 4.
					_data.writeStrongBinder(arg1 != null ? arg1.asBinder()
							: (IBinder) null);
					_data.writeString(arg2);
					_data.writeString(arg3);
					_data.writeString(arg4);
					_data.writeString(arg5);
					_data.writeInt(arg6);
					this.remote.transact(4, _data, _reply, 0);
					_reply.readException();
					// A presence int of 0 returns null without calling CREATOR.
					if (_reply.readInt() != 0) {
						result = TcpSession.CREATOR
								.createFromParcel(_reply);
					} else {
						result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public long connect(String arg1, ConnectAddr arg2, String arg3,
								String arg4) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					// The ConnectAddr block is placed after the first string. Its position must
					// match case 32, which reads it between the strings.
					if (arg2 != null) {
						_data.writeInt(1);
						arg2.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(arg3);
					_data.writeString(arg4);
					this.remote.transact(32, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int sendMessage(long sessionId, StubMessage arg1)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The session id comes before the optional message block.
					_data.writeLong(sessionId);
					if (arg1 != null) {
						_data.writeInt(1);
						arg1.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(25, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int registerStatusCallback(String arg1, AuthChannelListener arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					// The listener goes after the string, as case 12 reads it.
					_data.writeStrongBinder(arg2 != null ? arg2.asBinder()
							: (IBinder) null);
					this.remote.transact(12, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public long openSessionWithAttributes(String arg1, String arg2,
												  String arg3, String arg4, SessionAttribute arg5)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					_data.writeString(arg3);
					_data.writeString(arg4);
					// The optional attribute block is written last, after the four strings, as
					// case 28 expects.
					if (arg5 != null) {
						_data.writeInt(1);
						arg5.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(28, _data, _reply, 0);
					_reply.readException();
					result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public long startTransfer(String type, String target, String fileName)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long result;
				try {
					// This literal must equal DESCRIPTOR. If DESCRIPTOR changes and this does not,
					// enforceInterface in case 14 will throw on the service side.
					_data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IDataBus");
					_data.writeString(type);
					_data.writeString(target);
					_data.writeString(fileName);
					this.remote.transact(14, _data, _reply, 0);
					_reply.readException();
					// The long returned by case 14 is read directly. Unlike the other long
					// methods, there is no -1 preset because the variable is always assigned
					// before the return.
					result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public String getVersion() throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent. The reply carries the marker and then one string.
					this.remote.transact(21, _data, _reply, 0);
					_reply.readException();
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int setEnabled(String arg1, boolean arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					// The boolean is encoded as 1 or 0 because the stub turns any nonzero int into
					// true.
					_data.writeInt(arg2 ? 1 : 0);
					this.remote.transact(9, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int registerDataListener(String arg1, String arg2,
											DataListener arg3) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					// The listener binder follows both strings. No mode int is sent, unlike
					// registerDataListenerWithMode.
					_data.writeStrongBinder(arg3 != null ? arg3.asBinder()
							: (IBinder) null);
					this.remote.transact(18, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public long openChannelSession(String peerId, SessionAttribute attr)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(peerId);
					// The presence int tells case 35 whether to call SessionAttribute.CREATOR or
					// to pass null.
					if (attr != null) {

						_data.writeInt(1);
						attr.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(35, _data, _reply, 0);
					_reply.readException();
					result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public long openSessionWithMode(String type, String target,
											String localAddr, String targetPort, int sessionType)
					throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(type);
					_data.writeString(target);
					_data.writeString(localAddr);
					_data.writeString(targetPort);
					// The int is written after the four strings, and case 23 reads it last.
					_data.writeInt(sessionType);
					this.remote.transact(23, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int unregisterStatusCallback(String arg1, String arg2,
												AuthChannelListener arg3) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);
					// Two strings and then the listener binder, in the order case 26 reads them.
					_data.writeStrongBinder(arg3 != null ? arg3.asBinder()
							: (IBinder) null);

					this.remote.transact(26, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public void sendAlert(int arg1, String arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(arg1);
					_data.writeString(arg2);
					// Flag 0 makes this call wait for the service, while postEvent sends the same
					// int and string layout one-way with code 38.
					this.remote.transact(37, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int connectWithCallback(BusCallbackBase arg1, String arg2,
										   String arg3, int arg4) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(arg1 != null ? arg1.asBinder()
							: (IBinder) null);
					_data.writeString(arg2);
					_data.writeString(arg3);
					_data.writeInt(arg4);
					this.remote.transact(8, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			public int sendMessageWithFlags(long sessionId, StubMessage arg1, int arg2) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(sessionId);
					if (arg1 != null) {
						_data.writeInt(1);
						arg1.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The flags int comes after the optional message block, so case 31 must finish
					// reading the message before it reads this int.
					_data.writeInt(arg2);
					this.remote.transact(31, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int setOption(int level, int option, String obj) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The two ints lead and the string follows, matching the read order in case
					// 30.
					_data.writeInt(level);
					_data.writeInt(option);
					_data.writeString(obj);

					this.remote.transact(30, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

			public int bindName(String arg1, String arg2)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result = -1;
				try {

					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg1);
					_data.writeString(arg2);

					// Code 19 carries two strings and returns an int, following case 19 in
					// onTransact.
					this.remote.transact(19, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return result;
			}

		}

		
	}
}
