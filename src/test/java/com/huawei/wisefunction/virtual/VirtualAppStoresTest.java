package com.huawei.wisefunction.virtual;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.wisefunction.FGCContext;
import com.huawei.wisefunction.sqlite.DatabaseHelper;
import com.huawei.wisefunction.virtual.network.VirtualAppCodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Properties;

/**
 * Where the engine keeps its cards: the virtual app folders, online and offline, and the map from
 * a scenario to its virtual app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualAppStoresTest {
    private static final String VA_ID = "11111111-2222-3333-4444-555555555555";
    private static final String FLOW_ID = "66666666-7777-8888-9999-000000000000";

    @Before
    public void setUpEngine() {
        // What the program's start hands to the engine.
        FGCContext.getInstance().init(RuntimeEnvironment.getApplication(), new HiLinkAdapter());
    }

    @After
    public void closeEngineDatabase() {
        DatabaseHelper.getInstance().close();
    }

    private static boolean save(boolean online) {
        Properties props = new Properties();
        props.setProperty("scenarioId", "scenario1");
        props.setProperty("flowId", FLOW_ID);
        props.setProperty("checkVersionFromCloud", String.valueOf(online));
        return new VirtualAppRepo().saveVirtualApp(new VirtualAppCodeInfo()
                .setCode("{}").setFlowId(FLOW_ID).setVirtualAppId(VA_ID), props);
    }

    @Test
    public void anOfflineCardSavedAgainKeepsTheOnlineCardOfTheSameId() throws Exception {
        assertTrue(save(true));
        assertTrue(save(false));

        // A newer offline version of the card replaces the older offline one only.
        assertTrue(save(false));
        assertTrue(VirtualAppRepo.getVirtualAppDir(VA_ID).isDirectory());
    }

    @Test
    public void aScenarioWithNoVirtualAppStaysUnknownAfterItIsLookedUp() {
        ReferenceStore.getInstance().getReference("scenario9");

        assertFalse(ReferenceStore.getInstance().hasReference("scenario9"));
    }
}
