/*
 * Exercises the services that keep the engine running. ScreenBroadcastReceiver starts
 * JobForegroundService with FOREGROUND_START_EXTRA true on screen-off while scenarioIds is
 * non-empty, and with false on user-present. JobForegroundService posts notification 300 on the
 * other channel and stops foreground mode on a start without the extra.
 * JobAlarmService.waitForTask blocks until the service starts with that task's alarm intent.
 * EmptyAvoidService titles its notification with the text from setExtraInfo. scenarioIds and
 * foreground are static and are reset after each test.
 */
package com.huawei.wisefunction.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.huawei.wisefunction.service.EmptyAvoidService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The services that keep the engine alive: the screen receiver asks for foreground mode while
 * scenarios wait on a locked screen, the job alarm wakes a waiting task, and the empty service
 * shows the running card's name while it is bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearScenarios() {
        // The list is static, as in the running process.
        JobForegroundService.scenarioIds.clear();
        // The flag is static too; a test that started the service would leave it true for the next
        // one.
        JobForegroundService.foreground = false;
    }

    @Test
    public void screenOffWithAScenarioAsksForForegroundAndUnlockEndsIt() {
        // One waiting scenario, so screen-off has a reason to ask for foreground mode.
        JobForegroundService.scenarioIds.add("s1");

        ScreenBroadcastReceiver.getInstance().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent start = shadowOf(app).getNextStartedService();
        ScreenBroadcastReceiver.getInstance().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        // Both receivers' requests are service starts, read in order from the started-services
        // queue.
        Intent stop = shadowOf(app).getNextStartedService();

        assertEquals(JobForegroundService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra(JobForegroundService.FOREGROUND_START_EXTRA, false));
        // Defaults are opposite the expected value in both checks, so a missing extra fails.
        assertFalse(stop.getBooleanExtra(JobForegroundService.FOREGROUND_START_EXTRA, true));
    }

    @Test
    public void jobForegroundServiceHoldsItsNotificationUntilAskedToStop() {
        ServiceController<JobForegroundService> controller = Robolectric.buildService(JobForegroundService.class,
                new Intent().putExtra(JobForegroundService.FOREGROUND_START_EXTRA, true)).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(controller.get());

        assertEquals(300, shadow.getLastForegroundNotificationId());
        assertEquals("com.huawei.fgc.channel.other", shadow.getLastForegroundNotification().getChannelId());

        // A second start whose intent lacks the extra reads as false, which stops foreground mode
        // and clears the static flag.
        controller.withIntent(new Intent()).startCommand(0, 2);
        assertTrue(shadow.isForegroundStopped());
        assertFalse(JobForegroundService.foreground);
    }

    @Test
    public void jobAlarmWakesTheTaskWaitingForIt() throws Exception {
        // waitForTask blocks its thread, so it runs on another thread while this one delivers the
        // alarm.
        CompletableFuture<Long> waited = CompletableFuture.supplyAsync(() -> {
            long start = System.nanoTime();
            JobAlarmService.waitForTask(60_000, "task1");
            return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        });
        // Polling until the latch for task1 exists ensures the wait is armed before the service is
        // started.
        while (!JobAlarmService.latches.containsKey("task1")) {
            Thread.sleep(10);
        }
        // The alarm that the waiting task set starts the service with the task id.
        Robolectric.buildService(JobAlarmService.class, JobAlarmService.createAlarmIntent(app, "task1"))
                .create().startCommand(0, 1);

        // A wait shorter than its 60 s timeout shows the alarm released it; the 20 s limit keeps a
        // hung wait from stalling the test.
        assertTrue(waited.get(20, TimeUnit.SECONDS) < 60_000);
    }

    @Test
    public void emptyAvoidServiceShowsTheRunningCardsName() {
        // Set before the service is created; the notification read below is the one posted during
        // create.
        EmptyAvoidService.setExtraInfo("Good night");

        EmptyAvoidService service = Robolectric.buildService(EmptyAvoidService.class).create().get();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(300, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Good night", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
