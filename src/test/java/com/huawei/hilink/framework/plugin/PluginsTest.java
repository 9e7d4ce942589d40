/*
 * Loads the phone, older phone, car and watch control-centre plug-ins as their system UI would,
 * and checks which device cards reach the host. Each test builds a plug-in, hands it an adapter or
 * a CarHost that records views or grids, and opens the panel. Card data is then pushed through
 * DataProcessManager.refreshData in the form the data service's reply takes. The shared `shown`
 * list, the ControlCenterManager and DataProcessManager singletons and the signed-in account
 * provider link these steps; signedInWithNoCardsYet resets them before each test. Waits idle the
 * main looper and sleep briefly, because binding and card delivery run partly on other threads.
 */
package com.huawei.hilink.framework.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.android.systemui.plugins.carqs.CarPanelState;
import com.android.systemui.plugins.carqs.CarQSGrid;
import com.android.systemui.plugins.carqs.CarQSPluginHost;
import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.SystemUiBridgeService;
import com.huawei.hilink.framework.controlcenter.ui.EditView;
import com.huawei.hilink.framework.plugin.car.CarPlugin;
import com.huawei.hilink.framework.plugin.car.DriverModeGrid;
import com.huawei.hilink.framework.plugin.car.EmptyCardGrid;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.util.NextCandidateDataHelper;
import com.huawei.hilink.framework.plugin.systemui.ViewTypeConstant;
import com.huawei.hilink.framework.watch.home.WatchPlugin;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import unnamed.DeviceEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The system UI (phone, car, watch) loads the control-centre plug-ins: it creates each with its
 * contexts and hands in its adapter or host. An open panel gets a loading card (car) or has the
 * plug-in bind the control centre's data service (phone, watch); the two device cards that service
 * then hands over show on the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The views the phone or watch adapter currently shows, kept by its insert, remove and reset
     * calls; the tests read card names from it.
     */
    private final List<View> shown = new ArrayList<>();

    /** The account app's provider answers that an account is signed in: cards show only then. */
    public static class SignedInAccount extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single row with one hasLogin column, holding the value hasLogin() returns.
            MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
            cursor.addRow(new Object[] {hasLogin()});
            return cursor;
        }

        /**
         * Protected, so a subclass can answer a different login value.
         */
        protected int hasLogin() {
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider operations do nothing and answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static HiPlayDeviceCardEntity card(String id, String name) {
        // A minimal online card; its name is the text that collectNames later finds in the
        // rendered view.
        HiPlayDeviceCardEntity card = new HiPlayDeviceCardEntity();
        card.setDeviceId(id);
        card.setDeviceName(name);
        card.setDeviceType("00A");
        card.setIsOnline(true);
        return card;
    }

    /** Earbuds whose fourth battery level is their combined one; all four are not charging. */
    private static HiPlayDeviceCardEntity earbuds(int combinedLevel) {
        HiPlayDeviceCardEntity card = card("buds-1", "Buds");
        // batteryNum is 3 while both arrays hold four entries; the extra last level is the one the
        // car earbuds test changes from 60 to 70.
        card.setDeviceSwitchType(5);
        card.setBatteryNum(3);
        card.setBatteryLevels(new int[] {80, 75, 40, combinedLevel});
        card.setBatteryChargeStates(new int[] {0, 0, 0, 0});
        return card;
    }

    private static void twoDeviceCardsArrive() throws InterruptedException {
        cardsArrive(card("lamp-1", "Lamp"), card("fan-1", "Fan"));
    }

    /** The data service's answer as the plug-in receives it: the cards to show, as it writes them. */
    private static void cardsArrive(HiPlayDeviceCardEntity... devices) throws InterruptedException {
        // The cards pass through ListDataManager so the list is written in the same shape as the
        // plug-in's own data, then serialised as a JSON string inside the currentData field.
        ListDataManager cards = new ListDataManager();
        cards.addDeviceData(Arrays.asList(devices));
        JSONObject json = new JSONObject();
        json.put("currentData", JsonUtil.toJsonString(new ArrayList<Object>(cards.getData())));
        // Handed in as if the data service had answered with the cards to show.
        DataProcessManager.getInstance().refreshData(0, "refresh_show_devices", json.toString());
        // The watch inserts each card 50 ms after the one before it.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 100 ms give 1 s of looper time, enough for the watch's 50 ms stagger
            // to place up to 20 cards; the 20 ms sleeps let work on other threads post back.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first walk that records each TextView's text; views that are neither a TextView nor a
     * ViewGroup add nothing.
     */
    public static void collectNames(View view, List<String> names) {
        if (view instanceof TextView) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    private static List<String> names(List<View> views) {
        List<String> names = new ArrayList<>();
        for (View view : views) {
            collectNames(view, names);
        }
        return names;
    }

    private void assertBothCardsShown(List<View> views) {
        List<String> names = names(views);
        // The full names list is the failure message, so a failed check shows every text that was
        // found.
        assertTrue(names.toString(), names.contains("Lamp") && names.contains("Fan"));
    }

    private ControlCenterPlugin.DevAdapter phoneAdapter() {
        // Mirrors each insert, remove and full reset into `shown`; item changes are accepted with
        // no effect, since the tests check only which cards are present.
        return new ControlCenterPlugin.DevAdapter() {
            @Override
            public boolean notifyPluginItemInserted(int position, View view) {
                return shown.add(view);
            }

            @Override
            public boolean notifyPluginItemRemoved(int position, View view) {
                return shown.remove(view);
            }

            @Override
            public boolean notifyPluginItemChanged(int position, View view) {
                return true;
            }

            @Override
            public boolean notifyPluginDataSetChanged(List<View> views) {
                shown.clear();
                return shown.addAll(views);
            }
        };
    }

    /** The control centre's data service that the plug-in binds once its panel opens. */
    private Intent awaitBind() throws InterruptedException {
        // Up to 100 rounds of about 50 ms, roughly 5 s, for the plug-in to reach for the data
        // service; the first service intent the application records is returned.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent bound = shadowOf(app).getNextStartedService();
            if (bound != null) {
                return bound;
            }
            Thread.sleep(50);
        }
        // Failing here means the panel opened but the plug-in never reached for the service.
        throw new AssertionError("no service bound");
    }

    /** The user agreed to the privacy statement, and the control centre's bridge service answers the bind. */
    private void bridgeAnswersAfterConsent() {
        DeviceEnvironment.init(app);
        // commit writes synchronously, so the consent flag can be read before the plug-in is
        // created.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(DeviceEnvironment.OOBE_PRIVACY_SIGNED, true).commit();
        ComponentName bridge = new ComponentName(app, SystemUiBridgeService.class);
        // Any bind for the bridge component is answered with the binder of a real
        // SystemUiBridgeService, so the plug-in talks to the actual service in process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(bridge), bridge,
                Robolectric.setupService(SystemUiBridgeService.class).onBind(new Intent()));
    }

    /** The plug-in binds the bridge service as its panel opens and fetches the devices it holds (none). */
    private static void awaitBridgeAnswer() throws InterruptedException {
        // First waits up to 100 rounds of 50 ms for ControlCenterManager to hold the service
        // interface, then gives 20 rounds of 100 ms of looper time, with sleeps, for the first
        // device fetch to come back.
        for (int i = 0; i < 100 && ControlCenterManager.getInstance().getIotDeviceService() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * The system UI's context for its plug-ins: on the device its theme package (0x02) holds the edit
     * screens' back arrow, 0x02030026, which Robolectric's framework lacks; this one answers it with a
     * plain shape.
     */
    static Context systemUiContext() {
        Context app = RuntimeEnvironment.getApplication();
        Resources appRes = app.getResources();
        // Built over the application's assets, metrics and configuration, so every other resource
        // resolves as in the app and only the one drawable id is answered differently.
        Resources res = new Resources(app.getAssets(), appRes.getDisplayMetrics(), appRes.getConfiguration()) {
            @Override
            public Drawable getDrawable(int id, Theme theme) {
                return id == 0x02030026 ? new ColorDrawable(Color.DKGRAY) : super.getDrawable(id, theme);
            }
        };
        // The wrapper overrides only getResources; all other calls go to the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /** The system UI puts the edit view that the plug-in inflates first in its hidden layer, then shows both. */
    static View showEditView(ViewGroup layer, View edit) throws InterruptedException {
        // The view becomes visible while its parent is still gone, and only then does the parent
        // show; the loop below then gives the posted layout and animation work 1 s of looper time.
        layer.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        layer.addView(edit);
        edit.setVisibility(View.VISIBLE);
        layer.setVisibility(View.VISIBLE);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return edit;
    }

    static FrameLayout panelLayer() {
        FrameLayout layer = new FrameLayout(RuntimeEnvironment.getApplication());
        // Setting the layer as the content of a fully set-up activity attaches it to a window, so
        // views added to it get measured and laid out.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layer);
        return layer;
    }

    @Before
    public void signedInWithNoCardsYet() {
        // No panel of an earlier test stays subscribed to or bound with the data service.
        ControlCenterManager.getInstance().subscriberPluginList.clear();
        ControlCenterManager.getInstance().doUnbindService();
        com.huawei.hilink.framework.systemui.ControlCenterManager.getInstance().unbindService();
        DataProcessManager.getInstance().clearDataChangeListener();
        // Fresh empty data managers, so no card from an earlier test remains.
        DataProcessManager.getInstance().setDataManager(new ListDataManager(), new ListDataManager());
        // Registered under the account app's authority, so every test starts with a signed-in
        // account.
        Robolectric.setupContentProvider(SignedInAccount.class, "com.huawei.hwid.api.provider");
    }

    /** The car system UI: it keeps each list of cards it is given and each index it is told to insert at. */
    private static class CarHost implements CarQSPluginHost {
        /**
         * Each list is copied on arrival, so later changes to the plug-in's own list cannot alter
         * what was recorded.
         */
        final List<List<CarQSGrid>> grids = new ArrayList<>();

        final List<Integer> inserts = new ArrayList<>();

        @Override
        public boolean notifyQSGridsChange(List<CarQSGrid> holders) {
            return grids.add(new ArrayList<>(holders));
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
            // Records only the index; the car tests check where an added card goes.
            return inserts.add(index);
        }

        @Override
        public void closePanel(boolean animated) {
        }

        @Override
        public CarPanelState getPanelState() {
            // The panel always reads as open to the plug-in.
            return CarPanelState.OPENED;
        }
    }

    @Test
    public void carPluginShowsLoadingCardThenTheTwoDeviceCards() throws InterruptedException {
        CarHost host = new CarHost();
        List<List<CarQSGrid>> grids = host.grids;
        CarPlugin plugin = new CarPlugin();
        plugin.onCreate(app, app);
        plugin.onConnected(host);
        // Runs the work posted on connect before the first grid list is read.
        ShadowLooper.idleMainLooper();

        List<CarQSGrid> last = grids.get(grids.size() - 1);
        // Right after connecting, the newest list holds just one empty card, and its dataLoaded
        // flag is still false: it is the loading state, not an empty result.
        assertEquals(1, last.size());
        assertTrue(last.get(0) instanceof EmptyCardGrid);
        assertFalse(((EmptyCardGrid) last.get(0)).dataLoaded);

        twoDeviceCardsArrive();
        last = grids.get(grids.size() - 1);
        assertEquals(2, last.size());
        List<View> views = new ArrayList<>();
        for (CarQSGrid grid : last) {
            // createView renders each grid so its texts can be searched.
            views.add(((DriverModeGrid) grid).createView());
        }
        assertBothCardsShown(views);
    }

    /** A device added while the car panel shows two cards goes at its end and stays there as others leave. */
    @Test
    public void carPluginAppendsAnAddedDeviceCard() throws InterruptedException {
        CarHost host = new CarHost();
        List<List<CarQSGrid>> grids = host.grids;
        List<Integer> inserts = host.inserts;
        CarPlugin plugin = new CarPlugin();
        plugin.onCreate(app, app);
        plugin.onConnected(host);
        twoDeviceCardsArrive();

        // A third device arrives while two cards show; it is inserted at index 2, after both of
        // them.
        DataProcessManager.getInstance().refreshData(0, "deviceAdded", JsonUtil.toJsonString(card("tv-1", "TV")));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(2), inserts);

        // lamp-1 is deleted; the newest full grid list must then hold Fan and TV and no longer
        // Lamp.
        DataProcessManager.getInstance().refreshData(0, "deviceDeleted", "lamp-1");
        ShadowLooper.idleMainLooper();
        List<View> views = new ArrayList<>();
        for (CarQSGrid grid : grids.get(grids.size() - 1)) {
            views.add(((DriverModeGrid) grid).createView());
        }
        List<String> names = names(views);
        assertTrue(names.toString(), names.contains("Fan") && names.contains("TV") && !names.contains("Lamp"));
    }

    /** Only the earbuds' combined battery level changes: their car card then speaks the new level. */
    @Test
    public void carPluginEarbudsCardTakesANewCombinedBatteryLevel() throws InterruptedException {
        CarHost host = new CarHost();
        CarPlugin plugin = new CarPlugin();
        plugin.onCreate(app, app);
        plugin.onConnected(host);
        cardsArrive(card("lamp-1", "Lamp"), earbuds(60));
        DriverModeGrid earbuds = null;
        for (CarQSGrid grid : host.grids.get(host.grids.size() - 1)) {
            // The earbuds grid is found by its key, and its view is created now, so the later
            // change updates a view that already exists.
            if ("buds-1".equals(grid.getQSKey())) {
                earbuds = (DriverModeGrid) grid;
                earbuds.createView();
            }
        }

        // The same earbuds card with the combined level at 70 instead of 60; the other three
        // levels stay at 80, 75 and 40.
        DataProcessManager.getInstance().refreshData(0, "deviceDataChanged", JsonUtil.toJsonString(earbuds(70)));
        ShadowLooper.idleMainLooper();

        // The spoken text is the content description of the card's clickable view.
        String spoken = String.valueOf(earbuds.getCarDeviceView().getCardClickView().getContentDescription());
        assertTrue(spoken, spoken.contains("Merged battery level 70"));
    }

    @Test
    public void phonePluginBindsTheDataServiceAndShowsTheTwoDeviceCards() throws InterruptedException {
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin =
                new com.huawei.hilink.framework.plugin.systemui.DevPlugin();
        plugin.onCreate(app, app);
        // The adapter is handed over while the panel is closed; the move to OPENING comes next.
        plugin.onCreateAdapter(phoneAdapter(), ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(ControlCenterPlugin.PanelState.OPENING);

        // This plug-in binds the bridge service in the controlcenter package, while the older
        // phone plug-in and the watch plug-in bind the one in the systemui package.
        assertEquals("com.huawei.hilink.framework.controlcenter.SystemUiBridgeService",
                awaitBind().getComponent().getClassName());

        twoDeviceCardsArrive();
        assertBothCardsShown(shown);
    }

    @Test
    public void oldPhonePluginBindsTheDataServiceAndShowsTheTwoDeviceCards() throws InterruptedException {
        com.huawei.hilink.framework.systemui.DevPlugin plugin = new com.huawei.hilink.framework.systemui.DevPlugin();
        plugin.onCreate(app, app);
        plugin.onCreateAdapter(phoneAdapter(), ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(ControlCenterPlugin.PanelState.OPENING);

        assertEquals("com.huawei.hilink.framework.systemui.SystemUiBridgeService",
                awaitBind().getComponent().getClassName());
        // isPanelOpen is static, so it reports the open state for the whole process.
        assertTrue(com.huawei.hilink.framework.systemui.DevPlugin.isPanelOpen());

        twoDeviceCardsArrive();
        assertBothCardsShown(shown);
    }

    private com.huawei.watch.home.plugins.ControlCenterPlugin.DevAdapter watchAdapter() {
        return new com.huawei.watch.home.plugins.ControlCenterPlugin.DevAdapter() {
            @Override
            public void pluginLauncherState(int type) {
            }

            @Override
            public boolean notifyPluginDataSetChanged(List<View> itemList) {
                shown.clear();
                return shown.addAll(itemList);
            }

            @Override
            public boolean notifyPluginItemInserted(int index, View view) {
                return shown.add(view);
            }

            @Override
            public boolean notifyPluginItemChanged(int index, View view) {
                return true;
            }

            @Override
            public boolean notifyPluginItemRemoved(int index, View view) {
                return shown.remove(view);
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
    }

    @Test
    public void watchPluginBindsTheDataServiceAndShowsTheTwoDeviceCards() throws InterruptedException {
        WatchPlugin plugin = new WatchPlugin();
        plugin.onCreate(app, app);
        plugin.onCreateAdapter(watchAdapter(), com.huawei.watch.home.plugins.ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(com.huawei.watch.home.plugins.ControlCenterPlugin.PanelState.OPENING);

        assertEquals("com.huawei.hilink.framework.systemui.SystemUiBridgeService",
                awaitBind().getComponent().getClassName());
        assertTrue(WatchPlugin.isPanelOpen());

        twoDeviceCardsArrive();
        assertBothCardsShown(shown);
    }

    /** The watch destroys the plug-in while its panel is open: cards that arrive later no longer reach it. */
    @Test
    public void watchPluginDestroyedWithPanelOpenTakesNoMoreCards() throws InterruptedException {
        WatchPlugin plugin = new WatchPlugin();
        plugin.onCreate(app, app);
        plugin.onCreateAdapter(watchAdapter(), com.huawei.watch.home.plugins.ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(com.huawei.watch.home.plugins.ControlCenterPlugin.PanelState.OPENING);
        // Destroyed straight after opening and before any card arrives.
        plugin.onDestroy();

        twoDeviceCardsArrive();
        // Comparing against an empty list prints every name that still got through.
        assertEquals(new ArrayList<String>(), names(shown));
    }

    /** The system UI opens the phone plug-in's panel after the user agreed to the privacy statement. */
    private com.huawei.hilink.framework.plugin.systemui.DevPlugin openPhonePanelAfterConsent()
            throws InterruptedException {
        bridgeAnswersAfterConsent();
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin =
                new com.huawei.hilink.framework.plugin.systemui.DevPlugin();
        // The system UI context supplies the drawable the edit screens load.
        plugin.onCreate(systemUiContext(), systemUiContext());
        plugin.onCreateAdapter(phoneAdapter(), ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(ControlCenterPlugin.PanelState.OPENING);
        awaitBridgeAnswer();
        return plugin;
    }

    @Test
    public void phonePluginEditModeShowsTheTwoDeviceCards() throws InterruptedException {
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin = openPhonePanelAfterConsent();
        twoDeviceCardsArrive();

        FrameLayout layer = panelLayer();
        // The device edit view is inflated into the layer and then revealed in the system UI's
        // order.
        View edit = showEditView(layer, plugin.inflateView(layer, ViewTypeConstant.TYPE_IOT_DEVICE_EDIT));

        assertBothCardsShown(Arrays.asList(edit));
    }

    /** A surround speaker that reports no battery levels still shows in the device edit screen. */
    @Test
    public void phonePluginEditModeShowsASurroundSpeakerWithoutBatteryLevels() throws InterruptedException {
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin = openPhonePanelAfterConsent();
        HiPlayDeviceCardEntity speaker = card("speaker-1", "Speaker");
        // Switch type 8, with no battery levels set at all.
        speaker.setDeviceSwitchType(8);
        cardsArrive(card("lamp-1", "Lamp"), speaker);

        FrameLayout layer = panelLayer();
        View edit = showEditView(layer, plugin.inflateView(layer, ViewTypeConstant.TYPE_IOT_DEVICE_EDIT));

        List<String> names = names(Arrays.asList(edit));
        assertTrue(names.toString(), names.contains("Lamp") && names.contains("Speaker"));
    }

    /** Earbuds that report their battery levels but no charge states still show in the device edit screen. */
    @Test
    public void phonePluginEditModeShowsEarbudsWithoutChargeStates() throws InterruptedException {
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin = openPhonePanelAfterConsent();
        HiPlayDeviceCardEntity buds = earbuds(60);
        // The battery levels stay, but the charge states are null.
        buds.setBatteryChargeStates(null);
        cardsArrive(card("lamp-1", "Lamp"), buds);

        FrameLayout layer = panelLayer();
        View edit = showEditView(layer, plugin.inflateView(layer, ViewTypeConstant.TYPE_IOT_DEVICE_EDIT));

        List<String> names = names(Arrays.asList(edit));
        assertTrue(names.toString(), names.contains("Lamp") && names.contains("Buds"));
    }

    /**
     * The scene edit screen opens on its lists. Its scenes stay only for a signed-in HUAWEI ID, which fetches
     * them from the cloud.
     */
    @Test
    public void phonePluginSceneEditModeOpens() throws InterruptedException {
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin = openPhonePanelAfterConsent();

        FrameLayout layer = panelLayer();
        View edit = showEditView(layer, plugin.inflateView(layer, ViewTypeConstant.TYPE_SMART_SCENE_EDIT));

        // Only the screen's title text is checked, not any scenes, since none are fetched without
        // a signed-in cloud account.
        assertTrue(names(Arrays.asList(edit)).contains("Edit my scenes"));
    }

    /**
     * The system UI animates the card edit screen frame by frame; a frame may carry the cards' scale without their
     * corner alpha, and its other values still reach the candidate list below.
     */
    @Test
    public void phonePluginCardEditTakesAFrameWithoutCornerAlpha() throws InterruptedException {
        com.huawei.hilink.framework.plugin.systemui.DevPlugin plugin = openPhonePanelAfterConsent();
        FrameLayout layer = panelLayer();
        showEditView(layer, plugin.inflateView(layer, ViewTypeConstant.TYPE_IOT_CARD_EDIT));

        Map<String, Object> frame = new HashMap<>();
        // The frame carries the scale and the content alpha, but no corner alpha key.
        frame.put(NextCandidateDataHelper.KEY_EDIT_ITEM_SCALE, 0.9f);
        frame.put(NextCandidateDataHelper.KEY_ADD_VIEW_CONTENT_ALPHA, 0.5f);
        plugin.sendAnimationParams(frame);

        // The candidate pager's alpha must be exactly 0.5 (delta 0), which shows the frame was
        // applied even without the corner alpha.
        assertEquals(0.5f,
                NextCandidateDataHelper.getInstance().getNextCandidateEditView().getViewPager2().getAlpha(), 0f);
    }

    /** A signed-in user taps the edit button under the two cards on the panel: editing opens. */
    @Test
    public void editButtonOpensEditingForSignedInUserWithCards() throws InterruptedException {
        openPhonePanelAfterConsent();
        twoDeviceCardsArrive();
        EditView editView = new EditView(systemUiContext());
        List<String> clicks = new ArrayList<>();
        editView.setEditClickListener(() -> clicks.add("edit"));

        // mEditView is the button inside EditView; one click must call the listener exactly once.
        editView.mEditView.performClick();

        assertEquals(Arrays.asList("edit"), clicks);
    }

    /** The edit button stays hidden while the card list above it is not scrolled to its end, and the panel settles. */
    @Test
    public void editButtonStaysHiddenAndPanelSettlesWhileCardListIsNotAtItsEnd() {
        FrameLayout layer = panelLayer();
        NestedScrollView cardList = new NestedScrollView(app);
        View cards = new View(app);
        // A 5000-pixel child inside a 400-pixel-high scroll view leaves the list far from its end.
        cards.setMinimumHeight(5000);
        cardList.addView(cards);
        layer.addView(cardList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        EditView editView = new EditView(systemUiContext());
        layer.addView(editView);

        editView.setScrollView(cardList);
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Runs at most 200 main-looper tasks one at a time; a view that kept reposting work would
        // hit the cap and leave the looper busy, failing the idle assert.
        for (int i = 0; i < 200 && !mainLooper.isIdle(); i++) {
            mainLooper.runOneTask();
        }

        // With the list not at its end, the button stays gone.
        assertEquals(View.GONE, editView.mEditView.getVisibility());
        assertTrue(mainLooper.isIdle());
    }

    @Test
    public void oldPhonePluginEditModeShowsTheTwoDeviceCards() throws InterruptedException {
        com.huawei.hilink.framework.systemui.DevPlugin plugin = new com.huawei.hilink.framework.systemui.DevPlugin();
        // The older plug-in gets the same system UI context, but no consent set-up or bridge
        // routing first.
        plugin.onCreate(systemUiContext(), systemUiContext());
        plugin.onCreateAdapter(phoneAdapter(), ControlCenterPlugin.PanelState.CLOSED);
        plugin.notifyPanelState(ControlCenterPlugin.PanelState.OPENING);
        twoDeviceCardsArrive();

        FrameLayout layer = panelLayer();
        // The older plug-in is asked for view type 5, and the edit view it returns must list both
        // cards.
        View edit = showEditView(layer, plugin.inflateView(layer, 5));

        assertBothCardsShown(Arrays.asList(edit));
    }
}
