/*
 * Acts as a shared gateway to a remote IWearableService. Each forwarding call first runs
 * ensureConnected, which under lock gets a binder from HealthServiceBinder, wraps it with
 * Stub.asInterface, caches it and links a death callback. When the remote side dies or the link
 * fails, onDeath marks the proxy dead and notifies each registered non-null Stoppable. A call made
 * while no interface is cached returns a fallback such as -1, false, 3 or
 * MessageConstants.EMPTY_BYTES, or does nothing if it is void. The cached interface is dropped
 * only by clearBinder or a failed linkToDeath, and the next call then rebinds.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.watch.kit.hiwear.p2p.FileInfo;
import com.huawei.watch.kit.hiwear.p2p.IdentityInfo;
import com.huawei.watch.kit.hiwear.p2p.StartDataParcel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

public class ServiceProxy implements IWearableService {
    public static final int STATUS_OK = 0;
    public static final String TAG = "ServiceProxy";
    /**
     * Written only under the class monitor in getInstance. It is volatile so that a thread which
     * sees it non-null outside the lock also sees the constructed fields.
     */
    public static volatile ServiceProxy instance = null;
    /**
     * The context from the first getInstance call. It is used to reach HealthServiceBinder and for
     * the package name in the rebind warning.
     */
    public Context context;
    /**
     * Set true by onDeath. Only setDead sets it back, so a later successful reconnect leaves it
     * true.
     */
    public boolean dead;
    /**
     * Guards wearableService in ensureConnected and clearBinder. The remote calls themselves run
     * outside this lock.
     */
    public final Object lock = new Object();
    /**
     * Guarded by its own monitor, which is separate from lock. addListener keeps the entries
     * unique by equals.
     */
    public final ArrayList<Stoppable> listeners;
    /**
     * Null until ensureConnected caches a remote interface. Forwarding methods read it without the
     * lock and copy it to a local first.
     */
    public IWearableService wearableService;

    /**
     * Runs from ensureConnected while lock is held, so a failed link runs onDeath and the listener
     * callbacks under that lock. The caller then finds wearableService null and returns its
     * fallback; queryStatus, for example, gives -1.
     */
    public final void addDeathListener() {
        try {
            // Registers onDeath for this binding. If the remote process is already gone this
            // throws RemoteException; the cached interface is then dropped and listeners are told.
            this.wearableService.asBinder().linkToDeath(this::onDeath, 0);
        } catch (RemoteException unused) {
            HiLogUtil.logError("ServiceProxy", "addDeathListener: RemoteException");
            this.wearableService = null;
            onDeath();
        }
    }

    /**
     * Static entry point to onDeath for a given proxy. A null argument throws
     * NullPointerException.
     */
    public static void notifyDeath(ServiceProxy serviceProxy) {
        serviceProxy.onDeath();
    }

    /**
     * Returns a new local Binder on every call, not the remote one. The remote binder is reached
     * through wearableService.asBinder in addDeathListener.
     */
    @Override
    public IBinder asBinder() {
        return new Binder();
    }

    public ServiceProxy(Context context2) {
        Objects.requireNonNull(context2);
        this.context = context2;
        this.listeners = new ArrayList<>();
        this.wearableService = null;
    }

    /**
     * The unlocked test skips synchronization once the instance exists. Only the first caller's
     * context is kept and later contexts are ignored. A null context throws from the constructor
     * only if it arrives first.
     */
    public static ServiceProxy getInstance(Context context2) {
        if (instance == null) {
            synchronized (ServiceProxy.class) {
                if (instance == null) {
                    instance = new ServiceProxy(context2);
                }
            }
        }
        return instance;
    }

    public boolean isDead() {
        return this.dead;
    }

    /**
     * Reached from the linkToDeath callback, from a failed link and from notifyDeath. It leaves
     * wearableService as it is.
     */
    public final void onDeath() {
        HiLogUtil.logWarn("ServiceProxy", "health is death");
        this.dead = true;
        // Null entries are skipped before DeathNotifier is applied. A copy of the list, taken
        // under its lock, is iterated.
        ArrayList<Stoppable> snapshot;
        // Listeners are copied under the list's monitor and the copy is iterated outside it. A
        // listener that calls addListener during its callback therefore cannot disturb the
        // iteration, and other threads are not blocked while callbacks run.
        synchronized (this.listeners) {
            snapshot = new ArrayList<>(this.listeners);
        }
        snapshot.stream().filter(new NonNullStoppablePredicate(0)).forEach(new DeathNotifier(0));
    }

    /**
     * The duplicate check and the add happen under the same monitor, so two threads adding the
     * same listener register it once.
     */
    public void addListener(Stoppable stoppable) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(stoppable)) {
                this.listeners.add(stoppable);
            }
        }
    }

    public void setDead(boolean z) {
        this.dead = z;
    }

    @Override
    public void reportEvent(String str) throws RemoteException {
        ensureConnected();
        // The field is read once into a local after ensureConnected. A clearBinder on another
        // thread between the null check and the call therefore cannot cause a
        // NullPointerException. Each forwarding method below follows the same pattern.
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.reportEvent(str);
        }
    }

    @Override
    public void addServiceListener(WearableServiceListener wearableServiceListener, String str) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.addServiceListener(wearableServiceListener, str);
        }
    }

    @Override
    @Deprecated
    public String queryInfo(String str) {
        return "";
    }

    @Override
    public void addServiceListenerForTypes(WearableServiceListener wearableServiceListener, String str, int[] iArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.addServiceListenerForTypes(wearableServiceListener, str, iArr);
        }
    }

    @Override
    public int getFileTransferState(String str) throws RemoteException {
        // A null argument fails with NullPointerException before ensureConnected, so it never
        // triggers a bind attempt.
        Objects.requireNonNull(str, "fileSha256Value couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.getFileTransferState(str);
        }
        // -1 means no remote interface could be obtained. Every int-returning method here uses the
        // same value except sendWeChatDataToPhone.
        return -1;
    }

    @Override
    public void addFrameDataListenerForTypes(WearableFrameDataListener wearableFrameDataListener, String str, int[] iArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.addFrameDataListenerForTypes(wearableFrameDataListener, str, iArr);
        }
    }

    @Override
    public boolean removeFrameDataListener(WearableFrameDataListener wearableFrameDataListener, String str) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        // A null package name returns false without a remote call, while a null listener is still
        // passed through.
        if (iWearableService == null || str == null) {
            return false;
        }
        return iWearableService.removeFrameDataListener(wearableFrameDataListener, str);
    }

    @Override
    public boolean isSupported(String str) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.isSupported(str);
        }
        return false;
    }

    @Override
    public int sendWeChatDataToPhone(byte[] bArr) throws RemoteException {
        HiLogUtil.logInfo("ServiceProxy", "sendWeChatDataToPhone");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        // Returns 3 both when no interface is cached and when ByteArrayChecks.isNullOrEmpty
        // accepts the data. The remote call is made only for non-empty data.
        if (iWearableService == null) {
            HiLogUtil.logWarn("ServiceProxy", "sendWeChatDataToPhone mWearableService is null");
            return 3;
        } else if (!ByteArrayChecks.isNullOrEmpty(bArr)) {
            return iWearableService.sendWeChatDataToPhone(bArr);
        } else {
            HiLogUtil.logWarn("ServiceProxy", "sendWeChatDataToPhone data is null");
            return 3;
        }
    }

    @Override
    public boolean registerWeChatListener(WearableFrameDataListener wearableFrameDataListener, String str) throws RemoteException {
        // Connects before logging. The checks run in the order interface, package name, listener,
        // and the first that fails decides the warning and the false result.
        ensureConnected();
        HiLogUtil.logInfo("ServiceProxy", "registerWeChatListener");
        IWearableService iWearableService = this.wearableService;
        if (iWearableService == null) {
            HiLogUtil.logWarn("ServiceProxy", "registerWeChatListener mWearableService is null");
            return false;
        } else if (str == null) {
            HiLogUtil.logWarn("ServiceProxy", "registerWeChatListener packageName is null");
            return false;
        } else if (wearableFrameDataListener != null) {
            return iWearableService.registerWeChatListener(wearableFrameDataListener, str);
        } else {
            HiLogUtil.logWarn("ServiceProxy", "registerWeChatListener listener is null");
            return false;
        }
    }

    @Override
    public boolean sendBundle(MessageReceiver messageReceiver, Bundle bundle) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        // If the interface, the bundle or the receiver is missing, this returns false and skips
        // the remote call.
        if (iWearableService == null || bundle == null || messageReceiver == null) {
            return false;
        }
        return iWearableService.sendBundle(messageReceiver, bundle);
    }

    @Override
    public void pushData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.pushData(bArr);
        }
    }

    @Override
    public void postData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.postData(bArr);
        }
    }

    @Override
    public void sendData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.sendData(bArr);
        }
    }

    @Override
    public byte[] exchangeData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.exchangeData(bArr);
        }
        // When disconnected, the byte-array methods return MessageConstants.EMPTY_BYTES instead of
        // null.
        return MessageConstants.EMPTY_BYTES;
    }

    @Override
    public byte[] requestData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.requestData(bArr);
        }
        return MessageConstants.EMPTY_BYTES;
    }

    @Override
    public byte[] requestTypedData(byte[] bArr, int i) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.requestTypedData(bArr, i);
        }
        return MessageConstants.EMPTY_BYTES;
    }

    @Override
    public void addFrameDataListener(WearableFrameDataListener wearableFrameDataListener, String str) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            iWearableService.addFrameDataListener(wearableFrameDataListener, str);
        }
    }

    @Override
    public int queryStatus(int i) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.queryStatus(i);
        }
        return -1;
    }

    @Override
    public int sendFile(FileInfo fileInfo, IdentityInfo identityInfo, IdentityInfo identityInfo2, SendListener sendListener) throws RemoteException {
        Objects.requireNonNull(fileInfo, "SendFile fileInfo couldn't be empty!");
        Objects.requireNonNull(identityInfo, "SendFile srcInfo couldn't be null!");
        Objects.requireNonNull(identityInfo2, "SendFile destInfo couldn't be null!");
        Objects.requireNonNull(sendListener, "SendFile p2pSendCallback couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.sendFile(fileInfo, identityInfo, identityInfo2, sendListener);
        }
        return -1;
    }

    @Override
    public int registerReceiver(IdentityInfo identityInfo, IdentityInfo identityInfo2, IReceiverCallback iReceiverCallback, int i) throws RemoteException {
        Objects.requireNonNull(identityInfo, "RegisterReceiver srcInfo couldn't be null!");
        Objects.requireNonNull(identityInfo2, "RegisterReceiver destInfo couldn't be null!");
        Objects.requireNonNull(iReceiverCallback, "RegisterReceiver receiverCallback couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.registerReceiver(identityInfo, identityInfo2, iReceiverCallback, i);
        }
        return -1;
    }

    @Override
    public int registerPackageReceiver(String str, String str2, IReceiverCallback iReceiverCallback, int i) throws RemoteException {
        // Only the source package name is required here. The destination name and the callback go
        // to the remote side as given.
        Objects.requireNonNull(str, "srcPkgName couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.registerPackageReceiver(str, str2, iReceiverCallback, i);
        }
        return -1;
    }

    @Override
    public int callService(String str, AcceptCallback acceptCallback) throws RemoteException {
        Objects.requireNonNull(str, "callService jsonString couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.callService(str, acceptCallback);
        }
        return -1;
    }

    /**
     * Drops the cached interface under lock, so the next forwarding call rebinds through
     * ensureConnected. The dead flag is not reset.
     */
    public void clearBinder() {
        synchronized (this.lock) {
            this.wearableService = null;
        }
    }

    @Override
    public boolean isEnabled(String str) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.isEnabled(str);
        }
        return false;
    }

    @Override
    public int ping(String str, String str2, P2pPingResultListener p2pPingResultListener) throws RemoteException {
        Objects.requireNonNull(str, "Ping srcPkgName couldn't be null!");
        Objects.requireNonNull(str2, "Ping destPkgName couldn't be null!");
        Objects.requireNonNull(p2pPingResultListener, "Ping pingCallback couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.ping(str, str2, p2pPingResultListener);
        }
        return -1;
    }

    @Override
    public boolean writeData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        // Data that ByteArrayChecks.isNullOrEmpty accepts returns false, the same as a missing
        // interface.
        if (iWearableService == null || ByteArrayChecks.isNullOrEmpty(bArr)) {
            return false;
        }
        return iWearableService.writeData(bArr);
    }

    @Override
    public boolean deliverData(byte[] bArr) throws RemoteException {
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService == null || ByteArrayChecks.isNullOrEmpty(bArr)) {
            return false;
        }
        return iWearableService.deliverData(bArr);
    }

    @Override
    public int sendMessage(byte[] bArr, IdentityInfo identityInfo, IdentityInfo identityInfo2, SendListener sendListener) throws RemoteException {
        Objects.requireNonNull(bArr, "SendMessage msgData couldn't be empty!");
        Objects.requireNonNull(identityInfo, "SendMessage srcInfo couldn't be null!");
        Objects.requireNonNull(identityInfo2, "SendMessage destInfo couldn't be null!");
        Objects.requireNonNull(sendListener, "p2pSendCallback couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.sendMessage(bArr, identityInfo, identityInfo2, sendListener);
        }
        return -1;
    }

    @Override
    public int cancelFileTransfer(String str) throws RemoteException {
        Objects.requireNonNull(str, "fileSha256Value couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.cancelFileTransfer(str);
        }
        return -1;
    }

    @Override
    public int start(StartDataParcel startDataParcel, String str, String str2, P2pPingResultListener p2pPingResultListener) throws RemoteException {
        Objects.requireNonNull(startDataParcel, "Start startDataParcel couldn't be empty!");
        Objects.requireNonNull(str, "Start srcPkgName couldn't be null!");
        Objects.requireNonNull(str2, "Start destPkgName couldn't be null!");
        Objects.requireNonNull(p2pPingResultListener, "Start pingCallback couldn't be null!");
        ensureConnected();
        IWearableService iWearableService = this.wearableService;
        if (iWearableService != null) {
            return iWearableService.start(startDataParcel, str, str2, p2pPingResultListener);
        }
        return -1;
    }

    /**
     * Holding lock makes the null check, the bind and the caching one step, so concurrent callers
     * cache one interface and link one death callback. If HealthServiceBinder yields no binder,
     * nothing is cached and the warning logs the package name. The next call then retries.
     */
    public final void ensureConnected() {
        synchronized (this.lock) {
            if (this.wearableService == null) {
                HealthServiceBinder.getInstance(this.context).ensureConnected();
                Optional<IBinder> binder = HealthServiceBinder.getInstance(this.context).getBinder();
                if (binder.isPresent()) {
                    // The death link must come after caching, because addDeathListener reads
                    // wearableService to reach the remote binder.
                    this.wearableService = IWearableService.Stub.asInterface(binder.get());
                    addDeathListener();
                } else {
                    HiLogUtil.logWarn("ServiceProxy", "syncCheckConnStatus binder is null need retry bind package is %{public}s", new String[]{this.context.getPackageName()});
                }
            }
        }
    }
}
