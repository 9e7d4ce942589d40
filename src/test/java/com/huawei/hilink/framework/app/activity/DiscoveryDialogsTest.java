/*
 * Starts each discovery dialog activity through Robolectric's activity controller with the extras
 * it reads, clicks its buttons, and checks the started activity, the broadcast, the stored
 * preference and whether the activity finishes. The BLE and SoftAP dialogs look their product up
 * in the MainHelpNew table, so storeMainHelp writes a row there first. The unknown-product test
 * starts a dialog for a product with no row and expects it to finish at once. All tests run on the
 * manifest's application with the package-manager shadow from ProgramStartTest.
 */
package com.huawei.hilink.framework.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.app.R;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dialogs that a device discovery opens: each shows the found device and hands the user's
 * answer on (a deep link, a broadcast to the discovery service, or a closed dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class DiscoveryDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's main-help entry, as the cloud download stores it. */
    private void storeMainHelp(String productId, String name) {
        // The row is keyed by product id, and its content is JSON carrying the id, the name in
        // both languages and a semiModal template; for ("B001", "Lamp") it reads
        // {"deviceId":"B001","deviceNameSpreading":"Lamp","deviceNameSpreadingEn":"Lamp","template":"semiModal"}.
        ContentValues row = new ContentValues();
        row.put("deviceId", productId);
        row.put("content", "{\"deviceId\":\"" + productId + "\",\"deviceNameSpreading\":\"" + name
                + "\",\"deviceNameSpreadingEn\":\"" + name + "\",\"template\":\"semiModal\"}");
        // The row is written straight into the shared database, so the activity reads it as it
        // would read a downloaded one.
        HomeBaseDbHelper.getInstance(app).getDatabase().insert("MainHelpNew", null, row);
    }

    @Test
    public void pushActivityClosesAtOnce() {
        // setup runs create, start and resume, and the activity is already finishing afterwards.
        assertTrue(Robolectric.buildActivity(PushActivity.class).setup().get().isFinishing());
    }

    @Test
    public void castDialogConnectOpensSmartHomeBinding() {
        Intent intent = new Intent(app, CastDiscoverDialogActivity.class).putExtra("thirdPartyId", "tp1")
                .putExtra("uniqueId", "u1").putExtra("productId", "P001").putExtra("deviceName", "TV")
                .putExtra("brandName", "Brand");
        CastDiscoverDialogActivity activity = Robolectric.buildActivity(CastDiscoverDialogActivity.class, intent)
                .setup().get();
        // The dialog's message includes the deviceName extra, "TV".
        assertTrue(((TextView) activity.findViewById(R.id.dialog_message)).getText().toString().contains("TV"));

        // The never-remind box is ticked before connecting, and the test later expects
        // neverRemindChecked to be stored as true.
        activity.findViewById(R.id.checkbox_remind).performClick();
        activity.findViewById(R.id.device_discovery_connect_btn).performClick();

        // Connecting starts a smart-home deep link whose action is thirdBind and which carries the
        // thirdPartyId extra, tp1.
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.smarthome", bind.getPackage());
        assertEquals("thirdBind", bind.getData().getQueryParameter("action"));
        assertEquals("tp1", bind.getData().getQueryParameter("thirdPartyId"));
        assertTrue(SharedPreferencesUtil.getBoolean("neverRemindChecked", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childAccountFailureShowsMessageAndCancelCloses() {
        ChildAccountAddDeviceFailureActivity activity = Robolectric.buildActivity(
                ChildAccountAddDeviceFailureActivity.class, new Intent().putExtra("prodId", "P002")).setup().get();
        assertEquals(app.getString(R.string.hilinksvc_child_account_login_dialog_message),
                activity.msgTv.getText().toString());

        // Cancel is the only action taken, and it is enough to close the activity.
        activity.findView(R.id.device_add_failure_cancel_btn).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void bleDialogShowsDeviceAndReportsCancelToDiscoveryService() {
        storeMainHelp("B001", "Lamp");
        Intent intent = new Intent(app, BleDeviceDiscoveryDialogActivity.class).putExtra("prodId", "B001")
                .putExtra("subModelId", "01").putExtra("bleMac", "aa:bb");
        BleDeviceDiscoveryDialogActivity activity = Robolectric.buildActivity(
                BleDeviceDiscoveryDialogActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("Lamp", ((TextView) activity.findView(R.id.device_discovery_name_tv)).getText().toString());

        activity.findView(R.id.device_discovery_cancel_btn).performClick();

        // The test keeps the last broadcast with the update-response action: reduce yields the
        // final match, and get fails if no such broadcast was sent.
        Intent report = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> BleDeviceDiscoveryDialogActivity.ACTION_DEVICE_UPDATE_RSP.equals(i.getAction()))
                .reduce((first, second) -> second).get();
        // The report carries the dismiss-cancel event and passes the bleMac extra back as the
        // device address.
        assertEquals(BleDeviceDiscoveryDialogActivity.EVENT_DIAG_DISMISS_CANCEL, report.getIntExtra("DEVICE_EVENT_ID", 0));
        assertEquals("aa:bb", report.getStringExtra("DEVICE_ADDRESS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bleDialogForUnknownProductClosesWithoutShowing() {
        // B0FF has no MainHelpNew row, so the dialog has no device to show.
        Intent intent = new Intent(app, BleDeviceDiscoveryDialogActivity.class).putExtra("prodId", "B0FF");
        assertTrue(Robolectric.buildActivity(BleDeviceDiscoveryDialogActivity.class, intent).setup().get()
                .isFinishing());
    }

    @Test
    public void softApDialogShowsDeviceAndCancelCloses() {
        storeMainHelp("S001", "Plug");
        // The MAC extras go along as the dialog reads them, but only the shown name and the cancel
        // are checked.
        Intent intent = new Intent(app, SoftApDeviceDiscoveryDialogActivity.class).putExtra("prodId", "S001")
                .putExtra("apMac", "cc:dd").putExtra("stationMac", "ee:ff");
        SoftApDeviceDiscoveryDialogActivity activity = Robolectric.buildActivity(
                SoftApDeviceDiscoveryDialogActivity.class, intent).setup().get();
        assertEquals("Plug", ((TextView) activity.findView(R.id.device_discovery_name_tv)).getText().toString());

        activity.findView(R.id.device_discovery_cancel_btn).performClick();

        assertTrue(activity.isFinishing());
    }
}
