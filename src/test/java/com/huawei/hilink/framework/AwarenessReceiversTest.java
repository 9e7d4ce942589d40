package com.huawei.hilink.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.util.AwarenessConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The awareness service's broadcasts as the running program meets them: the scenario engine
 * starts again, an app restart is scheduled, and where the awareness service itself restores
 * fences the boot receiver stands down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class AwarenessReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void awarenessBroadcastStartsEngineAndSchedulesRestart() throws InterruptedException {
        EngineInitializer.getInstance().started.set(false);
        // Earlier tests' app starts leave their cloud-domain retries asleep on this shared static
        // pool; as in a new process, the restart gets a free thread.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.defaultExecutor;
        pool.getQueue().clear();
        pool.setMaximumPoolSize(pool.getMaximumPoolSize() + 1);
        pool.setCorePoolSize(pool.getCorePoolSize() + 1);

        new AwarenessExpReceiver().onReceive(app, new Intent(app, AwarenessExpReceiver.class));

        assertTrue(EngineInitializer.getInstance().started.get());
        // The restart is a one-time fence two minutes ahead, registered off the broadcast thread.
        for (int i = 0; i < 200 && !restartFenceLogged(); i++) {
            Thread.sleep(50);
        }
        assertTrue(restartFenceLogged());
    }

    private static boolean restartFenceLogged() {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null
                && item.msg.contains("onetime event register done"));
    }

    @Test
    public void crashRestartStartsEngineAndDisablesReceiverWhereAwarenessServes() {
        PackageInfo awareness = new PackageInfo();
        awareness.packageName = AwarenessConnector.AWARENESS_PACKAGE;
        awareness.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(awareness);
        EngineInitializer.getInstance().started.set(false);

        new AwarenessExpReceiverEx().onReceive(app, new Intent(app, AwarenessExpReceiverEx.class)
                .putExtra(AwarenessExpReceiverEx.SERVICE_CREATE_TYPE_KEY, AwarenessExpReceiverEx.TYPE_CRASH_RESTART));

        assertTrue(EngineInitializer.getInstance().started.get());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, AwarenessExpReceiverEx.class)));
    }
}
