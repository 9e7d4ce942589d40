/*
 * Robolectric cases follow DialogOwnerActivity's static entry points to the activity they start. A
 * show call posts a delayed main-thread task that starts the activity with the dialog kind as its
 * action. Robolectric only records that start, so each case builds the activity from the recorded
 * intent. The activity's own static state, such as its list of activities and the showing offline
 * dialog, lets a later request act on a dialog already open.
 */
package com.huawei.iotplatform.appcommon.securitycontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.shared.platform.common.security.dialog.DialogInfo;
import unnamed.BaseDeviceEnvironment;

/**
 * The security control asks for a dialog: a main-thread task opens DialogOwnerActivity with the
 * dialog's kind as action, the activity shows it, and confirming it closes the host and tells
 * the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogOwnerActivityTest {
    /**
     * The application whose started activities Robolectric records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refuseDialogIsShownAndConfirmTellsCaller() {
        // The shared app context must be set before the show call, which starts the activity from
        // it.
        BaseDeviceEnvironment.setAppContext(app);
        List<String> confirmed = new ArrayList<>();

        // DialogInfo carries the action to run when the dialog is confirmed.
        DialogOwnerActivity.showRefuseDialog(new DialogInfo(() -> confirmed.add("ok")));
        // The opening task is delayed by DIALOG_DELAY_MS, so the main looper is advanced by that
        // much before the started intent is read.
        ShadowLooper.idleMainLooper(DialogOwnerActivity.DIALOG_DELAY_MS, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogOwnerActivity.REFUSE_DIALOG, started.getAction());
        // The recorded intent is built into a real activity and taken to resumed.
        DialogOwnerActivity activity = Robolectric.buildActivity(DialogOwnerActivity.class, started).setup().get();

        // currentDialog is the dialog the activity put up, read through a field visible to the
        // test.
        assertTrue(activity.currentDialog.isShowing());
        ((AlertDialog) activity.currentDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button's handler queued on the main looper.
        ShadowLooper.idleMainLooper();

        // Confirming must finish the host, run the caller's action once, and leave the static
        // activity list empty.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("ok"), confirmed);
        assertTrue(DialogOwnerActivity.getActivities().isEmpty());
    }

    @Test
    public void refuseRequestClosesShowingOfflineDialog() {
        BaseDeviceEnvironment.setAppContext(app);
        // The offline dialog is opened with an action that does nothing.
        DialogOwnerActivity.showOfflineDialog(new DialogInfo(() -> { }));
        ShadowLooper.idleMainLooper(DialogOwnerActivity.DIALOG_DELAY_MS, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogOwnerActivity.OFFLINE_DIALOG, started.getAction());
        DialogOwnerActivity activity = Robolectric.buildActivity(DialogOwnerActivity.class, started).setup().get();
        assertTrue(activity.currentDialog.isShowing());

        // Called directly with no looper idling, so the showing offline dialog must be closed and
        // the static reference cleared synchronously.
        DialogOwnerActivity.showRefuseDialog(new DialogInfo(() -> { }));

        assertFalse(activity.currentDialog.isShowing());
        assertNull(DialogOwnerActivity.offlineDialog);
    }

    @Test
    public void startWithoutActionFinishesAtOnce() {
        // An intent with no action: the activity has nothing to show and must finish during setup.
        DialogOwnerActivity activity = Robolectric.buildActivity(DialogOwnerActivity.class,
                new Intent(app, DialogOwnerActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
    }
}
