/*
 * Builds each control activity against a test BaseControlAdapter that returns one lamp with
 * switch.on at 0 and records every property change as text. installTemplate initializes
 * DeviceEnvironment and DeviceTemplateMgr, installs the adapter, and stores the old template for
 * A1B2 in en-US. The DSL tests then add a detail template with installDslTemplate. Old-template
 * controls record their command before the click returns, while the DSL cards send from a worker
 * thread, so those tests poll with awaitSent. removeAdapter clears the static adapters, the detail
 * config table and the controlling flag so that tests stay independent.
 */
package com.huawei.hilink.framework.templateui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.database.DetailConfigDataManager;
import com.huawei.hilink.framework.templateui.database.DetailConfigTableEntity;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseMediaControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceEventListener;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DeviceEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The control screens opened for a device (ControlDispatch starts them): each reads the device from the
 * control adapter the program installs in DeviceTemplateMgr, builds its controls from the
 * product's stored template (the old one, or the new DSL detail template), and sends a tapped
 * control's command back to that adapter. The camera screen asks the media adapter for the stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlActivitiesTest {
    /**
     * An old-template REVERSAL item on switch.on. The reversal list pairs values 0 and 1 with
     * icons, and a tap sends the value other than the device's current one.
     */
    private static final String SWITCH_TEMPLATE = "{\"uiType\":\"REVERSAL\",\"name\":\"switch\",\"span\":1,"
            + "\"displayItemOne\":{\"subType\":\"text\",\"textDisplay\":{\"upLeft\":\"Light\"}},"
            + "\"command\":[{\"sid\":\"switch\",\"characteristic\":\"on\",\"commandAction\":\"ACTION_REVERSAL\","
            + "\"reversal\":[{\"value\":0,\"icon\":\"off.png\"},{\"value\":1,\"icon\":\"on.png\"}]}]}";

    /** A card of the new template that flips switch.on; its uiType is filled in. */
    private static final String DSL_SWITCH = "{\"cardId\":\"c1\",\"uiType\":\"%s\",\"label\":\"Light\","
            + "\"command\":{\"sid\":\"switch\",\"cid\":\"on\",\"reversal\":[{\"value\":1},{\"value\":0}]}}";

    /**
     * A copy-on-write list, because DSL cards call modifyDeviceProperty from a worker thread while
     * the test thread reads the list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * Listeners in the order activities registered them; the button test fires its event through
     * the first one.
     */
    private final List<DeviceEventListener> listeners = new ArrayList<>();

    /** The device-control side, as ControlDispatch hands it in: one switched-off lamp. */
    private final BaseControlAdapter adapter = new BaseControlAdapter() {
        @Override
        public HiLinkDeviceEntity getDevice(ApiConstants.Source source, String deviceId) {
            // A fresh device is built on each call. Product A1B2 matches the stored templates, and
            // the switch service's data has on = 0, so a reversal tap must send on = 1.
            DeviceInfoEntity info = new DeviceInfoEntity();
            info.setProductId("A1B2");
            ServiceEntity service = new ServiceEntity();
            service.setServiceId("switch");
            service.setData("{\"on\":0}");
            HiLinkDeviceEntity device = new HiLinkDeviceEntity();
            device.setDeviceId(deviceId);
            device.setDeviceName("Desk lamp");
            device.setDeviceInfo(info);
            device.setServices(new ArrayList<>(Collections.singletonList(service)));
            return device;
        }

        @Override
        public void modifyDeviceProperty(String deviceId, String propertyName, Map<String, ?> properties,
                BaseCallback<ControlResponse> callback) {
            // Records "deviceId propertyName properties" and never calls the callback, so no
            // control response ever arrives.
            sent.add(deviceId + " " + propertyName + " " + properties);
        }

        @Override
        public void registerDeviceEventListener(DeviceEventListener listener) {
            listeners.add(listener);
        }
    };

    @Before
    public void installTemplate() {
        // What MyApplication.onCreate does first; the network check reads its context.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
        // Language en-US matches the stored template rows; the cloud URL is left empty.
        DeviceTemplateMgr.init(RuntimeEnvironment.getApplication(), new TemplateAdapter() {
            @Override
            public String getAppLanguage() {
                return "en-US";
            }

            @Override
            public String getCloudServerUrl() {
                return "";
            }
        });
        // Installed statically; every activity reads the device from this adapter and sends its
        // commands to it.
        DeviceTemplateMgr.setDeviceControlAdapter(adapter);
        DeviceUiEntity ui = new DeviceUiEntity();
        ui.setProdId("A1B2");
        ui.setLanguage("en-US");
        // The stored UI info is a JSON array of JSON strings, so the item text is serialized once
        // more before being wrapped in brackets.
        ui.setTemplateUiInfo("[" + JSON.toJSONString(SWITCH_TEMPLATE) + "]");
        DeviceUiManager.getInstance().put(ui);
    }

    @After
    public void removeAdapter() {
        // The adapters are static in DeviceTemplateMgr, so they are cleared to keep later tests
        // from reaching this instance.
        DeviceTemplateMgr.setDeviceControlAdapter(null);
        DeviceTemplateMgr.setMediaControlAdapter(null);
        DetailConfigDataManager.getInstance().deleteAll();
        // The tests' adapter never answers, so the new template's "command in flight" flag stays up.
        ControlStatus.getInstance().setIsControlling(false);
    }

    /**
     * Every screen gets device dev-9 and product A1B2, matching the adapter and the stored
     * templates.
     */
    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("deviceId", "dev-9").putExtra("prodId", "A1B2");
    }

    @Test
    public void liteControlPageSwitchSendsOppositeValue() {
        LiteControlActivity activity =
                Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup().get();

        assertFalse(activity.isFinishing());
        // One template item yields one child in the content layout.
        assertEquals(1, activity.contentLayout.getChildCount());
        activity.findViewById(R.id.template_reversal_container).performClick();
        // The reversal turns the device's on = 0 into 1 and records it as the properties of
        // service switch before the click returns.
        assertEquals(List.of("dev-9 switch {on=1}"), sent);
    }

    @Test
    public void controlPageClosesWithoutTemplate() {
        // With the stored template deleted there is nothing to build, and the page must finish
        // during setup.
        DeviceUiManager.getInstance().delete();
        LiteControlActivity activity =
                Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonBacklightSwitchSendsWhenButtonWakes() {
        ButtonControlActivity activity = Robolectric.buildActivity(ButtonControlActivity.class,
                intent(ButtonControlActivity.class)).setup().get();

        activity.findViewById(R.id.button_light_switch).performClick();
        // The backlight switch first opens the dialog and sends nothing; the command waits for the
        // button to report it was pressed awake.
        assertTrue(activity.mDialog.isShowing());
        assertTrue(sent.isEmpty());
        // The button reports that the user pressed it awake; the dialog confirms, then the command goes.
        listeners.get(0).onEvent("deviceDataChanged", "{\"body\":{\"devId\":\"dev-9\","
                + "\"services\":[{\"sid\":\"wakeup\",\"data\":{\"action\":1}}]}}");
        // Advances the main looper by three seconds of virtual time, after which backlight on = 1
        // must have been sent and the dialog closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of("dev-9 backlight {on=1}"), sent);
        assertFalse(activity.mDialog.isShowing());
    }

    /** Stores the product's new (DSL) detail template: one group per card, each card a reversal of the given type. */
    private static void installDslTemplate(String... uiTypes) {
        // Each uiType gets its own group (g0, g1, ...) holding one card formatted from DSL_SWITCH.
        // The group list is stored as JSON text, with the groups and cards as strings inside it.
        List<String> groups = new ArrayList<>();
        for (String uiType : uiTypes) {
            JSONObject group = new JSONObject();
            group.put("groupId", "g" + groups.size());
            group.put("type", "1");
            group.put("span", 1);
            group.put("card", Collections.singletonList(String.format(DSL_SWITCH, uiType)));
            groups.add(group.toJSONString());
        }
        // The detail config row is keyed by product and language like the old template, so it
        // matches A1B2 and en-US.
        DetailConfigTableEntity config = new DetailConfigTableEntity();
        config.setProdId("A1B2");
        config.setLanguage("en-US");
        config.setGroup(JSON.toJSONString(groups));
        DetailConfigDataManager.getInstance().put(config);
    }

    /** The new template's cards send from a worker thread. */
    private List<String> awaitSent() throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, and stops as soon as anything is
        // recorded. An empty list after that makes the caller's assertion fail.
        for (int i = 0; i < 50 && sent.isEmpty(); i++) {
            Thread.sleep(100);
        }
        return sent;
    }

    @Test
    public void lcdControlScreenShowsTitleAndControlsAndClosesOnOutsideTap() {
        LcdControlActivity activity =
                Robolectric.buildActivity(LcdControlActivity.class, intent(LcdControlActivity.class)).setup().get();

        // The LCD screen builds one view model and one child from the old template and shows the
        // adapter's device name in its title.
        assertEquals(1, activity.viewModels.size());
        assertEquals(1, activity.contentLayout.getChildCount());
        assertEquals("Desk lamp", ((TextView) activity.titleView.findViewById(R.id.device_name)).getText().toString());
        // A tap on the animated view outside the controls must finish the screen.
        activity.animatedView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullControlPageCardTapSendsCommand() throws InterruptedException {
        // One REVERSAL card in the stored DSL template must give the full page one child, and
        // tapping its display must send on = 1.
        installDslTemplate("REVERSAL");
        ControlActivity activity =
                Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(1, activity.contentLayout.getChildCount());
        activity.contentLayout.findViewById(R.id.template_reversal_display).performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), awaitSent());
    }

    @Test
    public void miniControlCardTitleSwitchSendsCommand() throws InterruptedException {
        // The first card is SWITCH and the second REVERSAL. The title view must be visible and
        // show the device name, and its switch icon must send the command.
        installDslTemplate("SWITCH", "REVERSAL");
        MiniControlActivity activity =
                Robolectric.buildActivity(MiniControlActivity.class, intent(MiniControlActivity.class)).setup().get();

        assertEquals("Desk lamp", ((TextView) activity.findViewById(R.id.dsl_device_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.mTitleView.getVisibility());
        activity.mTitleView.findViewById(R.id.switch_icon).performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), awaitSent());
    }

    @Test
    public void cameraPageOffersRetryWhenStreamIsUnavailable() {
        List<String> starts = new ArrayList<>();
        // Every start fails with code 9001, and the status is 0 before any start and 9001 after.
        // The screen therefore sees the failure both in the callback and when it reads the status.
        DeviceTemplateMgr.setMediaControlAdapter(new BaseMediaControlAdapter() {
            @Override
            public void startMediaPlayer(String cameraId, BaseCallback<Object> callback) {
                starts.add(cameraId);
                callback.onResult(9001, "no stream", null); // the player finds no stream
            }

            @Override
            public int getDeviceMediaStatus(String cameraId) {
                return starts.isEmpty() ? 0 : 9001;
            }
        });
        CameraControlActivity activity = Robolectric.buildActivity(CameraControlActivity.class,
                intent(CameraControlActivity.class)).setup().get();
        // Runs posted main-thread work so the failed start is reflected in the views before the
        // assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("dev-9"), starts);
        // The information text is the media_status string, a space, then the code.
        assertEquals(activity.getString(R.string.media_status) + " 9001",
                activity.getInformation().getText().toString());
        assertEquals(View.VISIBLE, activity.getCoverView().getVisibility());
        // The retry button must call startMediaPlayer again for the same camera id.
        activity.getActivateBtn().performClick();
        assertEquals(List.of("dev-9", "dev-9"), starts);
    }
}
