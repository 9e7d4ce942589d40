/*
 * Shows a connection prompt over the lock screen for the Wi-Fi scan results passed in the launch
 * intent, and keeps it open only while fresh scans still find a matching network. onCreate reads
 * the results, gets the WifiManager, starts a scan, registers two receivers and then calls
 * startDialog. startDialog builds the view, shows the AlertDialog and schedules a rescan every 10
 * seconds. A button broadcast, a scan without a match, the back key or onStop closes the dialog
 * and the activity. DismissListener then removes the rescan, unregisters both receivers and resets
 * the discovery flags.
 */
package com.huawei.hilink.framework.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.huawei.hilink.framework.HilinkNotificationManager;
import com.huawei.hilink.framework.HilinkWifiDiscoverUtil;
import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.IntentFilterFactory;

/**
 * 发现音箱设备时的连接提示弹框.
 */
public class ConnectAlertDialog extends Activity {
    public static final int SSID_LENGTH = 32;

    public static final String TAG = "ConnectAlertDialog";

    public static final String PERMISSION = "com.huawei.hilink.service.permission";

    public Context context;

    public View dialogView;

    public LocalBroadcastReceiver actionReceiver;

    public LocalBroadcastReceiver scanReceiver;

    public ArrayList<ScanResult> scanResults;

    public AlertDialog dialog;

    public DialogViewFactory dialogFactory;

    public WifiManager wifiManager;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 10,000 ms whether or not a scan could start, so only removeCallbacks in
     * DismissListener stops the cycle.
     */
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            if (wifiManager.isScanAlwaysAvailable()) {
                wifiManager.startScan();
            }
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Checks every entry of the latest scan without stopping at the first match; a null or empty
     * list gives false, and the scan receiver then closes the dialog.
     */
    public final boolean containsSpeaker() {
        List<ScanResult> scanLst = wifiManager.getScanResults();

        boolean contains = false;

        if (scanLst != null && !scanLst.isEmpty()) {
            for (int i = 0; i < scanLst.size(); i++) {
                /*判断搜索到的WiFi是不是音响*/
                if (isSpeakerDevice(scanLst.get(i))) {
                    contains = true;
                }
            }
        }

        return contains;
    }

    public final boolean isSpeakerDevice(ScanResult scanRsult) {
        if (null == scanRsult) {
            return false;
        }

        Log.info(TAG, "isSpeakerDevice wifi SSID ");

        StringBuilder ssid = new StringBuilder(scanRsult.SSID);
        // A match needs an SSID of exactly 32 characters, "Hi" at indices 0 to 1 and "001T" at
        // indices 4 to 7; indices 2 to 3 and 8 onward are not checked, so "Hi" plus any two
        // characters plus "001T" plus any 24 characters matches.
        if (ssid.length() == SSID_LENGTH) {
            if (ssid.substring(0, 2).equals("Hi")) {
                if (ssid.substring(4, 8).equals("001T")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both receivers use the same class, which dispatches on the action; the button action goes
     * through BroadcastRegistry, while scan results are registered on the activity with PERMISSION
     * as the required broadcaster permission.
     */
    public final void registerReceivers() {
        IntentFilter cancelFilter = IntentFilterFactory.create(
                "com.hilink.framework.dialog_button"
        );

        actionReceiver = new LocalBroadcastReceiver();
        BroadcastRegistry.getInstance(this).registerReceiver(actionReceiver, cancelFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        scanReceiver = new LocalBroadcastReceiver();
        registerReceiver(scanReceiver, filter, PERMISSION, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the activity, and with it the dialog, appear above the lock screen.
        setShowWhenLocked(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.error(TAG, "Dialog onCreate");

        context = this;

        Intent safeIntent = getIntent();
        if (null == safeIntent) {
            Log.error(TAG, "onCreate intent is null");
            finish();
            return;
        }

        SafeIntent intent = new SafeIntent(safeIntent);

        if (!isFinishing() && !isDestroyed()) {
        }

        scanResults = null;
        Bundle bundle = intent.getExtras();
        SafeBundle safeBundle = new SafeBundle(bundle);

        Object ssidExtra = safeBundle.get("ssid");
        // A missing or unconvertible "ssid" extra is replaced by an empty list below, so
        // startDialog always receives a non-null list.
        scanResults = ObjectConvertUtils.convertToListT(ssidExtra, ScanResult.class);

        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }

        Object wifiService = getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If the service is not a WifiManager, wifiManager stays null and the first scan is
        // skipped.
        if (wifiService instanceof WifiManager) {
            wifiManager = (WifiManager) wifiService;
        }

        if (wifiManager != null && wifiManager.isScanAlwaysAvailable()) {
            /*启动音箱WIFI扫描*/
            wifiManager.startScan();
        }

        // Registration must come before startDialog, because its failure path unregisters these
        // receivers.
        registerReceivers();

        startDialog(intent, scanResults);
    }

    @Override
    public void onStop() {
        // Dismissing here fires DismissListener, so leaving the foreground releases the receivers
        // and the rescan before the activity finishes.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onStop();
        finish();
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.error(TAG, "LocalBroadcastReceiver is onReceive");

            if (context == null || intent == null) {
                return;
            }

            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            // The non-null check on dialog makes a later broadcast a no-op once one path has
            // already closed the dialog and cleared the field.
            if ("com.hilink.framework.dialog_button".equals(action) && dialog != null) {
                if (!isDestroyed() && !isFinishing()) {
                    dialog.dismiss();
                    dialog = null;
                    finish();
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Fires on each scan-results broadcast, including those caused by scanRunnable,
                // and closes the prompt once no result matches isSpeakerDevice.
                if (!containsSpeaker() && dialog != null) {
                    if (!isDestroyed() && !isFinishing()) {
                        dialog.dismiss();
                        dialog = null;
                        finish();
                    }
                }
            }
        }
    }

    public class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Nulling scanResults means saveMoveSpeaker runs at most once, even if dismissal is
            // reached more than once.
            if (scanResults != null) {
                HilinkWifiDiscoverUtil.saveMoveSpeaker(context, "SpeakFlagData");
                scanResults.clear();
                scanResults = null;
            }

            handler.removeCallbacks(scanRunnable);

            if (actionReceiver != null) {
                BroadcastRegistry.getInstance(ConnectAlertDialog.this).unregisterReceiver(actionReceiver);
            }

            if (scanReceiver != null) {
                ConnectAlertDialog.this.unregisterReceiver(scanReceiver);
            }

            // Clears the Wi-Fi discovery notification flag and resets the mut data to 0, undoing
            // the 2 set while the dialog is shown.
            HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.WIFI,
                    false);
            HilinkWifiDiscoverUtil.setMutData(0);
        }
    }

    public class KeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Returns false, so the back key event is not consumed here even though the dialog and
            // activity are closed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                dialog = null;
                finish();
            }
            return false;
        }
    }

    public final void startDialog(Intent intent, ArrayList<ScanResult> scanResult) {
        if (null == intent) {
            Log.error(TAG, "startDialog intent is null");
            finish();
            return;
        }

        dialogFactory = new DialogViewFactory(this);
        dialogView = dialogFactory.createDialogView(scanResult);

        // This path runs before any DismissListener is attached, so it must unregister both
        // receivers itself and null the fields.
        if (dialogView == null) {
            Log.error(TAG, "DialogView is null!");
            if (actionReceiver != null) {
                BroadcastRegistry.getInstance(this).unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
            if (scanReceiver != null) {
                unregisterReceiver(scanReceiver);
                scanReceiver = null;
            }
            finish();
            return;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        AlertDialog actionDialog = alertBuilder.create();
        dialog = actionDialog;
        // The listeners are attached before show, so every later dismissal runs the cleanup.
        dialog.setOnDismissListener(new DismissListener());
        dialog.setOnKeyListener(new KeyListener());
        dialog.setView(dialogView);

        if (!isFinishing()) {
            dialog.show();
        }

        dialog.setCanceledOnTouchOutside(false);
        // Marks the dialog as on screen with value 2, which DismissListener resets to 0.
        HilinkWifiDiscoverUtil.setMutData(2);

        // The first rescan comes 10 seconds after display, on top of the scan already started in
        // onCreate.
        handler.postDelayed(scanRunnable, 10000);
    }
}
