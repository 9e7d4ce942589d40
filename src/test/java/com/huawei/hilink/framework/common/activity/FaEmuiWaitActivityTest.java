/*
 * Drives the wait activity's timer by advancing the main looper's clock in steps. Each test checks
 * the activity just before and just after the expected close time. A timeout of 3000 ms closes it
 * between 2900 and 3100 ms; a timeout of 0 falls back to ten seconds, between 9900 and 10100 ms.
 */
package com.huawei.hilink.framework.common.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.hilink.framework.app.ProgramStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The waiting page that a caller puts up while it prepares its own: it ignores back and closes
 * itself when the caller's timeout, or ten seconds, have passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class FaEmuiWaitActivityTest {
    @Test
    public void closesAfterCallersTimeoutAndIgnoresBack() {
        FaEmuiWaitActivity activity = Robolectric.buildActivity(FaEmuiWaitActivity.class,
                new Intent().putExtra("timeout", 3000L)).setup().get();

        // Back is pressed before the clock moves. The activity is still open at 2900 ms, so the
        // press neither finished it nor cut the timer short.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTimeoutWaitsTenSeconds() {
        // A zero timeout counts as none given, so the activity falls back to its own ten seconds.
        FaEmuiWaitActivity activity = Robolectric.buildActivity(FaEmuiWaitActivity.class, new Intent().putExtra(
                "timeout", 0L)).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
