/*
 * Wraps a native file-transfer server, keeping its id in dfileId and using a HandlerThread for
 * listener registration and for the stop. A start method creates the native server on the caller's
 * thread. startWithRoot also sets the wifi band and the root directory. Either start method reads
 * the port the native server reports and queues MSG_REGISTER_LISTENER. ServerHandler then hands
 * the callback built by createCallback to native on its own thread, and that callback forwards
 * native events to the HmtpServerListener. stop queues MSG_STOP; stopInternal clears the flags,
 * stops the native server, resets the port and quits the handler thread.
 */
package com.huawei.hwddmp.dfilesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.HmtpServerListener;
import unnamed.DeviceSessionLog;
import unnamed.NativeLoader;

public class HmtpServer {
    /**
     * Set only by startWithRoot.
     */
    public String rootDir;
    /**
     * Stays -1 until a start stores the id from hmtpServerNative. setRootPath and ServerHandler
     * both use it.
     */
    public int dfileId = -1;
    public boolean running = false;
    public boolean started = false;
    public boolean stopped = false;
    public AtomicBoolean ready = new AtomicBoolean(false);
    public HmtpStateCallback stateCallback = null;
    public HmtpServerListener listener = null;
    public String address = null;
    /**
     * Stays -1 until a start reads the native port, and is reset to -1 after a native stop.
     */
    public int port = -1;
    public byte[] configData = null;
    /**
     * Thread on which listener registration and the stop run, in queue order.
     */
    public final HandlerThread handlerThread;
    public final ServerHandler handler;

    static public final String TAG = "DFileServer";
    static public final int INT_SIZE = 4;
    static public final int LONG_SIZE = 8;
    static public final int BYTE_MASK = 0xff;

    public HmtpServer(String addr, byte[] data) {
        DeviceSessionLog.debug(TAG, "DfileServer entered.");
        address = addr;
        configData = data;

        // The thread is started before getLooper, which waits for the looper. The native libraries
        // are loaded only when a handler could be made.
        handlerThread = new HandlerThread("DFileServerHandler");
        handlerThread.start();

        Looper looper = handlerThread.getLooper();
        if (looper != null) {
            handler = new ServerHandler(looper);
            boolean success = NativeLoader.loadLibraries();
            if (!success) {
                DeviceSessionLog.error(TAG, "load jni faild.");
            }
        } else {
            handler = null;
        }
    }

    public void onClosed(int reason) {
    }

    public boolean isRunning() {
        return running;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public final void setRunning(boolean running) {
        // Once stopped is true, running can no longer change, so stopInternal clears it before
        // setting stopped.
        if (stopped) {
            return;
        }
        DeviceSessionLog.debug(TAG, "setRunning running = " + running);
        this.running = running;
    }

    public boolean setRootPath(String rootdir) {
        // True only when native returns 0. It uses the current dfileId, so it needs a prior start;
        // startWithRoot calls it right after creating the native server.
        return hmtpServerSetRootPathNative(dfileId, rootdir) == 0;
    }

    public boolean setRootPathWithType(List<String> rootDirs, int[] dirId, int n) {
        // n is passed through as the native method's last argument; true only on a 0 result.
        return hmtpServerSetRootPathWithTypeNative(dfileId, rootDirs, dirId, n) == 0;
    }

    public int getDfileId() {
        return dfileId;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public static int dfileIdOf(HmtpServer server) {
        return server.dfileId;
    }

    /**
     * These static helpers let ServerHandler reach the outer server's callback, registration and
     * stop.
     */
    public static HmtpStateCallback getStateCallback(HmtpServer server) {
        return server.stateCallback;
    }

    public static void applyStateCallback(HmtpServer server, int dfileId, HmtpStateCallback cb) {
        server.applyStateCallbackNative(dfileId, cb);
    }

    public static void stopServerInternal(HmtpServer server, int dfileId) {
        server.stopInternal(dfileId);
    }


    public final HmtpStateCallback createCallback(HmtpServerListener l) {
        // Forwards the server-side events to the listener, including onQuery, whose answer is
        // returned to native. The two per-file upload events are ignored.
        return new HmtpStateCallback() {
            @Override
            public String onQuery(String questions) {
                return l.onQuery(questions);
            }

            @Override
            public void onResult(int totalCount, String errorFiles) {
                l.onResult(totalCount, errorFiles);
            }

            @Override
            public void onInfo(String info) {
                l.onInfo(info);
            }

            @Override
            public void onProgress(String srcPath, long current, long total) {
                l.onProgress(srcPath, current, total);
            }

            @Override
            public void onReceiveFile(String path) {
                DeviceSessionLog.debug(TAG, "onReceiveFile.");
                l.onReceiveFile(path);
            }

            @Override
            public void onFileList(String[] fileArray) {
                l.onFileList(fileArray);
            }

            @Override
            public void onStopped(int errCode, String message) {
                DeviceSessionLog.error(TAG, "ready to close server socket");
                l.onStopped(errCode, message);
            }

            @Override
            public void onTotalSize(long totalSize) {
                l.onTotalSize(totalSize);
            }

            @Override
            public void onError(int errorCode, int errorType) {
                DeviceSessionLog.debug(TAG, "onError.");
                l.onError(errorCode, errorType);
            }

            @Override
            public void onFileListResult(String[] fileListResult) {
                l.onFileListResult(fileListResult);
            }

            @Override
            public void onUploadOneFileStart(String localPath, String remotePath) {
            }

            @Override
            public void onUploadOneFileFinished(int result, String localPath, String remotePath) {
            }
        };
    }

    public void start2(HmtpServerListener l) {
        DeviceSessionLog.debug(TAG, "startServer");
        // Runs on the caller's thread; unlike startWithRoot, it sets no wifi band and no root
        // directory.
        if (started == false) {
            dfileId = hmtpServerNative(address, configData);
            // Registration with native finishes later on the handler thread, so native events do
            // not reach the listener before MSG_REGISTER_LISTENER has been handled.
            registerListener(l);
            // The port is read after the native server exists and is stored as returned.
            int port = getServerPortNative(dfileId);
            setPort(port);
            setStarted(true);
            setRunning(true);
        } else {
            DeviceSessionLog.error(TAG, "server start again while server has already started");
        }
    }

    public void startWithRoot(String rootpath, HmtpServerListener l, int band) {
        DeviceSessionLog.debug(TAG, "startServer");
        if (started == false) {
            // A null root returns before any native call, leaving the server unstarted.
            if (rootpath == null) {
                DeviceSessionLog.error(TAG, "start() rootDir == null");
                setStarted(false);
                return;
            }

            // A band failure is only logged, and the server is still created.
            if (hmtpServerSetWifiBand(band) != 0) {
                DeviceSessionLog.error(TAG, "set wifi band fail");
            }

            dfileId = hmtpServerNative(address, configData);

            String rootdir = rootpath;
            this.rootDir = rootdir;
            // The root is set after hmtpServerNative because setRootPath uses dfileId; its result
            // is not checked.
            setRootPath(rootdir);
            registerListener(l);
            int port = getServerPortNative(dfileId);
            setPort(port);
            setStarted(true);
            setRunning(true);
        } else {
            DeviceSessionLog.error(TAG, "server start again while server has already started");
        }
    }

    public void stop() {
        if (handler == null) {
            DeviceSessionLog.error(TAG, "server stop mHandler null");
            return;
        }

        // Queued, so the stop runs on the handler thread after any registration still pending.
        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        handler.sendMessage(msg);
    }

    public final void stopInternal(int dfileId) {
        // The flags are cleared first, running before stopped, since setRunning ignores changes
        // once stopped is set.
        if (started == true) {
            setRunning(false);
            setStarted(false);
            setStopped(true);
            // With a negative id there is no native server to stop, so only the thread is quit.
            if (dfileId < 0) {
                DeviceSessionLog.error(TAG, "setStateCallback failed, mDfileId is " + dfileId);
                quitHandlerThread();
                return;
            }
            hmtpServerStopNative(dfileId);
            setPort(-1);
            DeviceSessionLog.info(TAG, "stop dftp server successfully");
        }

        // The handler thread is quit even if the server never started. A stopped server therefore
        // cannot register or stop again through its handler.
        quitHandlerThread();
    }

    public final void quitHandlerThread() {
        if (handlerThread == null) {
            return;
        }
        // Quitting the looper drops the messages still queued.
        boolean isQuit = handlerThread.quit();
        if (!isQuit) {
            DeviceSessionLog.error(TAG, "stop handler failed");
        }
    }

    public final void registerListener(HmtpServerListener l) {
        this.listener = l;
        // The callback is built now, but native gets it later on the handler thread, which reads
        // stateCallback only when the message runs.
        stateCallback = createCallback(l);
        Message msg = Message.obtain();
        msg.what = MSG_REGISTER_LISTENER;
        handler.sendMessage(msg);
    }

    public native int hmtpServerNative(String ip, byte[] deviceId);
    public native int hmtpSetStateCallbackNative(int dfileId, HmtpStateCallback cb);
    public native int hmtpServerSetRootPathNative(int dfileId, String rootPath);
    public native int hmtpServerSetRootPathWithTypeNative(int dfileId, List<String> rootPathArray, int[] typeList, int type);
    public native int hmtpServerSetWifiBand(int band);

    public native int hmtpServerStopNative(int dfileId);
    public native int getServerPortNative(int dfileId);

    // Reads the first four bytes as a big-endian int.
    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes, or ArrayIndexOutOfBoundsException is thrown. Masking keeps
        // each byte in 0..255, so 0x80 adds 128 instead of sign-extending. Example: {0x01, 0x00,
        // 0x00, 0x00} gives 1 << 24 = 16777216.
        int addr = 0;
        int int8 = 8;
        for (int i = 0; i < INT_SIZE; i++) {
            addr = (addr << int8) | (bytes[i] & BYTE_MASK);
        }
        return addr;
    }

    /**
     * Checks the id again, so direct callers also skip native registration when the id is
     * negative.
     */
    public final void applyStateCallbackNative(int dfileId, HmtpStateCallback cb) {
        DeviceSessionLog.info(TAG, "setStateCallback");
        if (dfileId < 0) {
            DeviceSessionLog.error(TAG, "setStateCallback failed, mDfileId is " + dfileId);
            return;
        }
        hmtpSetStateCallbackNative(dfileId, cb);
    }

    public static final int MSG_START = 2;
    public static final int MSG_REGISTER_LISTENER = 2;
    public static final int MSG_STOP = 3;

    /**
     * Runs on handlerThread and handles only listener registration and the stop.
     */
    public class ServerHandler extends Handler {
        public ServerHandler(Looper looper) {
            super(looper);
        }

        public void post(final int what, final Object object) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = object;
            sendMessageDelayed(msg, 0L);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Every message except stop is dropped while dfileId is negative, that is, until a
            // start has created the native server.
            int dfileId = HmtpServer.dfileIdOf(HmtpServer.this);
            if (dfileId < 0 && msg.what != MSG_STOP) {
                DeviceSessionLog.error(TAG, "can not handle message, mDfileId is " + dfileId);
                return;
            }
            switch (msg.what) {
                case MSG_REGISTER_LISTENER:
                    // stateCallback is read when this message runs, so the callback from the most
                    // recent registerListener is the one applied.
                    applyStateCallback(HmtpServer.this, dfileId, getStateCallback(HmtpServer.this));
                    break;
                case MSG_STOP:
                    // MSG_STOP gets through even with a negative id, so stop can still quit the
                    // handler thread before any start.
                    stopServerInternal(HmtpServer.this, dfileId);
                    break;
                default:
                    break;
            }
        }
    }
}
