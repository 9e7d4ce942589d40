/*
 * Starts each hiscenario service through Robolectric and drives it the way its caller would. The
 * ongoing service gets local broadcasts, the awareness service a start command, and the two bound
 * services get direct handleEvent calls on their binder. Replies are caught by local broadcast
 * receivers, a stub bound for bindService, the Replies callback, or by reading DataStore.
 * DataStore is a singleton, so the batch test sets its interval and clears the cache before
 * sending events.
 */
package com.huawei.hiscenario.scenariohilinksrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hiscenario.backend.OnGoingService;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.List;

/**
 * The hiscenario services, each driven the way its caller drives it: a broadcast to the ongoing
 * service, a start command to the awareness service, and a binder request to the two bound ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiscenarioEntryPointsTest {
    /**
     * A callback that records every intent passed to it, in call order, so tests can count replies
     * and compare them with the returned intent.
     */
    private static final class Replies extends IHiscenarioServiceCallback.Stub {
        final List<Intent> got = new ArrayList<>();

        @Override
        public void callback(Intent result) {
            got.add(result);
        }
    }

    @Test
    public void onGoingServiceAnswersAnExecuteConfirmWithALockConfirm() {
        // setupService creates and starts the service, so its receivers are registered before the
        // broadcast is sent.
        Context app = Robolectric.setupService(OnGoingService.class).getApplicationContext();
        List<Intent> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("com.huawei.fgc.action.lock_confirm"));

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(OnGoingService.FGC_ACTION_EXECUTE_CONFIRM).putExtra("traceId", "t1")
                        .putExtra(OnGoingService.KEY_SCENARIO_ID, "s1"));
        // Local broadcasts are delivered on the main looper, so idling it runs the service's
        // receiver and then the test's receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("t1", answers.get(0).getStringExtra("traceId"));
        assertEquals("s1", answers.get(0).getStringExtra(OnGoingService.KEY_SCENARIO_ID));
        // The default of 0 makes a missing confirmResult fail this check, as long as 6 is
        // expected.
        assertEquals(6, answers.get(0).getIntExtra("confirmResult", 0));
    }

    @Test
    public void onGoingServiceShowsAStateWhoseExtensionSaysNothingOfOngoing() {
        // Only created, never started, and destroyed after the broadcast is handled.
        ServiceController<OnGoingService> controller = Robolectric.buildService(OnGoingService.class).create();
        Context app = controller.get().getApplicationContext();
        List<Intent> shown = new ArrayList<>();
        // Every bindService call in this application now connects to this stub, which records each
        // event the service hands to the UI side.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName("ui", "ui"),
                new IHiscenarioService.Stub() {
                    @Override
                    public Intent handleEvent(Intent intent, IHiscenarioServiceCallback callback) {
                        shown.add(intent);
                        return null;
                    }
                });

        // A state broadcast whose extension has only a from field.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(OnGoingService.KEY_ACTION_STATE)
                .putExtra(OnGoingService.KEY_EXTENSION, "{\"from\": \"car\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();

        assertEquals(1, shown.size());
        // Exactly one event must reach the bound side, carrying the onStateNotifyDataReceive
        // command.
        assertEquals("onStateNotifyDataReceive", shown.get(0).getStringExtra("command"));
    }

    @Test
    public void awarenessEventServiceHoldsItsNotificationOnlyWhileStarted() {
        ServiceController<AwarenessEventService> controller =
                Robolectric.buildService(AwarenessEventService.class).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(controller.get());

        assertEquals(300, shadow.getLastForegroundNotificationId());
        assertEquals("com.huawei.fgc.channel.other.awareness",
                shadow.getLastForegroundNotification().getChannelId());
        // After handling the command, the service has stopped itself while still holding
        // foreground notification 300 on the awareness channel.
        assertTrue(shadow.isStoppedBySelf());

        controller.destroy();
        // Destroying the service must also end its foreground state.
        assertTrue(shadow.isForegroundStopped());
    }

    @Test
    public void hiLinkServiceStoresVehicleNotificationSettingsAndReplies() throws Exception {
        // The binder from onBind is a local Stub, so asInterface hands back that same object and
        // calls run directly, with no marshalling.
        IHiscenarioService service = IHiscenarioService.Stub.asInterface(
                Robolectric.setupService(HiLinkService.class).onBind(new Intent()));
        Replies replies = new Replies();

        Intent reply = service.handleEvent(new Intent("ttsInterval")
                .putExtra("vehicleNotificationMergeIntervalTime", "2500"), replies);

        assertTrue(reply.getBooleanExtra("dispatchSuccess", false));
        assertEquals(1, replies.got.size());
        // The intent passed to the callback must be the same object that handleEvent returns.
        assertSame(reply, replies.got.get(0));
        // The interval arrives as the string extra "2500" and is stored unchanged under the same
        // key.
        assertEquals("2500", DataStore.getInstance().getString("vehicleNotificationMergeIntervalTime"));
    }

    @Test
    public void hiLinkServiceKeepsEveryConfirmOfABatch() throws Exception {
        IHiscenarioService service = IHiscenarioService.Stub.asInterface(
                Robolectric.setupService(HiLinkService.class).onBind(new Intent()));
        // Sets the merge interval and empties the cache, so only the two events below can end up
        // in it.
        DataStore.getInstance().putString("vehicleNotificationMergeIntervalTime", "600000");
        DataStore.getInstance().putString("cacheDatas", "");
        // The extension names no scenario, and the second event names no virtual app.
        String extension = "{\"vehicleNotification\": {\"vehicleNotificationBeforeExec\": "
                + "{\"type\": \"L3EventWithoutFeedback\"}}}";

        service.handleEvent(new Intent("com.huawei.fgc.action.execute_confirm").putExtra("confirmType", 2)
                .putExtra("event", "{\"virtualAppId\": \"va1\", \"scenarioId\": \"s1\"}")
                .putExtra("extension", extension), new Replies());
        service.handleEvent(new Intent("com.huawei.fgc.action.execute_confirm").putExtra("confirmType", 2)
                .putExtra("event", "{\"scenarioId\": \"s2\"}")
                .putExtra("extension", extension), new Replies());

        // Cached entries are joined with "!@#". Both confirms must be kept, in the order they were
        // sent.
        String[] cached = DataStore.getInstance().getString("cacheDatas").split("!@#");
        assertEquals(2, cached.length);
        assertTrue(cached[0].contains("s1"));
        assertTrue(cached[1].contains("s2"));
    }

    @Test
    public void hiScenarioServiceRefusesARequestWhilePrivacyIsUnsigned() throws Exception {
        IHiscenarioService service = IHiscenarioService.Stub.asInterface(
                Robolectric.setupService(HiScenarioService.class).onBind(new Intent()));
        Replies replies = new Replies();

        // An empty stored country code counts as a CN account, so the privacy check decides.
        assertNull(service.handleEvent(
                new Intent("com.huawei.hiscenario.hiScenarioService.queryScenarios"), replies));

        assertEquals(1, replies.got.size());
        // A single reply must come back, carrying result code "-3".
        assertEquals("-3", replies.got.get(0).getStringExtra("hiScenarioService_result_code"));
    }
}
