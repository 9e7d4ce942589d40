package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.watch.kit.hiwear.HiWearException;
import com.huawei.watch.kit.hiwear.p2p.FileInfo;
import com.huawei.watch.kit.hiwear.p2p.IdentityInfo;
import com.huawei.watch.kit.hiwear.p2p.StartDataParcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pClientProxy implements P2pClient, Stoppable {
    private static final int CODE_SUCCESS = 0;

    private static final int CODE_FAILURE = 1;

    private static final String LOG_TAG = "P2pClientProxy";

    private static final String TRANSPORT_HANDLER_THREAD_NAME = "TransportMessageHandler";

    private static final int MAX_DATA_LENGTH = 4096;

    private static final String EMPTY_STRING = "";

    /**
     * Logged by the version gates of start, sendMessage, registerReceiver and ping when the
     * minimum stored for that feature in serviceVersionMap is above the known service version.
     */
    private static final String VERSION_TOO_EARLY_MSG = "The Wear Engine Service version is too early. Please upgrade it";

    /**
     * Retry limit for registering the message receiver. Traced through
     * retryRegisterTransportReceiver: the first attempt in callRegisterTransportReceiver fails,
     * then retries run with retryCount 0 to 4, each failure adding 1 and sleeping RETRY_SLEEP_MS,
     * and at 5 the method returns false. That is six registration attempts in all and five
     * 35-second sleeps, so the task thread can stay blocked for about 175 seconds.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Pause between registration retries, passed to Thread.sleep on whichever thread is running
     * the registration task.
     */
    private static final int RETRY_SLEEP_MS = 35000;

    /**
     * Static, so one value is shared by every instance and written from the background task that
     * fetchServiceSdkVersion runs. It stays 0 until a fetch succeeds, and every gate treats 0 as
     * unknown and lets the call through; only a non-zero value is compared with serviceVersionMap.
     */
    private static int serviceSdkVersion;

    /**
     * Minimum service version per feature index, filled by initServiceVersionMap with keys 0 to 4.
     * The indexes read here are 0 for registerReceiver, 1 for ping, 2 for sendMessage and 4 for
     * startMessage. callStart, sendMessage and callPing call get without containsKey and unbox the
     * result, so removing one of those keys would turn their check into a NullPointerException.
     */
    private HashMap<Integer, Integer> serviceVersionMap = new HashMap<Integer, Integer>();

    /**
     * Counts consecutive failed retries of message-receiver registration. It is reset to 0 by a
     * successful retry and before each new retry sequence.
     */
    private int retryCount = 0;

    /**
     * Byte count reached by the most recent chunk, computed in onReceiveFileData as offset plus
     * data length. receiveFile compares it with the file size to detect completion, and
     * computeReceiveProgress turns it into a percentage; both run inside the synchronized
     * receiveFileAndNotify. Each chunk overwrites the value rather than adding to it.
     */
    private int receivedBytes;

    /**
     * Shared service connection from ServiceProxy.getInstance. Every remote call in this class
     * goes through it, and the constructor adds this object to its listeners.
     */
    private ServiceProxy wearService;

    /**
     * Receiver callbacks keyed by System.identityHashCode of their CommandRequest, the same key
     * passed to the service on register and unregister, so only the very same request object finds
     * its callback again. Registering the same request twice replaces the stored callback.
     */
    private SparseArray<IReceiverCallback> fileReceivers = new SparseArray<IReceiverCallback>();

    private Context context;

    /**
     * The app's own package, paired with a fingerprint looked up through FingerprintHelper on each
     * send or registration to form the source identity.
     */
    private String srcPackageName;

    /**
     * Set only through setPeerPackageName, which ignores empty input, and null until then.
     * startMessage, sendMessage, registerReceiver and ping throw NullPointerException while it is
     * null.
     */
    private String peerPackageName;

    /**
     * Set through setPeerFingerPrint, which accepts null. Together with peerPackageName it forms
     * the destination identity for sends and the peer identity for receiver registration.
     */
    private String peerFingerPrint;

    /**
     * The MessageReceiver stub the service last accepted. reRegisterTransportReceiver registers
     * this same object again after the service dies, and releaseTransport and
     * callUnregisterListener clear it.
     */
    private MessageReceiver registeredReceiver;

    /**
     * Created on the first incoming transport message and accessed under synchronized(this) in
     * handleMessageBundle. releaseTransport quits its looper and sets it back to null.
     */
    private Handler transportHandler;

    /**
     * App callback that TransportHandler delivers messages to. It is set before registration
     * starts, and while it is null, queued messages are logged and dropped.
     */
    private MessageCallback transportReceiver;

    /**
     * Directory for received files chosen by setReceiveFilePath. While it is null or empty,
     * resolveSavePath falls back to the hiwear folder under the cache directory.
     */
    private String receiveFilePath;

    /**
     * Reported to the service by isReady. When it is false, a chunk with offset 0 deletes any
     * existing file of that name before writing, so the transfer starts from an empty file.
     */
    private boolean overwriteEnabled;

    /**
     * Answer returned to the service by the receiver callback's isConnected.
     */
    private boolean wifiP2pEnabled;

    /**
     * File types for which checkSupported answers true. Only true is ever stored, so a missing key
     * is the only way a type reads as unsupported.
     */
    private HashMap<Integer, Boolean> wifiP2pFileTypes = new HashMap<Integer, Boolean>();

    /**
     * wearService must be set before checkServiceVersion queues fetchServiceSdkVersion, which
     * calls it. A null context throws NullPointerException at once. Because checkServiceVersion
     * only queues the fetch, calls made right after construction can still see serviceSdkVersion
     * at 0 and pass every version gate.
     */
    public P2pClientProxy(Context context) {
        this.context = Objects.requireNonNull(context);
        this.wearService = ServiceProxy.getInstance(context);
        this.wearService.addListener(this);
        this.srcPackageName = context.getPackageName();
        initServiceVersionMap();
        checkServiceVersion();
    }

    /**
     * Blocks the caller for up to 5000 ms while the remote call runs on the default executor. The
     * latch is counted down only on success, so a RemoteException leaves the caller waiting the
     * full timeout and returning FileUtils.EMPTY_BYTES. An answer arriving after the timeout is
     * written to the array but no longer returned.
     */
    @Override
    @Deprecated
    public byte[] sendData(byte[] byteData) throws NullPointerException {
        byte[] result;
        Objects.requireNonNull(byteData, "sendData data couldn't be empty!");
        CountDownLatch countDown = new CountDownLatch(1);
        // One-element array so the lambda, which can only capture effectively final locals, can
        // hand the service's reply back to this thread.
        final byte[][] bytesResult = { FileUtils.EMPTY_BYTES };
        Tasks.callOnDefault(() -> callSendData(bytesResult, byteData, countDown));
        try {
            countDown.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            HiLogUtil.logError(LOG_TAG, "sendData InterruptedException");
        }
        result = bytesResult[0];
        return result;
    }

    private Boolean callSendData(final byte[][] bytesResult, final byte[] byteData, CountDownLatch countDown) throws Exception {
        try {
            bytesResult[0] = wearService.sendData(byteData);
            countDown.countDown();
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendData error!");
        }
        return true;
    }

    /**
     * The registration runs on the default executor and a RemoteException is only logged, so the
     * caller never learns whether it succeeded.
     */
    @Override
    @Deprecated
    public void registerListener(WearableServiceListener listener, String peerPackageName)
            throws NullPointerException {
        Objects.requireNonNull(listener, "registerListener WearableListener couldn't be empty!");
        Objects.requireNonNull(peerPackageName, "registerListener package name couldn't be empty!");
        Tasks.callOnDefault(() -> callRegisterListener(listener, peerPackageName));
    }

    /**
     * Logs onServerDead and then only tries to re-register the message receiver, which
     * reRegisterTransportReceiver limits to a dead service with a known receiver.
     */
    @Override
    public void stop() {
        HiLogUtil.logInfo(LOG_TAG, "onServerDead");
        reRegisterTransportReceiver();
    }


    private Boolean callRegisterListener(WearableServiceListener listener, String peerPackageName) throws Exception {
        try {
            wearService.registerListener(listener, peerPackageName);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call registerListener error!");
        }
        return true;
    }

    @Override
    @Deprecated
    public void registerFrameListenerWithServiceId(WearableFrameDataListener listener, String peerPackageName, int[] serviceIdArr)
            throws NullPointerException {
        Objects.requireNonNull(listener, "registerListener listener couldn't be empty!");
        Objects.requireNonNull(peerPackageName, "registerListener packageName couldn't be empty!");
        Tasks.callOnDefault(() -> callRegisterFrameListenerWithServiceId(listener, peerPackageName, serviceIdArr));
    }


    @Override
    @Deprecated
    public void sendCompleteDataNoReply(byte[] byteData) throws NullPointerException {
        Objects.requireNonNull(byteData, "sendCompleteDataNoReply data couldn't be empty!");
        Tasks.callOnDefault(() -> callSendCompleteDataNoReply(byteData));
    }

    /**
     * Unlike the other no-reply senders, the remote call runs on the caller's thread; a
     * RemoteException is logged and swallowed.
     */
    @Override
    @Deprecated
    public void sendOrderDataNoReply(byte[] byteData) throws NullPointerException {
        try {
            wearService.sendOrderDataNoReply(byteData);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendOrderDataNoReply error!");
        }
    }

    /**
     * Returns the task of a TaskSource that callAddWearEnginePackageName completes on the default
     * executor. It is completed with the service's answer or, on RemoteException, with that
     * exception, so the caller can see remote failures here.
     */
    @Override
    public Task<Boolean> addWearEnginePackageName(String callerPackName) throws NullPointerException {
        Objects.requireNonNull(callerPackName, "addWearEnginePackageName packageName couldn't be empty!");
        TaskSource<Boolean> completionSource = new TaskSource<Boolean>();
        Tasks.callOnDefault(() -> callAddWearEnginePackageName(callerPackName, completionSource));
        return completionSource.completionSource;
    }

    private TaskSource callAddWearEnginePackageName(String packageName, TaskSource completionSource) throws Exception {
        try {
            completionSource.setResult(wearService.addWearEnginePackageName(packageName));
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call addWearEnginePackageName error!");
            completionSource.setException(re);
        }
        return completionSource;
    }

    @Override
    @Deprecated
    public void sendDataNoReply(byte[] byteData) throws NullPointerException {
        Objects.requireNonNull(byteData, "sendDataNoReply data couldn't be empty!");
        Tasks.callOnDefault(() -> callSendDataNoReply(byteData));
    }

    private Boolean callSendDataNoReply(byte[] byteData) throws Exception {
        try {
            wearService.sendDataNoReply(byteData);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendDataNoReply error!");
        }
        return true;
    }
    
    /**
     * Returns the service's own boolean, or false when the remote call throws.
     */
    private Boolean callSendTransportData(byte[] byteData) throws Exception {
        try {
            return wearService.sendTransportData(byteData);
        } catch (RemoteException re) {
            HiLogUtil.logError(LOG_TAG, "call sendTransportData error!");
        }
        return false;
    }

    private Boolean callSendCompleteDataNoReply(byte[] byteData) throws Exception {
        try {
            wearService.sendCompleteDataNoReply(byteData);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendCompleteDataNoReply error!");
        }
        return true;
    }

    private Boolean callRegisterFrameListenerWithServiceId(WearableFrameDataListener listener, String peerPackageName, int[] serviceIdArr) throws Exception {
        try {
            wearService.registerFrameListenerWithServiceId(listener, peerPackageName, serviceIdArr);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call registerFrameListenerWithServiceId error!");
        }
        return true;
    }

    private Boolean callRegisterListenerWithServiceId(WearableServiceListener listener, String peerPackageName, int[] serviceIdArr) throws Exception {
        try {
            wearService.registerListenerWithServiceId(listener, peerPackageName, serviceIdArr);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call registerListenerWithServiceId error!");
        }
        return true;
    }

    /**
     * Null input throws on the caller's thread; the send itself runs in callSendTransportData on
     * the default executor.
     */
    @Override
    public Task<Boolean> sendTransportData(byte[] byteData) throws NullPointerException {
        Objects.requireNonNull(byteData, "sendTransportData data couldn't be empty!");
        return (Task<Boolean>) Tasks.callOnDefault(() -> callSendTransportData(byteData));
    }

    /**
     * Synchronous: the remote call runs on the caller's thread and any RemoteException becomes
     * false.
     */
    @Override
    public boolean sendTransportOrderData(byte[] byteData) throws NullPointerException {
        Objects.requireNonNull(byteData, "sendTransportOrderData data couldn't be empty!");
        try {
            return wearService.sendTransportOrderData(byteData);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendTransportOrderData error!");
            return false;
        }
    }

    /**
     * Returns the fixed MAX_DATA_LENGTH of 4096.
     */
    @Override
    public int getMaxDataSize() {
        return MAX_DATA_LENGTH;
    }

    /**
     * Same blocking pattern as sendData: it waits up to 5000 ms and returns FileUtils.EMPTY_BYTES
     * when the call fails or does not finish in time.
     */
    @Override
    @Deprecated
    public byte[] sendCompleteData(byte[] byteData) throws NullPointerException {
        Objects.requireNonNull(byteData, "sendCompleteData data couldn't be empty!");
        CountDownLatch countDown = new CountDownLatch(1);
        final byte[][] bytesResult = { FileUtils.EMPTY_BYTES };
        Tasks.callOnDefault(() -> callSendCompleteData(bytesResult, byteData, countDown));
        try {
            countDown.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            HiLogUtil.logError(LOG_TAG, "sendCompleteData InterruptedException!");
        }
        return bytesResult[0];
    }

    private Boolean callSendCompleteData(final byte[][] bytesResult, final byte[] byteData, CountDownLatch countDown) throws Exception {
        try {
            bytesResult[0] = wearService.sendCompleteData(byteData);
            countDown.countDown();
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendCompleteData error!");
        }
        return true;
    }

    /**
     * The registration runs on the default executor; callRegisterOneForMoreListener logs a
     * RemoteException and still returns true.
     */
    @Override
    @Deprecated
    public Task<Boolean> registerOneForMoreListener(WearableFrameDataListener listener, String peerPackageName) throws NullPointerException {
        Objects.requireNonNull(listener, "registerOneForMoreListener listener couldn't be empty!");
        Objects.requireNonNull(peerPackageName, "registerOneForMoreListener packageName couldn't be empty!");
        return (Task<Boolean>) Tasks.callOnDefault(() -> callRegisterOneForMoreListener(listener, peerPackageName));
    }

    private Boolean callRegisterOneForMoreListener(WearableFrameDataListener listener, String peerPackageName) throws Exception {
        try {
            wearService.registerOneForMoreListener(listener, peerPackageName);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call registerOneForMoreListener error!");
        }
        return true;
    }

    /**
     * Only the argument checks run on the caller's thread. The version gate, the start call and
     * the wait for its result all run inside callStart on the default executor, and the peer
     * package comes from the peerPackageName field rather than the arguments.
     */
    @Override
    public void startMessage(String deviceName, StartData data, StartCallback callback)
            throws NullPointerException {
        Objects.requireNonNull(deviceName, "Start Message peer package name couldn't be empty!");
        Objects.requireNonNull(peerPackageName, "Start Message peer package name couldn't be empty!");
        Objects.requireNonNull(data, "StartData can not be null!");
        Objects.requireNonNull(callback, "StartCallback can not be null!");
        Tasks.callOnDefault(() -> callStart(callback, data, deviceName));
    }

    /**
     * Gated on feature index 4. A non-zero start code throws inside the task. A RemoteException
     * also throws inside the task, so the method does not wait for the listener.
     */
    private Boolean callStart(StartCallback callback, StartData data, String deviceName) throws Exception {
        final int versionNum = 4;
        // Example: with serviceSdkVersion 50000300, the stored minimum 50000305 is larger, so the
        // method returns false without calling the service and the callback is never invoked. With
        // serviceSdkVersion 0 the check is skipped.
        if (serviceSdkVersion != 0 && serviceVersionMap.get(versionNum) > serviceSdkVersion) {
            HiLogUtil.logInfo(LOG_TAG, VERSION_TOO_EARLY_MSG);
            return false;
        }
        CountDownLatch countDown = new CountDownLatch(1);
        // Forwards the result code to the app's callback and releases the latch so callStart can
        // stop waiting early.
        P2pPingResultListener retListener = new P2pPingResultListener.Stub() {
            @Override
            public void onResult(int errCode) {
                callback.onResult(errCode);
                countDown.countDown();
            }
        };
        StartDataParcel dataParcel = new StartDataParcel(data);
        int ret = 0;
        try {
            ret = wearService.start(dataParcel, deviceName, this.peerPackageName, retListener);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "start ret throw RemoteException!");
            throw new HiWearException("start ret throw RemoteException!");
        }
        // A non-zero return from start throws before waiting, so the callback may never be called
        // for that attempt.
        if (ret != 0) {
            throw new HiWearException(ret);
        }
        // Holds the task thread for at most 30 s until onResult arrives. A timeout and an
        // interrupt both fall through, and the method returns true either way.
        try {
            final int timeoutMs = 30000;
            countDown.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
        }
        return true;
    }

    /**
     * Checks peer name, fingerprint and arguments on the caller's thread, throwing
     * NullPointerException for any null. The version gate also runs here, so when the service is
     * too early the callback gets 208 synchronously and nothing is queued.
     */
    @Override
    public void sendMessage(MessagePayload message, SendCallback callback)
            throws NullPointerException {
        Objects.requireNonNull(this.peerPackageName, "Send Message peer package name couldn't be empty!");
        Objects.requireNonNull(this.peerFingerPrint, "Send Message peer package fingerprint couldn't be empty!");
        Objects.requireNonNull(message, "Message can not be null!");
        Objects.requireNonNull(callback, "SendCallback can not be null!");
        // Adapter that passes send results and progress from the service straight to the app's
        // SendCallback.
        SendListener sendListener = new SendListener.SendListenerStub() {
            @Override
            public void onSendResult(int errorCode) {
                callback.onSendResult(errorCode);
            }

            @Override
            public void onSendProgress(long progress) {
                callback.onSendProgress(progress);
            }
        };

        // Feature index 2; the gate is skipped while serviceSdkVersion is 0.
        final boolean isServiceTooEarly = serviceSdkVersion != 0 && serviceVersionMap.get(2) > serviceSdkVersion;
        if (isServiceTooEarly) {
            HiLogUtil.logInfo(LOG_TAG, VERSION_TOO_EARLY_MSG);
            callback.onSendResult(208);
            return;
        }
        Tasks.callOnDefault(() -> dispatchSendData(message, sendListener));
    }

    /**
     * Picks the send path from the payload type: 1 for raw bytes, 2 for a file, 3 for a stream.
     * Any other type is only logged, so the callback receives nothing.
     */
    private Boolean dispatchSendData(MessagePayload message, SendListener listener) throws Exception {
        switch (message.getType()) {
            case 1:
                sendMessageData(message, listener);
                break;
            case 2:
                sendFile(message, listener);
                break;
            case 3:
                sendStreamData(message, listener);
                break;
            default:
                HiLogUtil.logWarn(LOG_TAG, "not defined data type");
        }
        return true;
    }

    /**
     * Looks up the app's own fingerprint on every call and throws HiWearException inside the task
     * when it is missing. A RemoteException or non-zero return is only logged, so any callback
     * result then depends on what the service sends through the listener.
     */
    private void sendMessageData(MessagePayload message, SendListener listener) {
        byte[] bytes = message.getPayload();
        Optional<String> fingerprintOptional = FingerprintHelper.getFingerprint(context, this.srcPackageName);
        if (!fingerprintOptional.isPresent()) {
            throw new HiWearException("srcFingerPrint is null");
        }
        IdentityInfo srcIdentity = new IdentityInfo(this.srcPackageName, fingerprintOptional.get());
        IdentityInfo dstIdentity = new IdentityInfo(this.peerPackageName, this.peerFingerPrint);
        int ret = 0;
        try {
            ret = wearService.sendMessageBytes(bytes, srcIdentity, dstIdentity, listener);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "Call send message data error!");
        }
        if (ret != 0) {
            HiLogUtil.logWarn(LOG_TAG, "Call send message data error!");
        }
    }

    /**
     * Reads the whole stream into one array with FileUtils.readBytes and then sends it exactly
     * like message bytes. A null stream returns before anything is sent.
     */
    private void sendStreamData(MessagePayload message, SendListener listener) {
        if (message.getStream() == null) {
            HiLogUtil.logWarn(LOG_TAG, "InputStream is null");
            return;
        }
        byte[] bytes = FileUtils.readBytes(message.getStream());
        Optional<String> fingerprintOptional = FingerprintHelper.getFingerprint(context, this.srcPackageName);
        if (!fingerprintOptional.isPresent()) {
            throw new HiWearException("srcFingerPrint is null");
        }
        IdentityInfo srcIdentity = new IdentityInfo(this.srcPackageName, fingerprintOptional.get());
        IdentityInfo dstIdentity = new IdentityInfo(this.peerPackageName, this.peerFingerPrint);
        int ret = 0;
        try {
            ret = wearService.sendMessageBytes(bytes, srcIdentity, dstIdentity, listener);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call send stream data error!");
        }
        if (ret != 0) {
            HiLogUtil.logWarn(LOG_TAG, "call send stream data error!");
        }
    }

    private static final int DEFAULT_DATA_TYPE = 0;
    private static final int FILE_DATA_TYPE = 2;

    /**
     * Received file types at or above this value carry a file type: receiveFile subtracts it and
     * puts the rest in the payload description. For example, type 1003 gives the description
     * {"fileType":3}.
     */
    private static final int FILE_TYPE_OFFSET = 1000;
    private static final int MAX_PERCENT = 100;

    /**
     * Key of the JSON description built in receiveFile.
     */
    private static final String FILE_TYPE_KEY = "fileType";

    private static final String SRC_FINGERPRINT_NULL_MSG = "srcFingerPrint is null";
    /**
     * Whole-string pattern for file names: 0 to 255 characters from word characters, whitespace
     * and the listed punctuation. It has no slash, so a name cannot carry a directory part, and a
     * name of 256 characters fails.
     */
    private static final String NAME_PATTERN = "[\\w\\s\\-\\=\\[\\]\\;\\'\\,\\.\\~\\!\\@\\#\\$\\%\\^\\&\\(\\)\\_\\+\\{\\}]{0,255}";
    /**
     * Same character set as NAME_PATTERN plus '/', applied to the canonical parent path. The 255
     * limit includes the trailing separator that sendFile adds, so a directory path of exactly 255
     * characters fails once the separator makes it 256.
     */
    private static final String PATH_PATTERN = "[\\w\\s\\-\\=\\[\\]\\;\\'\\,\\.\\~\\!\\@\\#\\$\\/\\%\\^\\&\\(\\)\\_\\+\\{\\}]{0,255}";

    private static final int INVALID_VALUE = -1;

    /**
     * Checks in order that the file exists, that its canonical parent passes PATH_PATTERN and
     * FileUtils.isSafe, that its name passes NAME_PATTERN, and that its length is at most
     * 3145728000 bytes. Each failure is only logged and returns, so the SendCallback gets no
     * result for it.
     */
    private void sendFile(MessagePayload message, SendListener listener) {
        HiLogUtil.logInfo(LOG_TAG, "sendFileInner!");
        File file = message.getFile();
        if (file == null || !file.exists()) {
            HiLogUtil.logWarn(LOG_TAG, "File is null or file is not exists!");
            return;
        }
        String fileName = file.getName();
        String path = null;
        try {
            // Takes the parent directory of the canonical path, with a trailing separator. If this
            // throws, path stays null and the send is rejected by the check below.
            path = file.getCanonicalFile().getParent() + File.separator;
        } catch (IOException iex) {
            HiLogUtil.logWarn(LOG_TAG, "sendFileInner, getCanonicalPath error");
        }
        // TextUtils.isEmpty is true for null, so a failed canonical-path lookup short-circuits
        // here before matches is called.
        if (!TextUtils.isEmpty(path) && path.matches(PATH_PATTERN) && FileUtils.isSafe(path)) {
            if (!TextUtils.isEmpty(fileName) && fileName.matches(NAME_PATTERN)) {
                long fileSize = file.length();
                // The comparison is strictly greater, so a file of exactly 3145728000 bytes is
                // still sent.
                if (fileSize > 3145728000L) {
                    HiLogUtil.logWarn(LOG_TAG, "send file is too large");
                    return;
                }
                sendFileData(file, listener);
            } else {
                HiLogUtil.logWarn(LOG_TAG, "wrong name, send file failed");
            }
        } else {
            HiLogUtil.logWarn(LOG_TAG, "invalid path, send file failed");
        }
    }

    /**
     * Streams the file to the service in chunks of up to 51200 bytes, with a 5 ms pause between
     * chunks. The loop stops at the first chunk with a non-zero return code, which is kept in
     * result.
     */
    private void sendFileData(File file, SendListener listener) throws HiWearException {
        int result = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // One FileInfo is set up once from the file's name and length in a and b and reused
            // for every chunk; only c and the data passed to f change per iteration.
            FileInfo fileInfo = new FileInfo();
            fileInfo.a = file.getName();
            fileInfo.b = file.length();

            Optional<String> fingerprintOptional = FingerprintHelper.getFingerprint(context, this.srcPackageName);
            if (!fingerprintOptional.isPresent()) {
                throw new HiWearException(SRC_FINGERPRINT_NULL_MSG);
            }
            IdentityInfo srcIdentity = new IdentityInfo(this.srcPackageName, fingerprintOptional.get());
            IdentityInfo dstIdentity = new IdentityInfo(this.peerPackageName, this.peerFingerPrint);

            // Reused read buffer. Example: a 120000-byte file is sent as chunks of 51200, 51200
            // and 17600 bytes, with a 5 ms sleep after each accepted chunk.
            byte[] readBytes = new byte[51200];
            int len = 0;
            final int SLEEP_INTERVAL_MS = 5;
            while ((len = fis.read(readBytes)) != -1) {
                fileInfo.c = len;
                // Arrays.copyOf trims each chunk to the bytes actually read and gives it its own
                // array, so the short last chunk carries no leftover bytes from the previous read.
                fileInfo.f(Arrays.copyOf(readBytes, len));

                result = wearService.sendFileChunk(fileInfo, srcIdentity, dstIdentity, listener);
                if (result != 0) {
                    break;
                }
                Thread.sleep(SLEEP_INTERVAL_MS);
            }
        } catch (FileNotFoundException ex) {
            HiLogUtil.logError(LOG_TAG, "FileNotFoundException!");
            throw new HiWearException("Call send file data error!");
        } catch (RemoteException re) {
            HiLogUtil.logError(LOG_TAG, "RemoteException!");
            throw new HiWearException("Call send file data error!");
        } catch (InterruptedException ex) {
            HiLogUtil.logError(LOG_TAG, "InterruptedException!");
            throw new HiWearException("Call send file data error!");
        } catch (IOException ioe) {
            HiLogUtil.logError(LOG_TAG, "IOException!");
            throw new HiWearException("Call send file data error!");
        } finally {
            FileUtils.closeQuietly(fis);
        }
        // The non-zero code from the service is thrown only after the stream has been closed.
        if (result != 0) {
            HiLogUtil.logWarn(LOG_TAG, "Call send file data error!");
            throw new HiWearException(result);
        }
    }

    @Override
    @Deprecated
    public void registerFrameListener(WearableFrameDataListener listener, String peerPackageName)
            throws NullPointerException {
        Objects.requireNonNull(listener, "registerListener listener couldn't be empty!");
        Objects.requireNonNull(peerPackageName, "registerListener packageName couldn't be empty!");
        Tasks.callOnDefault(() -> callRegisterFrameListener(listener, peerPackageName));
    }

    private Boolean callRegisterFrameListener(WearableFrameDataListener listener, String peerPackageName) throws Exception {
        try {
            wearService.registerFrameListener(listener, peerPackageName);
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call registerFrameListener error!");
        }
        return true;
    }

    /**
     * Returns 0 as soon as the work is queued. The version gate and the registration run later in
     * checkAndRegisterReceiver, so their failures never reach this return value.
     */
    @Override
    public int registerReceiver(CommandRequest request)
        throws NullPointerException {
        HiLogUtil.logInfo(LOG_TAG, "registerReceiver");
        Objects.requireNonNull(this.peerPackageName, "Register receiver peerPackage name couldn't be empty!");
        Objects.requireNonNull(this.peerFingerPrint, "Register receiver peerPackage fingerprint couldn't be empty!");
        Objects.requireNonNull(request, "Receiver couldn't be null!");
        Tasks.callOnDefault(() -> checkAndRegisterReceiver(request));
        return 0;
    }

    private Boolean checkAndRegisterReceiver(CommandRequest request) throws Exception {
        // Unlike the other gates, this one checks containsKey first, so a missing index 0 lets the
        // registration through.
        final boolean isServiceTooEarly = serviceSdkVersion != 0 && serviceVersionMap.containsKey(0)
                && serviceVersionMap.get(0) > serviceSdkVersion;
        if (isServiceTooEarly) {
            HiLogUtil.logInfo(LOG_TAG, VERSION_TOO_EARLY_MSG);
            return false;
        }
        setupReceiver(request);
        return true;
    }

    /**
     * Builds the callback the service uses for incoming transfers. It handles plain messages, file
     * chunks and state changes, and answers queries about overwrite, Wi-Fi P2P, supported types,
     * SHA-256 checks and the length of a partly saved file.
     */
    private void setupReceiver(CommandRequest request) {
        IReceiverCallback callback = new IReceiverCallback.ReceiverCallbackStub() {
            @Override
            public boolean isReady() throws RemoteException {
                return P2pClientProxy.this.overwriteEnabled;
            }

            @Override
            public void onReceive(byte[] message) throws RemoteException {
                notifyDataReceived(message, request);
            }

            @Override
            public void onChunk(byte[] chunkBytes, int type, int fileSize, String filename) throws RemoteException {
                // Goes through the synchronized receiveFileAndNotify, so chunks for one client are
                // written and counted one at a time.
                receiveFileAndNotify(chunkBytes, type, fileSize, filename, request);
            }

            @Override
            public void onStateChanged(int errCode) {
                HiLogUtil.logInfo(LOG_TAG, "onReceiveFileAbort code ", errCode);
                // Forwards the state code unchanged to the request.
                request.deliverState(errCode);
            }

            @Override
            public boolean isConnected() throws RemoteException {
                HiLogUtil.logInfo(LOG_TAG, "isWifiP2pEnable get %{public}b", wifiP2pEnabled);
                if (P2pClientProxy.this.wifiP2pEnabled) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean checkSupported(int fileType) throws RemoteException {
                if (wifiP2pFileTypes.containsKey(fileType)) {
                    return wifiP2pFileTypes.get(fileType);
                }
                return false;
            }

            // Delegates to verifyLocalFileSha256, passing the flag on as isNeedSave.
            @Override
            public boolean handleResult(String filename, String sha256, boolean flag) throws RemoteException {
                return P2pClientProxy.this.verifyLocalFileSha256(filename, sha256, flag);
            }

            // Returns the byte length of the file already saved under filename in the save path;
            // File.length reports 0 when that file does not exist, and resolveSavePath may throw
            // HiWearException instead.
            @Override
            public long getTimestamp(String filename) throws RemoteException {
                if (TextUtils.isEmpty(filename)) {
                    HiLogUtil.logWarn(LOG_TAG, "fileName is empty");
                    return 0;
                }
                String fileSavePath = P2pClientProxy.this.resolveSavePath();
                long fileLen = new File(fileSavePath, filename).length();
                return fileLen;
            }
        };
        registerFileReceiver(request, callback);
    }

    /**
     * Wraps raw bytes in a MessagePayload built with type 0 and hands it to the request.
     */
    private void notifyDataReceived(byte[] data, CommandRequest request) {
        MessagePayload.Builder builder = new MessagePayload.Builder(0);
        builder.setPayload(data);
        request.deliverPayload(new MessagePayload(builder));
    }


    /**
     * The identity hash of the request is both the map key and the code sent to the service, so
     * callUnregisterReceiver can find the same callback and name the same registration.
     */
    private void registerFileReceiver(CommandRequest request, IReceiverCallback callback) {
        int hashCode = System.identityHashCode(request);
        this.fileReceivers.put(hashCode, callback);
        IdentityInfo peerIdentity = new IdentityInfo(this.peerPackageName, this.peerFingerPrint);
        Optional<String> fingerprintOptional = FingerprintHelper.getFingerprint(context, this.srcPackageName);
        if (!fingerprintOptional.isPresent()) {
            throw new HiWearException(SRC_FINGERPRINT_NULL_MSG);
        }
        IdentityInfo srcIdentity = new IdentityInfo(this.srcPackageName, fingerprintOptional.get());
        registerReceiverWithIdentity(srcIdentity, peerIdentity, callback, hashCode);
    }


    /**
     * A non-zero return and a RemoteException both become a HiWearException thrown inside the
     * task; the RemoteException case carries code 0.
     */
    private void registerReceiverWithIdentity(IdentityInfo srcIdentity, IdentityInfo peerIdentity, IReceiverCallback callback, int requestHashCode) {
        int ret = 0;
        try {
            ret = wearService.registerReceiver(srcIdentity, peerIdentity, callback, requestHashCode);
        } catch (RemoteException re) {
            throw new HiWearException(0);
        }
        if (ret != 0) {
            throw new HiWearException(ret);
        }
    }

    /**
     * A null request throws on the caller's thread; the lookup and the remote call run on the
     * default executor.
     */
    @Override
    public void unregisterReceiver(CommandRequest request)
        throws NullPointerException {
        Objects.requireNonNull(request, "Receiver couldn't be null!");
        HiLogUtil.logInfo(LOG_TAG, "unregisterReceiver");
        Tasks.callOnDefault(() -> callUnregisterReceiver(request));
    }

    /**
     * A request that was never registered, or is already removed, does nothing. A non-zero return
     * throws before the map entry is removed, so the entry stays for a later attempt. A
     * RemoteException is only logged, ret stays 0 and the entry is removed.
     */
    private Boolean callUnregisterReceiver(CommandRequest request) throws Exception {
        int hashCode = System.identityHashCode(request);
        IReceiverCallback callback = fileReceivers.get(hashCode);
        if (callback != null) {
            int ret = 0;
            try {
                ret = wearService.unregisterReceiver(this.srcPackageName, this.peerPackageName, callback, hashCode);
            } catch (RemoteException re) {
                HiLogUtil.logWarn(LOG_TAG, "unregisterReceiver ret throw RemoteException!");
            }
            if (ret != 0) {
                throw new HiWearException(ret);
            }
            this.fileReceivers.remove(hashCode);
        }
        return true;
    }

    /**
     * Synchronized on this object, so chunk writes and the shared receivedBytes are updated by one
     * callback at a time, and progress is computed from the value the current chunk left behind.
     */
    private synchronized void receiveFileAndNotify(byte[] chunkBytes, int type, int fileSize, String filename, CommandRequest request) {
        receiveFile(chunkBytes, type, fileSize, filename, request);
        int percent = computeReceiveProgress(fileSize);
        request.deliverFileProgress(filename, fileSize, percent);
    }

    /**
     * Truncates the fraction to two decimals before scaling. Example: 30000 of 120000 bytes gives
     * 0.25 and so 25; 99999 of 100000 gives 0.99999, cut to 0.99 and so 99. 100 is therefore
     * reported only once receivedBytes reaches the total, and a zero count or zero total gives 0.
     */
    private int computeReceiveProgress(int total) {
        if (receivedBytes == 0  || total == 0) {
            HiLogUtil.logInfo(LOG_TAG, "receiveFileProgress mApplyOffset or fileSize is zero");
            return 0;
        }

        BigDecimal uploadBigDecimal = new BigDecimal((float) receivedBytes / total);
        int percent = (int) (uploadBigDecimal.setScale(2, BigDecimal.ROUND_DOWN)
                .doubleValue() * MAX_PERCENT);
        return percent;
    }

    /**
     * Uses receiveFilePath when it is set, otherwise the canonical cache directory plus /hiwear,
     * creating the directory if missing; the mkdirs result is only logged. It returns the
     * canonical path and throws HiWearException when a canonical lookup fails.
     */
    private String resolveSavePath() throws HiWearException {
        File parentDir;
        if (!TextUtils.isEmpty(receiveFilePath)) {
            parentDir = new File(receiveFilePath);
        } else {
            String cachePath;
            if (context != null) {
                try {
                    cachePath = context.getCacheDir().getCanonicalPath();
                } catch (IOException e) {
                    throw new HiWearException("get default cache file path error");
                }
            } else {
                throw new HiWearException("context is null\uff0ccannot get savePath");
            }
            parentDir = new File(StringUtils.concat(cachePath, "/hiwear"));
        }
        if (!parentDir.exists()) {

            boolean isParentDirCreated = parentDir.mkdirs();
            HiLogUtil.logInfo(LOG_TAG, "getHiWearSavePath,isParentDirCreated : %{public}b", isParentDirCreated);
        }
        String savePath = "";
        try {
            savePath = parentDir.getCanonicalPath();
        } catch (IOException e) {
            throw new HiWearException("get default cache file path error");
        }

        return savePath;
    }

    /**
     * For each chunk it resolves and checks the save location and writes the chunk at its offset.
     * Once receivedBytes reaches fileSize it computes the SHA-256 and reports it to the service.
     */
    private void receiveFile(byte[] chunkBytes, int type, int fileSize, String filename, CommandRequest request) {
        String filePath = resolveSavePath();
        if (TextUtils.isEmpty(filePath)) {
            HiLogUtil.logWarn(LOG_TAG, "Get default file path error!");
            return;
        }
        // Both the name from the service and the resolved directory must pass FileUtils.isSafe
        // before any file is touched.
        if (!FileUtils.isSafe(filename) || !FileUtils.isSafe(filePath)) {
            HiLogUtil.logError(LOG_TAG, "checkListFilter filename or fileSavePath is not safe");
            return;
        }
        File receiveFile = new File(filePath, filename);

        onReceiveFileData(chunkBytes, receiveFile);

        // Completion test. Example: with fileSize 120000, a last chunk at offset 102400 carrying
        // 17600 bytes gives receivedBytes 120000, so the file is treated as complete. Because
        // receivedBytes reflects only the latest chunk, completion depends on a chunk that ends at
        // the file's end.
        if (receivedBytes >= fileSize) {
            MessagePayload.Builder builder = new MessagePayload.Builder(0);
            builder.file = receiveFile;
            int result = 0;
            String iex = null;
            try {
                // Types below FILE_TYPE_OFFSET are reported through reportSha256 with no
                // description; typed files are reported through reportSha256Ack and carry the JSON
                // description on the payload.
                if (type < FILE_TYPE_OFFSET) {
                    final long maxFileSize = 3145728000L;
                    result = wearService.reportSha256(FileUtils.calcSha256(receiveFile.getCanonicalPath(), maxFileSize));
                } else {
                    int fileType = type - FILE_TYPE_OFFSET;
                    JSONObject tmpObject = new JSONObject();
                    tmpObject.put(FILE_TYPE_KEY, fileType);
                    iex = tmpObject.toString();
                    HiLogUtil.logInfo(LOG_TAG, "saveFile description %{public}s", iex);
                    builder.description = iex;
                    final long maxFileSize = 3145728000L;
                    result = wearService.reportSha256Ack(FileUtils.calcSha256(receiveFile.getCanonicalPath(), maxFileSize));
                }
                HiLogUtil.logInfo(LOG_TAG, "reportFileSha256Value resulit:%{public}d", result);
            } catch (IOException | RemoteException | JSONException ex) {
                HiLogUtil.logError(LOG_TAG, "reportFileSha256Value error!");
            }
            // The payload is delivered only when the service answers 207. Any exception leaves
            // result at 0, so the file stays on disk but the request is not told.
            if (result == 207) {
                request.deliverPayload(new MessagePayload(builder));
            } else {
                HiLogUtil.logInfo(LOG_TAG, "receiveFile check fail!");
            }
        }
    }

    private void onReceiveFileData(byte[] chunkBytes, File file) {
        // Chunks shorter than the 8-byte header are dropped; an 8-byte chunk is accepted with
        // empty data.
        if (chunkBytes == null || chunkBytes.length < 8) {
            HiLogUtil.logError(LOG_TAG, "the file data is invalid ");
            return;
        }
        if (file == null) {
            HiLogUtil.logError(LOG_TAG, "the file is invalid ");
            return;
        }
        // chunk layout: 8-byte header with the 4-byte write offset at position 4, then the data
        byte[] data = new byte[chunkBytes.length - 8];
        byte[] offsetByteArray = new byte[4];
        try {
            System.arraycopy(chunkBytes, 8, data, 0,
                    chunkBytes.length - 8);
            System.arraycopy(chunkBytes, 4, offsetByteArray, 0, offsetByteArray.length);
        } catch (ArrayIndexOutOfBoundsException | ArrayStoreException e) {
            HiLogUtil.logError(LOG_TAG, "onReceiveFileData array copy error");
        }
        long offset = ByteUtils.bytesToLong(offsetByteArray);
        // A zero offset marks the first chunk of a transfer. With overwrite disabled, an existing
        // file of that name is deleted first so old bytes past the new length do not remain.
        if (offset == 0 && file.exists() && !this.overwriteEnabled) {
            boolean delete = file.delete();
            HiLogUtil.logInfo(LOG_TAG, "onReceiveFileMessage saveFile delete:", delete);
        }
        // Example: a chunk at offset 51200 with 51200 data bytes sets receivedBytes to 102400. The
        // cast to int keeps the value only while offset plus length fits in an int.
        receivedBytes = (int) (data.length + offset);
        HiLogUtil.logInfo(LOG_TAG, "onReceiveFileMessage %{public}d: %{public}d", offset, offsetByteArray.length);
        // A failed write is only logged; the completion check in receiveFile still runs.
        boolean isWriteSuccess = FileUtils.writeBytes(data, file, offset);
        HiLogUtil.logInfo(LOG_TAG, "onReceiveFileData,isWriteSuccess : %{public}b", isWriteSuccess);
    }

    /**
     * Starts a new named HandlerThread and binds a TransportHandler to its looper. The caller
     * holds the lock on this object, so only one such thread is created at a time.
     */
    private Handler createTransportHandler() {
        HandlerThread transportThread = HandlerThreads.startHandlerThread(TRANSPORT_HANDLER_THREAD_NAME);
        Handler handler = new TransportHandler(transportThread.getLooper());
        return handler;
    }

    private class TransportHandler extends Handler {
        TransportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // transportReceiver is read when each message is handled, so messages still queued
            // after releaseTransport clears it are dropped here.
            if (msg == null || transportReceiver == null) {
                HiLogUtil.logWarn(LOG_TAG, "TransportReceiver or message is null");
                return;
            }
            transportReceiver.onMessage(msg);
        }
    }

    /**
     * Empty or null input is rejected and the previous path is kept.
     */
    @Override
    public void setReceiveFilePath(String receivePath) {
        if (TextUtils.isEmpty(receivePath)) {
            HiLogUtil.logError(LOG_TAG, "receive filePath is illegal,please check");
            return;
        }
        HiLogUtil.logInfo(LOG_TAG, "setReceiveFilePath");
        receiveFilePath = receivePath;
    }

    @Override
    public void setWifiP2pEnabled(boolean isEnabled) {
        HiLogUtil.logInfo(LOG_TAG, "isWifiP2pEnable set %{public}b", isEnabled);
        wifiP2pEnabled = isEnabled;
    }

    /**
     * Only adds types, always as true; types already present are skipped, and nothing here removes
     * a type.
     */
    @Override
    public void setWifiP2pFileTypes(List<Integer> fileTypes) {
        if (fileTypes == null) {
            HiLogUtil.logWarn(LOG_TAG, "isFileTypeWifiP2pEnable fileTypes is null");
            return;
        }
        for (int singleFileType : fileTypes) {
            if (!wifiP2pFileTypes.containsKey(singleFileType)) {
                wifiP2pFileTypes.put(singleFileType, true);
            }
        }
    }

    @Override
    public void setOverwriteEnabled(boolean isOverwrite) {
        this.overwriteEnabled = isOverwrite;
    }

    /**
     * Stores the app callback before the registration task runs, so messages can be handed to it
     * as soon as the service accepts the receiver. The task's result comes from
     * callRegisterTransportReceiver.
     */
    @Override
    public Task<Boolean> registerMessageReceiver(MessageCallback receiver)
            throws NullPointerException {
        Objects.requireNonNull(receiver, "registerMessageReceiver receiver couldn't be empty!");
        HiLogUtil.logInfo(LOG_TAG, "registerTransportReceiver mSrcPkgName %{public}s", this.srcPackageName);
        transportReceiver = receiver;
        return (Task<Boolean>) Tasks.callOnDefault(() -> callRegisterTransportReceiver());
    }

    /**
     * Creates a new stub on each call. On a first failure, retryCount is reset and
     * retryRegisterTransportReceiver may block this task thread for minutes. A RemoteException on
     * the first attempt returns false with no retry.
     */
    private Boolean callRegisterTransportReceiver() throws Exception {
        MessageReceiver.MessageReceiverStub transportReceiver = new MessageReceiver.MessageReceiverStub() {

            @Override
            public void onBundleReceived(Bundle data) {
                handleMessageBundle(data);
            }
        };
        Bundle inputBundle = new Bundle();
        inputBundle.putString("PackageName", this.srcPackageName);
        try {
            boolean state = wearService.registerMessageReceiver(transportReceiver, inputBundle);
            if (state) {
                registeredReceiver = transportReceiver;
            } else {
                retryCount = 0;
                state = retryRegisterTransportReceiver();
            }
            HiLogUtil.logInfo(LOG_TAG, "registerTransportReceiver is %{public}b mSrcPkgName %{public}s", state, this.srcPackageName);
            return state;
        } catch (RemoteException e) {
            HiLogUtil.logError(LOG_TAG, "call registerMessageReceiver error!");
        }
        return false;
    }

    /**
     * Runs when the service pushes a bundle. The Message is read from its "message" parcelable and
     * queued on the transport thread.
     */
    private void handleMessageBundle(final Bundle data) {
        if (data == null) {
            HiLogUtil.logWarn(LOG_TAG, "receiver data is null");
            return;
        }
        Message message = (Message) data.getParcelable("message");
        if (message == null) {
            HiLogUtil.logWarn(LOG_TAG, "message data is null or data type error");
            return;
        }
        // The lock makes concurrent first messages share one handler thread instead of each
        // creating one.
        synchronized (this) {
            if (transportHandler == null) {
                transportHandler = createTransportHandler();
            }
            transportHandler.sendMessage(message);
        }
    }

    @Override
    public MessageReceiver getRegisteredReceiver() {
        return registeredReceiver;
    }

    /**
     * Acts only when the service is marked dead and a receiver was registered before. It registers
     * the same stub again so the service keeps calling the object the app already uses, and it
     * clears the dead mark only if the service accepts it.
     */
    @Override
    public synchronized void reRegisterTransportReceiver() {
        if (wearService.isDead() && registeredReceiver != null) {
            Bundle inputBundle = new Bundle();
            inputBundle.putString("PackageName", this.srcPackageName);
            try {
                boolean state = wearService.registerMessageReceiver(registeredReceiver, inputBundle);
                HiLogUtil.logInfo(LOG_TAG, "repeatRegisterTransportReceiver is  %{public}b", state);
                wearService.setDead(!state);
            } catch (RemoteException e) {
                HiLogUtil.logError(LOG_TAG, "call registerMessageReceiver error!");
                wearService.setDead(true);
            }
        } else {
            HiLogUtil.logWarn(LOG_TAG, "repeatRegisterTransportReceiver no death or MessageListener is null");
        }
    }

    /**
     * Recursive: each failure sleeps RETRY_SLEEP_MS on the current thread and calls the method
     * again. The chain ends on success, at the MAX_RETRY_COUNT limit, or on a RemoteException,
     * which ends it with false.
     */
    private boolean retryRegisterTransportReceiver() {
        HiLogUtil.logInfo(LOG_TAG, "retryRegister mRetryCount %{public}d mSrcPkgName is %{public}s", retryCount, this.srcPackageName);
        if (retryCount == MAX_RETRY_COUNT) {
            HiLogUtil.logError(LOG_TAG, "retryRegister have retry max count mSrcPkgName %{public}s", this.srcPackageName);
            return false;
        }
        MessageReceiver.MessageReceiverStub transportReceiver = new MessageReceiver.MessageReceiverStub() {
            @Override
            public void onBundleReceived(Bundle data) {
                handleMessageBundle(data);
            }
        };
        Bundle inputBundle = new Bundle();
        inputBundle.putString("PackageName", this.srcPackageName);
        try {
            boolean state = wearService.registerMessageReceiver(transportReceiver, inputBundle);
            if (state) {
                registeredReceiver = transportReceiver;
                retryCount = 0;
            } else {
                retryCount++;
                HiLogUtil.logWarn(LOG_TAG, "retryRegister fail mSrcPkgName is %{public}s", this.srcPackageName);
                try {
                    Thread.sleep(RETRY_SLEEP_MS);
                } catch (InterruptedException e) {
                    HiLogUtil.logError(LOG_TAG, "retryRegister sleep error");
                }
                state = retryRegisterTransportReceiver();
            }
            return state;
        } catch (RemoteException e) {
            HiLogUtil.logError(LOG_TAG, "call registerMessageReceiver error!");
        }
        return false;
    }

    /**
     * Queues callUnregisterListener, which unregisters using the context's package name on the
     * default executor.
     */
    @Override
    public void unregisterMessageReceiver(String packageName)
            throws NullPointerException {
        Tasks.callOnDefault(() -> callUnregisterListener());
    }

    /**
     * Quits the transport handler if one exists, i.e. at least one message has been received.
     * The message receiver is unregistered whenever a handler exists or a receiver is registered.
     */
    public void releaseTransport(String packageName) {
        Handler handler = this.transportHandler;
        if (handler != null && handler.getLooper() != null) {
            this.transportHandler.getLooper().quit();
            this.transportHandler = null;
            registeredReceiver = null;
            transportReceiver = null;
            unregisterMessageReceiver(packageName);
        } else if (registeredReceiver != null) {
            registeredReceiver = null;
            transportReceiver = null;
            unregisterMessageReceiver(packageName);
        }
    }

    /**
     * registeredReceiver is cleared only when the remote call returns normally.
     */
    private Boolean callUnregisterListener() throws Exception {
        try {
            wearService.unregisterMessageReceiver(context.getPackageName());
            registeredReceiver = null;
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call unregisterListener error!");
        }
        return true;
    }

    @Override
    @Deprecated
    public void registerListenerWithServiceId(WearableServiceListener listener, String peerPackageName,
                                              int[] serviceIdArr)
            throws NullPointerException {
        Objects.requireNonNull(listener, "registerListenerWithServiceId listener couldn't be empty!");
        Objects.requireNonNull(peerPackageName, "registerListenerWithServiceId packageName couldn't be empty!");
        Tasks.callOnDefault(() -> callRegisterListenerWithServiceId(listener, peerPackageName, serviceIdArr));
    }

    /**
     * Same blocking pattern as sendData with the service id passed through: it waits up to 5000 ms
     * and returns FileUtils.EMPTY_BYTES on failure or timeout.
     */
    @Override
    @Deprecated
    public byte[] sendDataWithServiceId(byte[] byteData, int serviceId) throws NullPointerException {
        Objects.requireNonNull(byteData, "sendDataWithServiceId data couldn't be empty!");
        CountDownLatch countDown = new CountDownLatch(1);
        final byte[][] bytesResult = { FileUtils.EMPTY_BYTES };
        Tasks.callOnDefault(() -> callSendDataWithServiceId(bytesResult, byteData, serviceId, countDown));
        try {
            final int timeoutMs = 5000;
            countDown.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            HiLogUtil.logError(LOG_TAG, "sendDataWithServiceId InterruptedException");
        }
        return bytesResult[0];
    }

    private Boolean callSendDataWithServiceId(final byte[][] bytesResult, final byte[] byteData, final int serviceId,
                                    CountDownLatch countDown) throws Exception {
        try {
            bytesResult[0] = wearService.sendDataWithServiceId(byteData, serviceId);
            countDown.countDown();
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call sendDataWithServiceId error!");
        }
        return true;
    }

    /**
     * Feature indexes 0 to 4 all get the same minimum service version; changing one entry moves
     * the gate for that feature only.
     */
    private void initServiceVersionMap() {
        this.serviceVersionMap.put(0, 50000305);
        this.serviceVersionMap.put(1, 50000305);
        this.serviceVersionMap.put(2, 50000305);
        this.serviceVersionMap.put(3, 50000305);
        this.serviceVersionMap.put(4, 50000305);
    }

    /**
     * Peer name, fingerprint and callback are checked on the caller's thread; the gate, the ping
     * and the wait run in callPing.
     */
    @Override
    public void ping(ResultCodeListener callback)
            throws NullPointerException {
        HiLogUtil.logInfo(LOG_TAG, "start ping");
        Objects.requireNonNull(this.peerPackageName, "Ping peer package name couldn't be empty!");
        Objects.requireNonNull(this.peerFingerPrint, "Ping peer package fingerprint couldn't be empty!");
        Objects.requireNonNull(callback, "SendCallback couldn't be null!");
        Tasks.callOnDefault(() -> callPing(callback));
    }

    private Boolean callPing(ResultCodeListener callback) throws Exception {
        // Gated on feature index 1. Like callStart, a RemoteException throws inside the task;
        // otherwise the thread waits up to 30 s for onResult.
        final boolean isServiceTooEarly = serviceSdkVersion != 0 && serviceVersionMap.get(1) > serviceSdkVersion;
        if (isServiceTooEarly) {
            HiLogUtil.logWarn(LOG_TAG, VERSION_TOO_EARLY_MSG);
            return false;
        }
        CountDownLatch countDown = new CountDownLatch(1);
        // Releases the latch once the service reports, so callPing does not wait the full 30 s.
        P2pPingResultListener retListener = new P2pPingResultListener.Stub() {
            @Override
            public void onResult(int errCode) {
                callback.onResult(errCode);
                countDown.countDown();
            }
        };

        int ret = 0;
        try {
            ret = wearService.ping(this.srcPackageName, this.peerPackageName, retListener);
        } catch (RemoteException re) {
            HiLogUtil.logError(LOG_TAG, "ping ret throw RemoteException!");
            throw new HiWearException("ping ret throw RemoteException!");
        }
        if (ret != 0) {
            throw new HiWearException(ret);
        }
        try {
            final int timeoutMs = 30000;
            countDown.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException iex) {
            HiLogUtil.logError(LOG_TAG, "Ping failed, InterruptedException");
        }
        return true;
    }

    /**
     * The constructor ignores the returned task, so construction never waits for the version.
     */
    private Task<Boolean> checkServiceVersion() {
        return (Task<Boolean>) Tasks.callOnDefault(() -> fetchServiceSdkVersion());
    }

    /**
     * On success the returned value is stored as is in the shared serviceSdkVersion. A
     * RemoteException leaves it unchanged and throws inside the task.
     */
    private Boolean fetchServiceSdkVersion() throws Exception {
        int probSdkLevel = -1;
        try {
            probSdkLevel = wearService.getServiceSdkVersion(50001301);
            serviceSdkVersion = probSdkLevel;
            HiLogUtil.logInfo(LOG_TAG, "service sdk version result %{public}d", probSdkLevel);
        } catch (RemoteException re) {
            throw new HiWearException("The communication with the Wear Engine Service is abnormal.");
        }
        return true;
    }

    /**
     * Empty or null names are rejected and the previous value is kept.
     */
    @Override
    public void setPeerPackageName(String peerPackageName) {
        if (TextUtils.isEmpty(peerPackageName)) {
            HiLogUtil.logError(LOG_TAG, "peerPkgName is illegal,please check");
            return;
        }
        HiLogUtil.logInfo(LOG_TAG, "setPeerPkgName");
        this.peerPackageName = peerPackageName;
    }

    /**
     * Stores the value as given, including null.
     */
    @Override
    public void setPeerFingerPrint(String peerFingerPrint) {
        HiLogUtil.logInfo(LOG_TAG, "setPeerFingerPrint");
        this.peerFingerPrint = peerFingerPrint;
    }

    /**
     * Recomputes the SHA-256 of the saved file and compares it with the expected value; on a
     * mismatch the file is deleted and false is returned. On a match, reportSha256Ack is sent when
     * isNeedSave is true and reportSha256 otherwise, and the report's result is not checked. Empty
     * inputs, unsafe paths and I/O or remote errors give false.
     */
    private boolean verifyLocalFileSha256(String filename, String sha256, boolean isNeedSave) {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(sha256)) {
            HiLogUtil.logWarn(LOG_TAG, "fileName or fileSha256 is empty, so return");
            return false;
        }
        String fileSavePath = resolveSavePath();
        if (!FileUtils.isSafe(filename) || !FileUtils.isSafe(fileSavePath)) {
            HiLogUtil.logError(LOG_TAG, "isLocalFileExist filename or fileSavePath is not safe");
            return false;
        }
        File localFile = new File(fileSavePath, filename);
        boolean flag;
        String calcSha256File;
        try {
            final long maxFileSize = 3145728000L;
            calcSha256File = FileUtils.calcSha256(localFile.getCanonicalPath(), maxFileSize);
            HiLogUtil.logInfo(LOG_TAG, "fileSha256 and calcSha256File is not empty");
            flag = TextUtils.equals(sha256, calcSha256File);
            if (!flag) {
                HiLogUtil.logWarn(LOG_TAG, "fileSha256 is not equal, so delete local file");
                FileUtils.deleteFile(localFile);
            } else if (isNeedSave) {
                wearService.reportSha256Ack(calcSha256File);
            } else {
                wearService.reportSha256(calcSha256File);
            }
        } catch (RemoteException | IOException e) {
            HiLogUtil.logWarn(LOG_TAG, "getCanonicalPath IOException");
            return false;
        }
        return flag;
    }

    /**
     * Blocks for up to 5000 ms; the result stays false on RemoteException or timeout.
     */
    @Override
    public boolean reportCommandList(String jsonBody) throws NullPointerException {
        Objects.requireNonNull(jsonBody, "reportCommandList commandList couldn't be empty!");
        CountDownLatch countDown = new CountDownLatch(1);
        final boolean[] booleanResult = {false};
        Tasks.callOnDefault(() -> callReportCommandList(booleanResult, jsonBody, countDown));
        try {
            countDown.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            HiLogUtil.logError(LOG_TAG, "reportCommandList InterruptedException!");
        }
        return booleanResult[0];
    }

    private Boolean callReportCommandList(final boolean[] booleanResult, final String jsonBody, CountDownLatch countDown) throws Exception {
        try {
            booleanResult[0] = wearService.reportCommandList(jsonBody);
            countDown.countDown();
        } catch (RemoteException re) {
            HiLogUtil.logWarn(LOG_TAG, "call reportCommandList error!");
        }
        return true;
    }

    /**
     * The registration runs on the default executor, and its helper returns true even after a
     * RemoteException, which is only logged.
     */
    @Override
    public Task<Boolean> registerWeChatListener(WearableFrameDataListener listener, String callerPackName) throws NullPointerException {
        Objects.requireNonNull(listener, "registerWeChatListener listener couldn't be empty!");
        Objects.requireNonNull(callerPackName, "registerWeChatListener packageName couldn't be empty!");
        return (Task<Boolean>) Tasks.callOnDefault(() -> callRegisterWeChatListener(callerPackName, listener));
    }

    private Boolean callRegisterWeChatListener(String callerPackName, WearableFrameDataListener listener) throws Exception {
        try {
            HiLogUtil.logInfo(LOG_TAG, "registerWeChatListener packageName %{public}s", callerPackName);
            wearService.registerWeChatListener(listener, callerPackName);
        } catch (RemoteException re) {
            HiLogUtil.logError(LOG_TAG, "registerWeChatListener error!");
        }
        return true;
    }

    /**
     * Synchronous on the caller's thread; it returns the service's value, or 3 when the remote
     * call throws.
     */
    @Override
    public int sendWeChatDataToPhone(byte[] byteData) throws NullPointerException {
        HiLogUtil.logInfo(LOG_TAG, "sendWeChatDataToPhone begin");
        Objects.requireNonNull(byteData, "sendWeChatDataToPhone data couldn't be empty!");
        int bytes = 3;
        try {
            bytes = wearService.sendWeChatData(byteData);
        } catch (RemoteException re) {
            HiLogUtil.logError(LOG_TAG, "sendWeChatDataToPhone sendData error!");
        }
        return bytes;
    }
}
