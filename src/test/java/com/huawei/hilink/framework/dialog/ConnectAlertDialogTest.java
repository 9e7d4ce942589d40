/*
 * Drives the speaker-found prompt through Robolectric. A list of scan results goes in as the
 * "ssid" extra and the activity shows an AlertDialog. A click on its download view must broadcast
 * ACTION_CLICK to HilinkWifiToAppReceiver with the device name, and must finish the activity. The
 * broadcast is read from the shadow application only after the main looper is idled, so work
 * posted by the click has already run.
 */
package com.huawei.hilink.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.huawei.hilink.framework.R;
import com.huawei.hilink.framework.HilinkWifiToAppReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * A speaker found nearby opens the prompt; its download button hands the speaker to the
 * notification receiver and closes the prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectAlertDialogTest {
    @Test
    public void downloadHandsSpeakerOnAndClosesPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        // A bare ScanResult with only SSID and BSSID set. The SSID is a fixed prefix followed by a
        // run of zeros, and the test relies on the activity taking that form as a speaker.
        ScanResult speaker = new ScanResult();
        speaker.SSID = "Hi0x001T" + "000000000000000000000000";
        speaker.BSSID = "aa:bb:cc:dd:ee:02";
        ArrayList<ScanResult> found = new ArrayList<>();
        found.add(speaker);
        // setup() runs create, start and resume, so the prompt is already showing when the latest
        // dialog is fetched below.
        ActivityController<ConnectAlertDialog> controller = Robolectric.buildActivity(ConnectAlertDialog.class,
                new Intent(app, ConnectAlertDialog.class).putExtra("ssid", found)).setup();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.download).performClick();
        // Runs anything the click posted to the main thread before the broadcast list is searched.
        ShadowLooper.idleMainLooper();

        // findFirst().get() throws when no ACTION_CLICK broadcast was sent, which fails the test.
        Intent click = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> SpeakDialogViewBuilder.ACTION_CLICK.equals(i.getAction())).findFirst().get();
        assertEquals(HilinkWifiToAppReceiver.class.getName(), click.getComponent().getClassName());
        assertEquals("Speaker", click.getStringExtra("device"));
        assertTrue(controller.get().isFinishing());
    }
}
