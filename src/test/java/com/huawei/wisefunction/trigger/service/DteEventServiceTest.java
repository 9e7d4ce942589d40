package com.huawei.wisefunction.trigger.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.wisefunction.FGCContext;

import com.huawei.wisefunction.sqlite.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The car's cockpit data service calls this service back when a task of a card matches; its
 * start registers that call-back. A host without the cockpit service (as this one) takes no
 * registration, and the service must not stay up in the foreground for nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DteEventServiceTest {
    @After
    public void closeEngineDatabase() {
        // The engine's database helper is static, as in the running process.
        DatabaseHelper.getInstance().close();
    }

    @Test
    public void withoutTheCockpitServiceTheStartStopsItself() {
        // What the program's start hands to the engine.
        FGCContext.getInstance().init((Application) RuntimeEnvironment.getApplication(), new HiLinkAdapter());

        DteEventService service = Robolectric.buildService(DteEventService.class, new Intent())
                .create().startCommand(0, 1).get();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
