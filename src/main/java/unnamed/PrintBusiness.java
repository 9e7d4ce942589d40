/*
 * Runs a print request over a Messenger link to a remote service and reports each outcome through
 * a shared MessengerResultCallback. bindRemoteService looks up the foreground app's package and
 * starts a bind task for it. handleRequest sends a JSON request to the server Messenger with the
 * client Messenger as reply target, and handleResponse parses the reply and turns its response
 * code into success or failure. The context and callback are static and are replaced on every
 * getInstance call, so all methods use whichever caller came last, and getInstance must run before
 * any other method uses them.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintBusiness implements PrintServiceBridge {
    public static final String TAG = "mda";
    public static Context context;
    public static MessengerResultCallback callback;
    /**
     * Volatile so the double-checked creation in getInstance never hands out a partly built
     * object.
     */
    public static volatile PrintBusiness instance = null;
    public static final Object LOCK = new Object();

    public PrintBusiness() {
        Log.info(true, TAG, new Object[]{"new PrintBusiness"});
    }

    /**
     * The instance is created once, but the context and callback are overwritten outside the lock
     * on every call.
     */
    public static PrintBusiness getInstance(Context callerContext, MessengerResultCallback resultCallback) {
        Log.info(true, TAG, new Object[]{"getInstance: PrintBusiness"});
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PrintBusiness();
                }
            }
        }
        context = callerContext;
        callback = resultCallback;
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean checkPkgSupportPrint(PrintBusiness printBusiness, List allowedPackages, String pkgName) {
        return printBusiness.isPkgSupportPrint(allowedPackages, pkgName);
    }

    public static MessengerResultCallback getCallback() {
        return callback;
    }

    public static Context getContext() {
        return context;
    }

    public final void startBindTask(final String pkgName, final ServiceConnection serviceConnection) {
        new OneStepPrintTask(new BindServiceTask(this, pkgName, serviceConnection)).executeParallel();
    }

    @Override
    public void bindRemoteService(ServiceConnection serviceConnection) {
        String tag = TAG;
        Log.info(true, tag, new Object[]{"bindRemoteService"});
        String pkgName = ForegroundAppMonitor.getForegroundPackageName(context);
        // A null or empty package name stops here with code -2, and no bind is started.
        if (TextUtils.isEmpty(pkgName)) {
            Log.warn(true, tag, new Object[]{"bindRemoteService: pkgName is empty"});
            callback.onFailure(-2, "bindRemoteService: pkgName is empty");
            return;
        }
        Log.info(true, tag, new Object[]{"pkgName is ", pkgName});
        startBindTask(pkgName, serviceConnection);
    }

    /**
     * A null or empty list from the caller falls back to the built-in package list; otherwise only
     * the given list is checked. Example: a null list and a package absent from the built-in list
     * returns false.
     */
    public final boolean isPkgSupportPrint(List<String> allowedPackages, String pkgName) {
        new ArrayList<>();
        if (allowedPackages == null || allowedPackages.isEmpty()) {
            allowedPackages = new ArrayList<>(Arrays.asList(MessengerConstants.ALLOWED_APP_PACKAGES));
            Log.info(true, TAG, new Object[]{"pkgName from local"});
        } else {
            Log.info(true, TAG, new Object[]{"pkgName from cloud"});
        }
        if (allowedPackages.contains(pkgName)) {
            Log.info(true, TAG, new Object[]{"isPkgSupportPrint: true ", pkgName});
            return true;
        }
        Log.info(true, TAG, new Object[]{"isPkgSupportPrint: false ", pkgName});
        return false;
    }

    @Override
    public void handleRequest(Messenger clientMessenger, Messenger serverMessenger) {
        String tag = TAG;
        Log.info(true, tag, new Object[]{"handleRequest"});
        // Either messenger being null is reported as failure code -1 and nothing is sent.
        if (clientMessenger == null || serverMessenger == null) {
            Log.warn(true, tag, new Object[]{"handleRequest: clientMessenger or serverMessenger is null"});
            callback.onFailure(-1, "handleRequest: clientMessenger or serverMessenger is null");
            return;
        }
        Message request = Message.obtain();
        request.what = 4001;
        // The server answers through replyTo, and handleResponse accepts only a reply whose what
        // is 4100.
        request.replyTo = clientMessenger;
        Bundle bundle = new Bundle();
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("clientAppName", context.getPackageName());
            requestJson.put("businessId", 4);
            // The payload travels as a JSON string under "dataJson", the same key handleResponse
            // reads.
            bundle.putString("dataJson", requestJson.toString());
            request.setData(bundle);
            serverMessenger.send(request);
        } catch (JSONException | RemoteException unused) {
            Log.error(true, TAG, new Object[]{"handleRequest: JSONException | RemoteException"});
            callback.onFailure(-1, "handleRequest: JSONException | RemoteException");
        }
    }

    @Override
    public void unBindRemoteService(ServiceConnection serviceConnection) {
        Log.info(true, TAG, new Object[]{"unBindRemoteService"});
        // This uses the static context, so it relies on the connection having been bound through
        // that same context.
        context.unbindService(serviceConnection);
    }

    @Override
    public void handleResponse(Message message) {
        String tag = TAG;
        Log.info(true, tag, new Object[]{"handleResponse"});
        if (message == null) {
            Log.warn(true, tag, new Object[]{"handleResponse: msg is null"});
            callback.onFailure(-1, "handleResponse: msg is null");
        } else if (message.what != 4100) {
            callback.onFailure(-1, "handleResponse: response msg.what error");
        } else {
            try {
                JSONObject responseJson = new JSONObject(message.getData().getString("dataJson"));
                // Malformed JSON or a missing responseCode throws JSONException, which is reported
                // as -1.
                int responseCode = responseJson.getInt("responseCode");
                // A non-zero code is passed on as the failure code; zero yields onSuccess with
                // code 0 and the full reply JSON text.
                if (responseCode != 0) {
                    callback.onFailure(responseCode, "handleResponse: responseCode error");
                } else {
                    callback.onSuccess(0, responseJson.toString());
                }
            } catch (JSONException unused) {
                Log.error(true, TAG, new Object[]{"handleResponse: JSONException"});
                callback.onFailure(-1, "handleResponse: JSONException");
            }
        }
    }
}
