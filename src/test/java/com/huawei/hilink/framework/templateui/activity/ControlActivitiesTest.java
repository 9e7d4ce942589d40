package com.huawei.hilink.framework.templateui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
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
import java.util.concurrent.TimeUnit;

/**
 * The control screens opened for a device (ControlDispatch starts them): each reads the device from the
 * control adapter the program installs in DeviceTemplateMgr, builds its controls from the
 * product's stored template, and sends a tapped control's command back to that adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlActivitiesTest {
    private static final String SWITCH_TEMPLATE = "{\"uiType\":\"REVERSAL\",\"name\":\"switch\",\"span\":1,"
            + "\"displayItemOne\":{\"subType\":\"text\",\"textDisplay\":{\"upLeft\":\"Light\"}},"
            + "\"command\":[{\"sid\":\"switch\",\"characteristic\":\"on\",\"commandAction\":\"ACTION_REVERSAL\","
            + "\"reversal\":[{\"value\":0,\"icon\":\"off.png\"},{\"value\":1,\"icon\":\"on.png\"}]}]}";

    private final List<String> sent = new ArrayList<>();

    private final List<DeviceEventListener> listeners = new ArrayList<>();

    /** The device-control side, as ControlDispatch hands it in: one switched-off lamp. */
    private final BaseControlAdapter adapter = new BaseControlAdapter() {
        @Override
        public HiLinkDeviceEntity getDevice(ApiConstants.Source source, String deviceId) {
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
        DeviceTemplateMgr.setDeviceControlAdapter(adapter);
        DeviceUiEntity ui = new DeviceUiEntity();
        ui.setProdId("A1B2");
        ui.setLanguage("en-US");
        ui.setTemplateUiInfo("[" + com.alibaba.fastjson.JSON.toJSONString(SWITCH_TEMPLATE) + "]");
        DeviceUiManager.getInstance().put(ui);
    }

    @After
    public void removeAdapter() {
        DeviceTemplateMgr.setDeviceControlAdapter(null);
    }

    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("deviceId", "dev-9").putExtra("prodId", "A1B2");
    }

    @Test
    public void liteControlPageSwitchSendsOppositeValue() {
        LiteControlActivity activity =
                Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(1, activity.contentLayout.getChildCount());
        activity.findViewById(R.id.template_reversal_container).performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), sent);
    }

    @Test
    public void controlPageClosesWithoutTemplate() {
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
        assertTrue(activity.mDialog.isShowing());
        assertTrue(sent.isEmpty());
        // The button reports that the user pressed it awake; the dialog confirms, then the command goes.
        listeners.get(0).onEvent("deviceDataChanged", "{\"body\":{\"devId\":\"dev-9\","
                + "\"services\":[{\"sid\":\"wakeup\",\"data\":{\"action\":1}}]}}");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of("dev-9 backlight {on=1}"), sent);
        assertFalse(activity.mDialog.isShowing());
    }
}
