/*
 * Wraps a native file-transfer client so that its sends and its stop run in order on one
 * background thread. The constructor starts the monitor thread and loads the native libraries.
 * start then creates the native client on the caller's thread, keeps its id in dfileId, and
 * registers a callback that forwards native events to the HmtpListener. Each send method wraps its
 * arguments in a request object and queues it to ClientHandler, which unpacks it on the monitor
 * thread and calls the matching native send with dfileId. stop queues a stop behind pending sends;
 * stopInternal stops the native client and quits the monitor thread, after which this instance
 * handles no more messages.
 */
package com.huawei.hwddmp.dfilesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.HmtpListener;
import unnamed.DeviceSessionLog;
import unnamed.NativeLoader;

public class HmtpClient {
    /**
     * Set true by start and false by stopInternal, both through setRunning, which ignores changes
     * while stopped is true.
     */
    public boolean running = false;
    /**
     * Guards start against creating a second native client and tells stopInternal whether there is
     * a native client to stop.
     */
    public boolean started = false;
    public boolean stopped = false;
    public volatile boolean ready = false;
    public HmtpStateCallback stateCallback = null;
    public AtomicBoolean stopRequested = new AtomicBoolean(false);
    public HmtpListener listener = null;
    /**
     * Stored by the constructor and used only when start calls hmtpClientNative.
     */
    public String address = null;
    public int port = -1;
    /**
     * These hold the last paths given to sendFile or sendFileWithType. The queued request carries
     * its own references, so the handler never reads these fields.
     */
    public String localPath = null;
    public String remotePath = null;
    /**
     * Stays -1 until start stores the id returned by hmtpClientNative. Each ClientHandler send
     * drops its request while the id is negative.
     */
    public int dfileId = -1;
    /**
     * Passed unchanged to hmtpClientNative as its third argument.
     */
    public byte[] configData = null;
    /**
     * Thread whose looper runs ClientHandler, so all queued sends and the queued stop run on it
     * one at a time, in queue order.
     */
    public final HandlerThread monitorThread;
    /**
     * Null only when the monitor thread gave no looper; every method that queues work checks for
     * that and returns after logging.
     */
    public final ClientHandler handler;

    static public final String TAG = "DFileClient";
    static public final int INT_SIZE = 4;
    static public final int LONG_SIZE = 8;
    static public final int BYTE_MASK = 0xff;

    public HmtpClient(String addr, int p, byte[] data) {
        DeviceSessionLog.debug(TAG, "DfileClient entered. ");
        address = addr;
        port = p;
        configData = data;

        // The thread is started before getLooper, which waits until the looper exists. The native
        // libraries are loaded only when a handler could be made.
        monitorThread = new HandlerThread("DfileMonitor");
        monitorThread.start();

        Looper looper = monitorThread.getLooper();
        if (looper != null) {
            handler = new ClientHandler(looper);
            boolean success = NativeLoader.loadLibraries();
            if (!success) {
                DeviceSessionLog.error(TAG, "load jni faild.");
            }
        } else {
            handler = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
        stopRequested.set(true);
    }

    public final void setRunning(boolean running) {
        // Once stopped is true, running can no longer change; see stopInternal for the order this
        // forces.
        if (stopped) {
            return;
        }
        DeviceSessionLog.debug(TAG, "setRunning running = " + running);
        this.running = running;
    }

    public void sendFileList(List<String> originPaths, List<String> targetPaths) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        // Only the source list must be non-empty. The target list may be empty or of a different
        // size and is passed on as given.
        if ((originPaths == null) || (originPaths.size() == 0) || (targetPaths == null))  {
            DeviceSessionLog.error(TAG, "illegal arguments");
            return;
        }

        // The request copies both lists, so the caller may change or reuse them after this returns
        // without affecting the queued send.
        FileListRequest object = new FileListRequest(originPaths, targetPaths);
        // arg1 is 0 here; handleSendFiles reads no type from it.
        Message msg = handler.obtainMessage(MSG_SEND_FILE_LIST, 0, 0, object);
        handler.sendMessage(msg);
    }

    public void sendFileToTar(List<String> localPathArray, String remotePath) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        if ((localPathArray == null) || (localPathArray.size() == 0) || (remotePath == null))  {
            DeviceSessionLog.error(TAG, "illegal arguments");
            return;
        }

        FileToTarRequest request = new FileToTarRequest(localPathArray, remotePath);
        // Queued as MSG_OBSOLETE, whose handler only logs an error, so this path reaches no native
        // send; sendFileToTarWithType is the variant that does.
        ClientHandler.post(handler, MSG_OBSOLETE, request);
    }

    public void sendFile(String localPath, String remotePath, int mode) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        // These are set on the caller's thread before the send runs, so a later call overwrites
        // them even while an earlier request is still queued.
        this.localPath = localPath;
        this.remotePath = remotePath;
        // NO_TYPE is stored in the request, but handleSendFile never reads the type, only the
        // paths and the mode.
        FileSendRequest request = new FileSendRequest(localPath, remotePath, FileSendRequest.NO_TYPE, mode);
        ClientHandler.post(handler, MSG_SEND_FILE, request);
    }

    public void sendFileWithType(String localPath, String remotePath, int type, int mode) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        this.localPath = localPath;
        this.remotePath = remotePath;
        FileSendRequest request = new FileSendRequest(localPath, remotePath, type, mode);
        // type travels in arg1, which handleSendFileWithType reads; the copy inside the request is
        // not used by that handler.
        Message msg = handler.obtainMessage(MSG_SEND_FILE_WITH_TYPE, type, 0, request);
        handler.sendMessage(msg);
    }

    public void sendFileListWithType(List<String> originPaths, List<String> targetPaths, int type) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        if ((originPaths == null) || (originPaths.size() == 0) || (targetPaths == null))  {
            DeviceSessionLog.error(TAG, "illegal arguments");
            return;
        }

        FileListRequest object = new FileListRequest(originPaths, targetPaths);
        // type goes in arg1, and the handler adds a fixed frameType when it calls native.
        Message msg = handler.obtainMessage(MSG_SEND_FILE_LIST_WITH_TYPE, type, 0, object);
        handler.sendMessage(msg);
    }

    public void sendFileToTarWithType(List<String> localPathArray, String remotePath, int type) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        if ((localPathArray == null) || (localPathArray.size() == 0) || (remotePath == null))  {
            DeviceSessionLog.error(TAG, "illegal arguments");
            return;
        }

        FileToTarRequest request = new FileToTarRequest(localPathArray, remotePath);
        // With a type, tar-style sends use MSG_SEND_LITTLE_FILES and do reach native, unlike
        // sendFileToTar.
        Message msg = handler.obtainMessage(MSG_SEND_LITTLE_FILES, type, 0, request);
        handler.sendMessage(msg);
    }

    public int getDfileId() {
        return dfileId;
    }

    public void deleteFile(String path) {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "deleteFile sendMessage mHandler null");
            return;
        }
        ClientHandler.post(handler, MSG_DELETE_FILE, path);
    }

    public static ClientHandler getHandler(HmtpClient clinet) {
        return clinet.handler;
    }

    /**
     * Runs stopInternal directly on the calling thread, bypassing the queue that stop uses. Any
     * sends still queued are discarded when the monitor thread quits.
     */
    public static void stopClient(HmtpClient client) {
        client.stopInternal();
    }

    public static int dfileIdOf(HmtpClient client) {
        return client.dfileId;
    }

    public final void setListener(HmtpListener l) {
        this.listener = l;
        // Wraps the listener in a callback that forwards the result, progress, per-file upload,
        // stop, total-size and error events, and ignores the info, receive and file-list events.
        stateCallback = new HmtpStateCallback() {
            @Override
            public String onQuery(String question) {
                return "";
            }

            @Override
            public void onResult(int totalCount, String errorFiles) {
                l.onResult(totalCount, errorFiles);
            }

            @Override
            public void onInfo(String info) {
            }

            @Override
            public void onProgress(String srcPath, long current, long total) {
                l.onProgress(srcPath, current, total);
            }

            @Override
            public void onUploadOneFileStart(String localPath, String remotePath) {
                DeviceSessionLog.debug(TAG, "onUploadOneFileStart.");
                l.onUploadOneFileStart(localPath, remotePath);
            }

            @Override
            public void onUploadOneFileFinished(int result, String localPath, String remotePath) {
                DeviceSessionLog.debug(TAG, "onUploadOneFileFinished.");
                l.onUploadOneFileFinished(result, localPath, remotePath);
            }

            @Override
            public void onStopped(int errCode, String message) {
                DeviceSessionLog.debug(TAG, "on stopped executed errorCode: " + errCode + " Message: " + message);
                l.onStopped(errCode, message);
            }

            @Override
            public void onTotalSize(long size) {
                l.onTotalSize(size);
            }

            @Override
            public void onError(int errorCode, int detail) {
                l.onError(errorCode, detail);
            }

            @Override
            public void onReceiveFile(String name) {
            }

            @Override
            public void onFileList(String[] fileList) {
            }

            @Override
            public void onFileListResult(String[] fileListResult) {
            }
        };

        DeviceSessionLog.debug(TAG, "call hmtpSetStateCallbackNative.");
        // Registers under the current dfileId, so this must run after hmtpClientNative has set the
        // id, as start does. The native return value is not checked.
        hmtpSetStateCallbackNative(dfileId, stateCallback);
        return;
    }

    public void start(HmtpListener listener, int wifiBand) {
        // A null listener leaves the client unstarted, with no native client created.
        if (listener == null) {
            DeviceSessionLog.error(TAG, "start htmp failed because listener is null");
            return;
        }

        if (started == false) {
            DeviceSessionLog.debug(TAG, "client start");
            // A band failure is only logged, and the client is still created.
            if (hmtpClientSetWifiBand(wifiBand) != 0) {
                DeviceSessionLog.error(TAG, "set wifi band fail");
            }
            // Runs on the caller's thread. A negative id still leaves started and running set;
            // every later send is then dropped by the handler's id check, and stopInternal quits
            // the thread without clearing the flags.
            dfileId = hmtpClientNative(address, port, configData);
            setListener(listener);
            setStarted(true);
            setStopped(false);
            setRunning(true);
        } else {
            DeviceSessionLog.error(TAG, "HmtpClient has already started");
        }
    }

    public void stop() {
        DeviceSessionLog.debug(TAG, "ready to stop Client");
        if (handler == null) {
            DeviceSessionLog.error(TAG, "client stop mHandler null");
            return;
        }

        // Queued rather than run here, so sends queued before it are handed to native first and
        // the stop runs on the monitor thread.
        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        handler.sendMessage(msg);
    }

    public final void stopInternal() {
        if (started) {
            DeviceSessionLog.info(TAG, "client stop");
            // With no valid native id there is nothing to stop: the flags are left as they are and
            // only the monitor thread is quit.
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG, "mDfileId is " + dfileId);
                quitMonitor();
                return;
            }
            hmtpClientStopNative(dfileId);
            // running must be cleared before stopped is set, because setRunning ignores changes
            // once stopped is true; for the same reason start clears stopped before setting
            // running.
            setRunning(false);
            setStarted(false);
            setStopped(true);
        }

        // The monitor thread is quit whether or not the client had started.
        quitMonitor();
    }

    public final void quitMonitor() {
        if (monitorThread == null) {
            return;
        }
        // A quit looper discards the messages still queued, and later sends to the handler are not
        // delivered, so this instance cannot send again after stopping.
        boolean isQuit = monitorThread.quit();
        if (!isQuit) {
            DeviceSessionLog.error(TAG, "handler quit failed");
        }
    }

    /**
     * The native methods take dfileId to select the client that hmtpClientNative created. Apart
     * from hmtpClientNative, whose result is the id, only hmtpClientSetWifiBand's result is
     * checked, and a non-zero value counts as failure.
     */
    public native int hmtpClientNative(String ip, int port, byte[] deviceId);
    public native int hmtpSetStateCallbackNative(int dfileId, HmtpStateCallback cb);
    public native int sendFileNative(int dfileId, String localPath, String remotePath, int mode);
    public native int sendFileWithTypeNative(int dfileId, String localPath, String remotePath, int type, int mode);
    public native int sendFileListNative(int dfileId, List<String> originPaths, List<String> targetPaths, int transportMode);
    public native int hmtpClientSetWifiBand(int wifiBand);
    public native int sendFileListWithTypeNative(int dfileId, List<String> originPaths, List<String> targetPaths, int type, int frameType);
    public native int sendFileToTarWithTypeNative(int dfileId, List<String> localPathArray, String remotePath, int type);

    public native int hmtpClientStopNative(int dfileId);

    // Reads the first four bytes as a big-endian int.
    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes, or ArrayIndexOutOfBoundsException is thrown. Each byte is
        // masked to 0..255 before being shifted in, since a negative byte would otherwise
        // sign-extend and set all the higher bits. Example: {0x00, 0x00, 0x01, 0x02} gives (1 <<
        // 8) | 2 = 258, and {0xFF, 0xFF, 0xFF, 0xFE} gives -2.
        int addr = 0;
        int int8 = 8;
        for (int i = 0; i < INT_SIZE; i++) {
            addr = (addr << int8) | (bytes[i] & BYTE_MASK);
        }
        return addr;
    }


    /**
     * Runs on the monitor thread. Each handle method unpacks one request type and calls the
     * matching native send, using the outer client's dfileId as read when the message is handled.
     */
    public class ClientHandler extends Handler {
        public ClientHandler(Looper looper) {
            super(looper);
        }

        /**
         * Queues with no delay and with arg1 and arg2 set to zero, so it suits only requests whose
         * handlers read nothing from the args.
         */
        public static void post(ClientHandler handler, final int what, final Object pojo) {
            handler.enqueue(what, pojo);
        }

        public final void enqueue(final int what, final Object pojo) {
            enqueueDelayed(what, 0, 0, pojo, 0L);
        }

        public final void enqueueDelayed(final int what, final int arg1, final int arg2, final Object pojo,
                                    final long delayMillis) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = pojo;
            // A delay of 0 places the message behind others already due, which keeps requests in
            // the order they were sent.
            sendMessageDelayed(msg, delayMillis);
        }

        public final void sendImmediate(final int what, final int arg1, final int arg2) {
            // Uses the outer client's handler field rather than this instance, and attaches no
            // object.
            handler.obtainMessage(what, arg1, arg2).sendToTarget();
        }

        public final void handleSendLittleFiles(Message msg) {
            Object request = msg.obj;
            // Messages with a missing payload or a payload of the wrong type are ignored without
            // logging; the same check opens each handle method.
            if (!(request instanceof FileToTarRequest)) {
                return;
            }

            FileToTarRequest object = (FileToTarRequest) request;
            List<String> localPathArray = FileToTarRequest.getPaths(object);
            String remotePath = FileToTarRequest.getTargetDir(object);
            // The type comes from arg1, which sendFileToTarWithType sets.
            int type = msg.arg1;

            DeviceSessionLog.debug(TAG, "send little files with type");
            // dfileId is checked when the message runs, not when it was queued, so a send queued
            // before start has stored the id is dropped after logging.
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG ,"failed to send file, mDfileId is " + dfileId);
                return;
            }

            sendFileToTarWithTypeNative(dfileId, localPathArray, remotePath, type);
        }

        public final void handleSendFilesWithType(Message msg) {
            Object request = msg.obj;
            if (!(request instanceof FileListRequest)) {
                return;
            }

            FileListRequest object = (FileListRequest) request;
            List<String> originPaths = FileListRequest.getSourcePaths(object);
            List<String> targetPaths = FileListRequest.getTargetPaths(object);
            int type = msg.arg1;

            DeviceSessionLog.debug(TAG ,"send files with type");
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG, "failed to send file, mDfileId is " + dfileId);
                return;
            }

            sendFileListWithTypeNative(dfileId, originPaths, targetPaths, type, 1);
        }

        public final void handleSendFiles(Message msg) {
            Object request = msg.obj;
            if (!(request instanceof FileListRequest)) {
                return;
            }

            FileListRequest object = (FileListRequest) request;
            List<String> originPaths = FileListRequest.getSourcePaths(object);
            List<String> targetPaths = FileListRequest.getTargetPaths(object);

            DeviceSessionLog.debug(TAG, "send files");
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG, "failed to send file, mDfileId is " + dfileId);
                return;
            }

            sendFileListNative(dfileId, originPaths, targetPaths, 1);
        }

        public final void handleSendFileWithType(Message msg) {
            Object request = msg.obj;
            if (!(request instanceof FileSendRequest)) {
                return;
            }

            FileSendRequest object = (FileSendRequest) request;
            String localPath = object.localPath;
            String remotePath = object.remotePath;
            int type = msg.arg1;

            DeviceSessionLog.debug(TAG, "send file localpath:" + localPath + " remotepath: " + remotePath);
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG, "failed to send file, mDfileId is " + dfileId);
                return;
            }

            // mode is read from the request, while type is read from arg1.
            sendFileWithTypeNative(dfileId, localPath, remotePath, type, object.mode);
        }

        public final void handleSendFile(Message msg) {
            Object request = msg.obj;
            if (!(request instanceof FileSendRequest)) {
                return;
            }

            FileSendRequest object = (FileSendRequest) request;
            String localPath = object.localPath;
            String remotePath = object.remotePath;
            DeviceSessionLog.debug(TAG, "send file localpath:" + localPath + " remotepath: " + remotePath);
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG, "failed to send file, mDfileId is " + dfileId);
                return;
            }

            sendFileNative(dfileId, localPath, remotePath, object.mode);
        }

        public final void handleObsolete(Message msg) {
            Object request = msg.obj;
            if (!(request instanceof FileToTarRequest)) {
                return;
            }

            DeviceSessionLog.error(TAG, "called an obsolete function");
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            int event = msg.what;
            // MSG_STOP runs stopInternal, which quits this looper, so messages queued after it are
            // never handled. Codes with no case here are ignored.
            switch (event) {
                case MSG_SEND_FILE:
                    handleSendFile(msg);
                    break;
                case MSG_SEND_FILE_WITH_TYPE:
                    handleSendFileWithType(msg);
                    break;
                case MSG_SEND_FILE_LIST:
                    handleSendFiles(msg);
                    break;
                case MSG_SEND_FILE_LIST_WITH_TYPE:
                    handleSendFilesWithType(msg);
                    break;
                case MSG_SEND_LITTLE_FILES:
                    handleSendLittleFiles(msg);
                    break;
                case MSG_STOP:
                    stopInternal();
                    break;
                case MSG_OBSOLETE:
                    handleObsolete(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds its own copies of the two path lists for a queued list send. The getters return those
     * copies themselves, not new ones, as a raw List.
     */
    public static class FileListRequest {
        public List<String> sourcePaths = null;
        public List<String> targetPaths = null;

        public FileListRequest(List<String> originPaths, List<String> remotePaths) {
            // A null list throws NullPointerException; the public send methods reject a null list
            // before building a request.
            sourcePaths = new ArrayList<>(originPaths);
            targetPaths = new ArrayList<>(remotePaths);
        }

        public static List getSourcePaths(FileListRequest request) {
            List<String> temp = request.sourcePaths;
            return temp;
        }

        public static List getTargetPaths(FileListRequest request) {
            return request.targetPaths;
        }
    }

    /**
     * Holds a copy of the local path list and the destination directory for a tar-style send.
     */
    public static class FileToTarRequest {
        public List<String> paths = null;
        public String targetDir = null;

        public FileToTarRequest(List<String> localPathArray, String remotePath) {
            paths = new ArrayList<>(localPathArray);
            targetDir = remotePath;
        }

        public static List getPaths(FileToTarRequest request) {
            return request.paths;
        }

        public static String getTargetDir(FileToTarRequest request) {
            return request.targetDir;
        }
    }

    /**
     * Request for a single-file send. Handlers read the paths and the mode from it, but take the
     * type from the message's arg1.
     */
    public class FileSendRequest {
        /**
         * Stored as the type when a request is made without one, as sendFile does.
         */
        public static final int NO_TYPE = -1;
        public final String localPath;
        public final String remotePath;
        public int type;
        public int mode;

        public FileSendRequest(String localPath, String remotePath, int mode) {
            this(localPath, remotePath, NO_TYPE, mode);
        }

        public FileSendRequest(String localPath, String remotePath, int type, int mode) {
            this.localPath = localPath;
            this.remotePath = remotePath;
            this.mode = mode;
            this.type = type;
        }
    }

    /**
     * Message codes for ClientHandler; they must stay distinct for the switch in handleMessage to
     * route correctly.
     */
    public static final int MSG_START = 200;
    public static final int MSG_SEND_FILE = 201;
    public static final int MSG_DELETE_FILE = 202;
    public static final int MSG_STOP = 203;
    public static final int MSG_OBSOLETE = 204;
    public static final int MSG_SEND_FILE_WITH_TYPE = 205;
    public static final int MSG_SEND_LITTLE_FILES = 206;
    public static final int MSG_SEND_FILE_LIST = 207;
    public static final int MSG_SEND_FILE_LIST_WITH_TYPE = 208;
}
