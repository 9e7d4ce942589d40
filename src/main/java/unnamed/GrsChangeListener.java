/*
 * Delivers a single string to a listener across processes over Binder. A caller holding an IBinder
 * calls GrsChangeListenerStub.asInterface and gets either the local object, when the binder lives
 * in the same process, or a GrsChangeListenerProxy that packs onGrsChanged into transaction 1. On
 * the receiving side, onTransact checks the interface token, reads the string and passes it to the
 * subclass's onGrsChanged. Default ignores the call and has no binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GrsChangeListener extends IInterface
{
    /**
     * The same text is repeated as a literal throughout the file, and proxies write it while stubs
     * check it, so changing one copy without the others makes enforceInterface reject the call.
     */
    public static final String DESCRIPTOR = "com.huawei.smarthome.homehub.IGrsChangeListener";

    public static abstract class GrsChangeListenerStub extends Binder implements GrsChangeListener
    {

        /**
         * The proxy sends this code and the stub dispatches on it, so both ends must use the same
         * number.
         */
        public static final int TRANSACTION_onGrsChanged = 1;

        /**
         * Returns null for a null binder. queryLocalInterface finds the object attached by the
         * stub constructor only when the binder belongs to this process, which lets same-process
         * callers skip parcelling; any other binder is wrapped in a new proxy.
         */
        public static GrsChangeListener asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("com.huawei.smarthome.homehub.IGrsChangeListener");
            if(iinterface != null && (iinterface instanceof GrsChangeListener))
                return (GrsChangeListener)iinterface;
            else
                return new GrsChangeListener.GrsChangeListenerStub.GrsChangeListenerProxy(binder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // Codes 1 through 0xffffff are the user call range, so only those carry the token
            // written by writeInterfaceToken, and enforceInterface throws if it differs. The
            // interface-query code lies above this range and is answered without a token.
            if(code >= 1 && code <= 0xffffff)
                data.enforceInterface("com.huawei.smarthome.homehub.IGrsChangeListener");
            // interface transaction: answer with the descriptor
            if(code == 0x5f4e5446)
            {
                reply.writeString("com.huawei.smarthome.homehub.IGrsChangeListener");
                return true;
            }
            // Unknown codes fall through to Binder.onTransact, which handles the platform's own
            // codes and returns false for anything else.
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case TRANSACTION_onGrsChanged: // '\001'
            {
                // Nothing goes into reply, because the proxy sends this call one-way with a null
                // reply parcel.
                String s = data.readString();
                onGrsChanged(s);
                break;
            }
            }
            return true;
        }

        public GrsChangeListenerStub()
        {
            // Registers this object under the descriptor so queryLocalInterface, and therefore
            // asInterface, can return it directly within the process.
            attachInterface(this, "com.huawei.smarthome.homehub.IGrsChangeListener");
        }

        public static class GrsChangeListenerProxy
            implements GrsChangeListener
        {

            /**
             * Binder of the remote stub; every call is forwarded through it.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.huawei.smarthome.homehub.IGrsChangeListener";
            }

            // one-way call: no reply parcel
            @Override
            public void onGrsChanged(String s)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IGrsChangeListener");
                    data.writeString(s);
                    remote.transact(TRANSACTION_onGrsChanged, data, null, 1);
                }
                finally
                {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            public GrsChangeListenerProxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }

    }

    public static class Default implements GrsChangeListener
    {
        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public void onGrsChanged(String s)
            throws RemoteException
        {
        }
    }


    public abstract void onGrsChanged(String s)
        throws RemoteException;
}
