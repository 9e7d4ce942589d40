package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.wearkit.model.HealthLogOption;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Client of the WearKit service of the Huawei Health app
 * */

public class WearKitClient
        implements ServiceConnection {

    /**
     * Set only by the first getInstance call with a non-null context, and kept for the life of the
     * process. While it is null, binding and the preference helpers return without doing anything.
     */
    public static volatile Context appContext;

    /**
     * Serializes bindService2, so only one thread at a time starts a bind and waits for it.
     */
    public static final Object bindLock = new Object();

    /**
     * Monitor that pairs the wait in bindService2 with the publish and notifyAll in
     * onServiceConnected.
     */
    public static final Object connectLock = new Object();

    /**
     * Null until onServiceConnected succeeds. Both unbind and onServiceDisconnected clear it.
     * Tasks read it once into a local after binding, so a later clear does not affect the call
     * already being made.
     */
    public IWearKit mApiAidl;

    /**
     * Has a single thread. Binds, requests and unbinds therefore run one at a time in submission
     * order, and a bind that is still waiting holds up every request queued behind it.
     */
    public ExecutorService executor;

    /**
     * creates the client and starts binding the service on its executor
     */
    public WearKitClient() {
        // The first bind runs in the background, so construction never blocks the caller. Requests
        // queue behind it.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
            }
        });
    }

    /**
     * Returns the value it stores so the assignment can be used inside an expression.
     */
    public static IWearKit setApiAidl(WearKitClient client, IWearKit apiAidl) {
        client.mApiAidl = apiAidl;
        return apiAidl;
    }

    /**
     * get single instance of WearKitClient
     *
     * @param context  the context whose application context is kept
     * @return WearKitClient, single instance
     */
    public static WearKitClient getInstance(Context context) {
        // Only the first non-null context is kept and later ones are ignored. The application
        // context is stored rather than the one passed in, so an activity is not retained.
        if (appContext == null && context!=null) {
            appContext = context.getApplicationContext();
        }
        // The holder class initializes on first access, so the single instance is created lazily
        // and exactly once. appContext is set before this line, so the constructor's bind already
        // sees it.
        return InstanceHolder.INSTANCE;
    }

    /**
     * get getContext
     *
     * @return application context
     */
    public static Context getContext() {
        return appContext;
    }

    // static helpers used by the task and callback classes
    public static JSONObject buildProgressJsonOf(WearKitClient client, int size, boolean isEnd) throws JSONException {
        return client.buildProgressJson(size, isEnd);
    }

    public static void ensureBound(WearKitClient client) {
        client.bindService2();
    }

    public static void saveValueOf(WearKitClient client, int val) {
        client.saveValue(val);
    }

    public static void deliverResult(WearKitClient client, ResultHandler resultHandler, int errCode, Object result) {
        client.notifyCallback(resultHandler, errCode, result);
    }

    public static void sendChunkOf(WearKitClient client, String pkgName, String fileName, byte[] buffer,
                                   String msg, ResultHandler resultHandler) {
        client.sendChunk(pkgName, fileName, buffer, msg, resultHandler);
    }

    public static IWearKit getApiAidl(WearKitClient client) {
        return client.mApiAidl;
    }

    public static int readValueOf(WearKitClient client) {
        return client.readValue();
    }

    /**
     * unbind WearKit api service binder stub
     * */
    public void unbind() {
        // Queued on the executor, so the unbind runs only after requests submitted earlier.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    Log.w("WearKitApi", "no need to unbind");
                    return;
                }
                try {
                    appContext.unbindService(InstanceHolder.INSTANCE);
                    // Cleared here because onServiceDisconnected is not called when the client
                    // unbinds itself. The next request then binds again.
                    mApiAidl = null;
                } catch (Exception e) {
                    Log.w("WearKitApi", "unbind exception");
                }
            }
        });
    }

    /**
     * Initiate authorization request
     *
     * @param authCallback  result callback of authorization
     */
    public void requestAuthorization(final AuthCallback authCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null callback drops the request before any bind is attempted.
                if (authCallback == null) {
                    return;
                }
                // On first use this can block the executor for up to 30 seconds while the service
                // connects.
                bindService2();
                IWearKit apiAidl = mApiAidl;
                if (apiAidl == null) {
                    authCallback.onResult(1, "requestAuthorization mApiAidl is null");
                    Log.w("WearKitApi", "requestAuthorization mApiAidl is null");
                    return;
                }
                try {
                    // Passes the stored value (0 if none). On success, the service's "flag" entry
                    // replaces the stored value, and later calls send that. Result codes are 0 for
                    // success, 1 when not bound and 4 for a remote failure.
                    apiAidl.setEventCallback(readValue(), new WearKitEventCallback.Stub() {
                        @Override
                        public void onEvent(int code, Map result) {
                            int val = 4;
                            String msg = "remote fail";
                            // This callback runs on a binder thread, not on the executor.
                            if (code == 0 && result != null) {
                                int flag = Integer.parseInt((String) result.get("flag"));
                                saveValue(flag);
                                val = 0;
                                msg = "success";
                            }
                            authCallback.onResult(val, msg);
                        }
                    });
                    Log.i("WearKitApi", "requestAuthorization end");
                } catch (RemoteException e) {
                    Log.e("WearKitApi", "requestAuthorization RemoteException");
                    authCallback.onResult(4, "requestAuthorization fail");
                } catch (Exception e) {
                    Log.e("WearKitApi", "requestAuthorization Exception");
                    authCallback.onResult(4, "requestAuthorization fail");
                }
            }
        });
    }

    /**
     * Get the device list
     *
     * @param resultHandler result callback of getting the devices
     */
    public void getDeviceList(final ResultHandler resultHandler) {
        // Every request below follows the same pattern: it is queued on the single executor, binds
        // if needed, and reports through resultHandler.
        executor.execute(new GetDeviceListTask(this,resultHandler));
    }

    /**
     * Launch wearable to the page specified by id and type
     *
     * @param id            id
     * @param type          type of the id
     * @param resultHandler result callback of launching device
     */
    public void goIntoPage(final String id, int type, final ResultHandler resultHandler) {
        executor.execute(new GoIntoPageTask(this,resultHandler,id,type));
    }

    /**
     * Query whether the wearable is the latest version
     *
     * @param type          type of the query
     * @param resultHandler result callback of querying whether the version is latest version
     */

    public void queryIsLatestVersion(int type, final ResultHandler resultHandler) {
        executor.execute(new IsLatestVersionTask(this,resultHandler,type));
    }


    /**
     * Query whether a switch of the wearable is on
     *
     * @param type          type of the switch
     * @param resultHandler result callback of getting states
     */
    public void isSwitchOn(int type, final ResultHandler resultHandler) {
        executor.execute(new IsSwitchOnTask(this,resultHandler,type));
    }
    
    /**
     * Get a list of states of the wearable
     *
     * @param type          type of the list
     * @param resultHandler result callback of getting states
     */
    public void getList(int type, final ResultHandler resultHandler) {
        executor.execute(new GetListTask(this,resultHandler,type));
    }

    /**
     * Send a command to the wearable
     *
     * @param command      message sent to wearable device
     * @param resultHandler result callback of sending message
     */

    public void sendDeviceCommand(final String command,
                                  final ResultHandler resultHandler) {
        executor.execute(new SendDeviceCommandTask(this,resultHandler,command));
    }

    /**
     * Start a page and transfer message on device
     *
     * @param pkgName       package name of a message
     * @param message       the message need to send
     * @param resultHandler result callback of start a page and pass message
     */
    public void pushMsgToWearable(final String pkgName,
                                  final String message,
                                  final ResultHandler resultHandler) {
        // Reports code 1 with "failed" when the client is unbound or the call throws. Otherwise
        // the service's own reply is passed through unchanged.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                IWearKit apiAidl = mApiAidl;
                if (apiAidl == null) {
                    Log.e("WearKitApi", "pushMsgToWearable:mApiAidl is null");
                    notifyCallback(resultHandler, 1, "failed");
                    return;
                }
                try {
                    apiAidl.queryAsync(pkgName, message, new IWearCommonCallback.Stub() {
                        @Override
                        public void onResult(int errorCode, String msg) {
                            resultHandler.dispatchResult(errorCode, msg);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e("WearKitApi", "pushMsgToWearable RemoteException");
                    notifyCallback(resultHandler, 1, "failed");
                }
            }
        });
    }

    /**
     * Write File to Wearable
     *
     * @param pkgName       package name of the file
     * @param fileName      file name need to write
     * @param inputStream   file data input stream need to write
     * @param resultHandler result callback of write file
     */
    public void writeToWearable(final String pkgName,
                                final String fileName,
                                final InputStream inputStream,
                                final ResultHandler resultHandler) {
        Log.i("WearKitApi", "writeToWearable");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                if (mApiAidl == null) {
                    Log.i("WearKitApi", "writeToWearable:mApiAidl is null");
                    notifyCallback(resultHandler, 1, "failed");
                    return;
                }

                if (inputStream != null) {
                    try {
                        // The total sent is whatever available() reports at this point, and the
                        // loop sends exactly that many bytes.
                        int fileSize = inputStream.available();
                        // Data goes out in chunks of 51200 bytes. Full chunks reuse this buffer,
                        // and the last chunk gets its own array. Example: 120000 bytes are
                        // sent as 51200, 51200 and 17600, and only the last chunk has is_finished
                        // true. An empty stream is sent as one empty last chunk.
                        byte[] buffer = new byte[51200];
                        boolean isEnd = false;
                        int remaining = fileSize;
                        while (remaining > 0 || !isEnd) {
                            byte[] chunk;
                            if (remaining > 51200) {
                                chunk = buffer;
                            } else {
                                chunk = new byte[remaining];
                                isEnd = true;
                            }
                            int read = StreamUtils.readFully(inputStream, chunk);
                            if (read < chunk.length) {
                                throw new IOException("end of stream");
                            }
                            remaining -= read;
                            // Every chunk carries the total file size, not the size of the chunk.
                            JSONObject progressJson = buildProgressJson(fileSize, isEnd);
                            // The reply to each chunk goes to resultHandler, so the handler can be
                            // called once per chunk.
                            sendChunk(pkgName, fileName, chunk, progressJson.toString(), resultHandler);
                        }
                    } catch (IOException | JSONException e) {
                        Log.e("WearKitApi", "writeToWearable exception");
                        notifyCallback(resultHandler, 1, "failed");
                        // After a failure the handler first gets code 1, and then one more call is
                        // made with null data and a null message.
                        sendChunk(pkgName, fileName, null, null, resultHandler);
                    } finally {
                        try {
                            // The stream is always closed here, so callers must not reuse it.
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e("WearKitApi", "writeToWearable:close inputStream IOException");
                        }
                    }
                } else {
                    Log.i("WearKitApi", "writeToWearable is not a big file.");
                    // With no stream, a single call is made with null data and a null message.
                    sendChunk(pkgName, fileName, null, null, resultHandler);
                }
            }
        });
    }

    /**
     * Reads mApiAidl once and reports code 1 to the handler when it is null. A
     * remote failure reports code 1 to the handler.
     */
    public final void sendChunk(final String pkgName, final String fileName, byte[] buffer,
                           String msg, final ResultHandler resultHandler) {
        try {
            IWearKit apiAidl = mApiAidl;
            if (apiAidl == null) {
                notifyCallback(resultHandler, 1, "failed");
                return;
            }
            apiAidl.sendData(pkgName, fileName, buffer, msg, new WriteCallback.WriteCallbackStub() {
                @Override
                public void onResult(int errorCode, String msg) {
                    resultHandler.dispatchResult(errorCode, msg);
                }
            });
        } catch (RemoteException e) {
            Log.e("WearKitApi", "writeToWearable RemoteException");
            notifyCallback(resultHandler, 1, "failed");
        }
    }

    /**
     * Read File from Wearable
     *
     * @param pkgName       package name of the file
     * @param fileName      file name need to read
     * @param outputStream  file output stream which is used to save file
     * @param resultHandler result callback of read file
     */
    public void readFromWearable(final String pkgName, final String fileName,
                                 final OutputStream outputStream,
                                 final ResultHandler resultHandler) {
        executor.execute(new ReadFromWearableTask(this,resultHandler,pkgName,fileName,outputStream));
    }

    /**
     * Returns at once if the client is already bound or appContext is null. Otherwise it blocks
     * the calling thread for up to 30 seconds waiting for onServiceConnected.
     */
    public final void bindService2() {
        synchronized (bindLock) {
            if (mApiAidl == null) {
                Log.w("WearKitApi", "bindService mApiAidl == null");
                // The component and package are set explicitly, so only that package's service is
                // bound.
                Intent intent = new Intent("com.huawei.health.action.WEAR_KIT_SERVICE");
                intent.setClassName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
                intent.setPackage("com.huawei.health");
                try {
                    if (appContext == null) {
                        return;
                    }
                    // onServiceConnected is delivered on the main thread. This method must
                    // therefore run off the main thread, or the wait below can only end by timing
                    // out.
                    appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    Log.e("WearKitApi", "bindService SecurityException");
                }
                // The check is repeated under connectLock because onServiceConnected may already
                // have run after bindService. Without it the notify would be missed and the wait
                // would last the full 30 seconds.
                synchronized (connectLock) {
                    try {
                        if (null != mApiAidl) {
                            Log.i("WearKitApi", "bindService bind mApiAidl is not null");
                            return;
                        }
                        // The wait is timed. After a timeout or an interrupt mApiAidl can still be
                        // null, and every caller checks for that.
                        connectLock.wait(30000L);
                    } catch (InterruptedException e) {
                        Log.e("WearKitApi", "bindService() InterruptedException");
                    }
                }
                Log.i("WearKitApi", "bindService bind over mApiAidl is " + mApiAidl);
            }
        }
    }

    /**
     * The service returns an interceptor, and the API binder is fetched from it with
     * getInterceptor(null). On any failure mApiAidl stays unchanged and a waiting bind runs until
     * it times out.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("WearKitApi", "onServiceConnected");
        IWearKit iWearKit = null;
        try {
            int callingUid = Binder.getCallingUid();
            if (appContext == null) {
                return;
            }
            appContext.getPackageManager().getNameForUid(callingUid);
            WearBinderInterceptor wearBinderInterceptor = WearBinderInterceptor.Stub.asInterface(iBinder);
            IBinder interceptorBinder = wearBinderInterceptor.getInterceptor(null);
            Log.i("WearKitApi", "binder: " + interceptorBinder);
            iWearKit = IWearKit.WearKitStub.asInterface(interceptorBinder);
        } catch (Exception e) {
            Log.e("WearKitApi", "onServiceConnected exception");
        }
        // Publishing and notifying under connectLock pairs with the re-check in bindService2.
        synchronized (connectLock) {
            if (iWearKit == null) {
                Log.w("WearKitApi", "onServiceConnected error !");
            } else {
                mApiAidl = iWearKit;
                connectLock.notifyAll();
            }
        }
        Log.i("WearKitApi", "mApiAidl: " + mApiAidl);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.i("WearKitApi", "onServiceDisconnected");
        // Cleared so that the next request binds again through bindService2.
        mApiAidl = null;
    }

    /**
     * Capture health log data of the wearable
     *
     * @param healthLogOption  options of the capture
     * @param resultHandler    result callback of the capture
     */

    public void captureLog(final HealthLogOption healthLogOption, final ResultHandler resultHandler) {
        executor.execute(new CaptureLogTask(this,resultHandler,healthLogOption));
    }

    /**
     * holder of the single instance
     */
    public static class InstanceHolder {
        public static final WearKitClient INSTANCE= new WearKitClient();
    }
    
    /**
     * A null handler is ignored.
     */
    public final void notifyCallback(ResultHandler resultHandler, int errCode, Object result){
        if(resultHandler != null){
            resultHandler.dispatchResult(errCode, result);
        }
    }

    /**
     * Stored under key "wear_kit" in a private preferences file. The write is applied
     * asynchronously. Does nothing when there is no context.
     */
    public final void saveValue(int val) {
        if (appContext == null) {
            return;
        }
        SharedPreferences preferences = appContext.getSharedPreferences("wear_kit", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        preferences.edit().putInt("wear_kit", val).apply();
    }

    /**
     * Returns 0 when there is no context or no stored value.
     */
    public final int readValue() {
        if (appContext == null) {
            return 0;
        }
        SharedPreferences preferences = appContext.getSharedPreferences("wear_kit", Context.MODE_PRIVATE);
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt("wear_kit", 0);
    }

    /**
     * Example: a total of 120000 on the final chunk gives {"size":120000,"is_finished":true}.
     */
    public final JSONObject buildProgressJson(int size, boolean isEnd) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("size", size);
        jsonObject.put("is_finished", isEnd);
        return jsonObject;
    }

    /**
     * Result of requestAuthorization: code 0 on success, 1 when the service is not bound, 4 on a
     * remote failure.
     */
    public interface AuthCallback {
        void onResult(int code, String message);
    }
}
