/*
 * Drives each control-centre plug-in through the calls its host would make: onCreate with the
 * application as both contexts, then onConnected or onCreateAdapter, then a panel state. The stub
 * adapters and hosts answer true to every call and record only what a test checks. The car test
 * reads the grid lists pushed to notifyQSGridsChange. The phone and watch tests poll the shadow
 * application until a service intent appears. noCards installs empty data managers before every
 * test, and the panel-open flags checked at the end are read through static methods.
 */
package com.huawei.hilink.framework.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.systemui.plugins.carqs.CarPanelState;
import com.android.systemui.plugins.carqs.CarQSGrid;
import com.android.systemui.plugins.carqs.CarQSPluginHost;
import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.plugin.car.CarPlugin;
import com.huawei.hilink.framework.plugin.car.EmptyCardGrid;
import com.huawei.hilink.framework.watch.home.WatchPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The system UI (phone, car, watch) loads the control-centre plug-ins: it creates each with its
 * contexts and hands in its adapter or host. An open panel gets a loading card (car) or has the
 * plug-in bind the control centre's data service (phone, watch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginsTest {
    /**
     * The application is both contexts passed to onCreate and the shadow that records service
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Accepts every insert, remove, change and data-set call by returning true and keeps nothing;
     * the phone test only checks the service intent.
     */
    private ControlCenterPlugin.DevAdapter phoneAdapter() {
        return new ControlCenterPlugin.DevAdapter() {
            @Override
            public boolean notifyPluginItemInserted(int position, View view) {
                return true;
            }

            @Override
            public boolean notifyPluginItemRemoved(int position, View view) {
                return true;
            }

            @Override
            public boolean notifyPluginItemChanged(int position, View view) {
                return true;
            }

            @Override
            public boolean notifyPluginDataSetChanged(List<View> views) {
                return true;
            }
        };
    }

    /** The control centre's data service that the plug-in binds once its panel opens. */
    private Intent awaitBind() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. Each round runs main-looper work and then
        // takes the next recorded service intent; the sleep leaves time for work not queued on the
        // main looper.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent bound = shadowOf(app).getNextStartedService();
            if (bound != null) {
                return bound;
            }
            Thread.sleep(50);
        }
        // Reaching the limit fails the test instead of returning null.
        throw new AssertionError("no service bound");
    }

    @Before
    public void noCards() {
        // No devices or scenes: the card views' layouts are placeholders that can't be inflated yet.
        DataProcessManager.getInstance().setDataManager(new ListDataManager(), new ListDataManager());
    }

    @Test
    public void carPluginShowsLoadingCardWhenConnectedToAnOpenPanel() {
        List<List<CarQSGrid>> grids = new ArrayList<>();
        CarQSPluginHost host = new CarQSPluginHost() {
            @Override
            public boolean notifyQSGridsChange(List<CarQSGrid> holders) {
                // A copy is stored so that later changes the plug-in makes to the same list do not
                // alter what was recorded.
                grids.add(new ArrayList<>(holders));
                return true;
            }

            @Override
            public boolean notifyQSGridsAdd(List<CarQSGrid> holders) {
                return true;
            }

            @Override
            public boolean notifyQSGridsRemove(List<String> keys) {
                return true;
            }

            @Override
            public boolean notifyQSGridInsert(CarQSGrid holder, int index) {
                return true;
            }

            @Override
            public void closePanel(boolean animated) {
            }

            @Override
            public CarPanelState getPanelState() {
                // Reporting OPENED means the panel is already open when the plug-in connects.
                return CarPanelState.OPENED;
            }
        };
        CarPlugin plugin = new CarPlugin();
        plugin.onCreate(app, app);
        plugin.onConnected(host);
        // Runs posted main-thread work so the grid update reaches the host before the assertions.
        ShadowLooper.idleMainLooper();

        // The last update must hold one EmptyCardGrid with dataLoaded false, the loading card,
        // since no data has been loaded.
        List<CarQSGrid> last = grids.get(grids.size() - 1);
        assertEquals(1, last.size());
        assertTrue(last.get(0) instanceof EmptyCardGrid);
        assertFalse(((EmptyCardGrid) last.get(0)).dataLoaded);
    }

    @Test
    public void oldPhonePluginBindsTheDataServiceWhenThePanelOpens() throws InterruptedException {
        com.huawei.hilink.framework.systemui.DevPlugin plugin = new com.huawei.hilink.framework.systemui.DevPlugin();
        plugin.onCreate(app, app);
        // Created with the panel CLOSED, then told OPENING. That transition must produce a
        // SystemUiBridgeService intent and set the static isPanelOpen flag.
        plugin.onCreateAdapter(phoneAdapter(), ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(ControlCenterPlugin.PanelState.OPENING);

        assertEquals("com.huawei.hilink.framework.systemui.SystemUiBridgeService",
                awaitBind().getComponent().getClassName());
        assertTrue(com.huawei.hilink.framework.systemui.DevPlugin.isPanelOpen());
    }

    @Test
    public void watchPluginBindsTheDataServiceWhenThePanelOpens() throws InterruptedException {
        // The watch adapter also reports a bonded, connected phone and ignores launcher-state
        // calls. Its PanelState type comes from the watch plug-in interface, not the phone one.
        com.huawei.watch.home.plugins.ControlCenterPlugin.DevAdapter adapter =
                new com.huawei.watch.home.plugins.ControlCenterPlugin.DevAdapter() {
                    @Override
                    public void pluginLauncherState(int type) {
                    }

                    @Override
                    public boolean notifyPluginDataSetChanged(List<View> itemList) {
                        return true;
                    }

                    @Override
                    public boolean notifyPluginItemInserted(int index, View view) {
                        return true;
                    }

                    @Override
                    public boolean notifyPluginItemChanged(int index, View view) {
                        return true;
                    }

                    @Override
                    public boolean notifyPluginItemRemoved(int index, View view) {
                        return true;
                    }

                    @Override
                    public boolean getBondedPhoneStatus() {
                        return true;
                    }

                    @Override
                    public boolean getPhoneConnectedStatus() {
                        return true;
                    }
                };
        WatchPlugin plugin = new WatchPlugin();
        plugin.onCreate(app, app);
        // Same sequence as the phone plug-in: the adapter is given with CLOSED, then OPENING must
        // produce the same bridge-service intent.
        plugin.onCreateAdapter(adapter, com.huawei.watch.home.plugins.ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(com.huawei.watch.home.plugins.ControlCenterPlugin.PanelState.OPENING);

        assertEquals("com.huawei.hilink.framework.systemui.SystemUiBridgeService",
                awaitBind().getComponent().getClassName());
        assertTrue(WatchPlugin.isPanelOpen());
    }
}
