/*
 * Each test builds one activity through Robolectric from an intent carrying extras such as prodId
 * and deviceId. It then checks the views the activity shows, the state of its view models, or the
 * intent it starts next through the shadow activity. The two control-page tests first store a
 * template row under product "A1B2" and the current language. They then open FaTemplateActivity
 * with that same prodId. The last test drives the QuickLinkPresenter singleton directly, without
 * an activity.
 */
package com.huawei.hilink.framework.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.database.DeviceTemplateManager;
import com.huawei.hilink.framework.fa.database.DeviceTemplateTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;
import unnamed.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a found or touched device opens: its control page built from the product's stored
 * template, the guide that hands the device to the smart home app, and the offline dialog that
 * offers to set the device up on Wi-Fi again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateActivitiesTest {
    @Before
    public void startEnvironment() {
        // DeviceEnvironment is initialized with the Robolectric application before each test,
        // ahead of any activity being built.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
    }

    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    @Test
    public void controlPageShowsItemsOfStoredTemplate() {
        DeviceTemplateTable template = new DeviceTemplateTable();
        template.setProdId("A1B2");
        template.setLanguage(LocaleUtil.getCurrentLanguage());
        // The UI info is a JSON array whose only element is itself a JSON string holding one card,
        // so one card is expected. That one card should give one child in the content layout and
        // one entry in viewModels.
        template.setTemplateUiInfo("[\"{\\\"uiType\\\":\\\"DISPLAY\\\",\\\"name\\\":\\\"temperature\\\",\\\"span\\\":1}\"]");
        // The row is deleted and inserted again under the same product id and language, so
        // whatever row another test stored for "A1B2" is replaced.
        new DeviceTemplateManager().deleteAndInsert(template, "A1B2", template.getLanguage());
        Intent intent = intent(FaTemplateActivity.class).putExtra("prodId", "A1B2").putExtra("deviceId", "dev-9");
        FaTemplateActivity activity = Robolectric.buildActivity(FaTemplateActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(R.id.fa_template_content_ll);
        assertEquals(1, content.getChildCount());
        assertEquals(1, activity.viewModels.size());
    }

    @Test
    public void controlPageDisablesItemWhoseDisableConditionHolds() {
        // The device reports none of the values, so each counts as 0 and the trailing "or" holds.
        String card = "{\"uiType\":\"DISPLAY\",\"name\":\"temperature\",\"span\":1,"
                + "\"uiList\":[{\"subType\":\"text\",\"textDisplay\":{\"upLeft\":{\"value\":\"21\"}}}],"
                + "\"disableCondition\":\"${switch/on} == 1 && (${mode/mode} == 1) || ${lock/on} == 0\"}";
        DeviceTemplateTable template = new DeviceTemplateTable();
        template.setProdId("A1B2");
        template.setLanguage(LocaleUtil.getCurrentLanguage());
        // Serializing a list of one string gives the same array-of-string shape as the
        // hand-escaped text in the first test, with the card's quoting left to fastjson.
        template.setTemplateUiInfo(JSON.toJSONString(List.of(card)));
        new DeviceTemplateManager().deleteAndInsert(template, "A1B2", template.getLanguage());
        Intent intent = intent(FaTemplateActivity.class).putExtra("prodId", "A1B2").putExtra("deviceId", "dev-9");
        FaTemplateActivity activity = Robolectric.buildActivity(FaTemplateActivity.class, intent).setup().get();

        // With every value read as 0, the condition is 0 == 1 && (0 == 1) || 0 == 0. That is false
        // || true, which is true, so the card's model is disabled.
        assertTrue(activity.viewModels.get(0).mBaseModel.getIsDisable());
    }

    @Test
    public void guideOpensSmartHomeGuideForDevice() {
        Intent intent = intent(DeviceGuideDialogActivity.class)
                .putExtra("prodId", "A1B2").putExtra("deviceId", "dev-9").putExtra("businessType", 2);
        // setup runs the activity through create and resume. The guide intent is expected to be
        // started, and the activity to be finishing, by the time setup returns.
        DeviceGuideDialogActivity activity =
                Robolectric.buildActivity(DeviceGuideDialogActivity.class, intent).setup().get();

        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.smarthome", guide.getPackage());
        Uri uri = guide.getData();
        assertEquals("deviceGuide", uri.getQueryParameter("action"));
        assertEquals("A1B2", uri.getQueryParameter("productId"));
        assertEquals("dev-9", uri.getQueryParameter("deviceId"));
        // The default of 0 differs from the 2 passed in, so the assertion fails if businessType
        // was not copied onto the guide intent.
        assertEquals(2, guide.getIntExtra("businessType", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineDialogOffersWifiReconfiguration() {
        Intent intent = intent(DeviceOfflineDialogActivity.class).putExtra("deviceId", "dev-9")
                .putExtra("prodId", "A1B2").putExtra("bleMac", "AA:BB:CC:DD:EE:FF")
                .putExtra("isConfigTypeWifi", true).putExtra("bleEvent", 1);
        DeviceOfflineDialogActivity activity =
                Robolectric.buildActivity(DeviceOfflineDialogActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.hilinksvc_device_is_offline),
                ((TextView) activity.findDialogView(R.id.device_dialog_name_tv)).getText().toString());
        View reconnect = activity.findDialogView(R.id.device_discovery_config_btn2);
        assertEquals(View.VISIBLE, reconnect.getVisibility());
        // Clicking the visible reconnect button is expected to start WifiSettingDialogActivity. It
        // should carry over the bleMac and deviceId from the intent this dialog was opened with.
        reconnect.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:FF", next.getStringExtra("bleMac"));
        assertEquals("dev-9", next.getStringExtra("deviceId"));
    }

    @Test
    public void quickLinkDisconnectDropsTheScreensStateListener() {
        QuickLinkPresenter presenter = QuickLinkPresenter.getInstance();
        List<Integer> states = new ArrayList<>();
        // states::add records, in order, every state the presenter hands to this listener.
        presenter.addConnectStateListener(states::add);

        presenter.disconnectQuickLink();
        presenter.setQuickState(QuickLinkPresenter.CONNECT_CONNECTTING);

        // The list holds only CONNECT_IDLE, so the listener received that state once. The
        // CONNECT_CONNECTTING set after disconnectQuickLink never reached it.
        assertEquals(List.of(QuickLinkPresenter.CONNECT_IDLE), states);
    }
}
