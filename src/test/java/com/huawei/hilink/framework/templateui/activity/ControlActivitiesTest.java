/*
 * Robolectric tests that open each device-control screen against a fake control adapter, act on
 * its views and check which commands reach the adapter. The adapter builds the device from the
 * `services` map and records every command in `sent` as "deviceId property {map}", for example
 * "dev-9 switch {on=1}". Each test stores a product template first, either the old card list in
 * DeviceUiManager or the new grouped template in DetailConfigDataManager, and then builds a screen
 * from an intent that carries the device and product ids. `sent`, `services`, `listeners` and
 * `answers` are fields of the test instance. The adapters in DeviceTemplateMgr, the new-template
 * store and the ControlStatus flag are static, so @After resets them before the next test.
 */
package com.huawei.hilink.framework.templateui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.database.DetailConfigDataManager;
import com.huawei.hilink.framework.templateui.database.DetailConfigTableEntity;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.viewmodel.VolumeControlViewModel;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseMediaControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceControlItemView;
import com.huawei.hilink.framework.templateui.openapi.DeviceEventListener;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import unnamed.DeviceEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The control screens opened for a device (ControlDispatch starts them): each reads the device from the
 * control adapter the program installs in DeviceTemplateMgr, builds its controls from the
 * product's stored template (the old one, or the new DSL detail template), and sends a tapped
 * control's command back to that adapter. A card's dialog (mode list, delay, countdown) sends the
 * chosen value the same way. The camera screen asks the media adapter for the stream, the record
 * card's expanded pages ask the control adapter for the device's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlActivitiesTest {
    /**
     * The old template's single reversal card, flipping switch.on between 0 and 1. The lamp starts
     * with on=0, so a tap should send on=1. lcdCards rewrites this string by exact substring, so
     * its `{"upLeft":"Light"}` text has to stay as it is.
     */
    private static final String SWITCH_TEMPLATE = "{\"uiType\":\"REVERSAL\",\"name\":\"switch\",\"span\":1,"
            + "\"displayItemOne\":{\"subType\":\"text\",\"textDisplay\":{\"upLeft\":\"Light\"}},"
            + "\"command\":[{\"sid\":\"switch\",\"characteristic\":\"on\",\"commandAction\":\"ACTION_REVERSAL\","
            + "\"reversal\":[{\"value\":0,\"icon\":\"off.png\"},{\"value\":1,\"icon\":\"on.png\"}]}]}";

    /** A card of the new template that flips switch.on; its uiType is filled in. */
    private static final String DSL_SWITCH = "{\"cardId\":\"c1\",\"uiType\":\"%s\",\"label\":\"Light\","
            + "\"command\":{\"sid\":\"switch\",\"cid\":\"on\",\"reversal\":[{\"value\":1},{\"value\":0}]}}";

    /** The lamp's door history as the cloud answers it: two records of the door service. */
    private static final String DOOR_RECORDS = "{\"list\":["
            + "{\"devId\":\"dev-9\",\"sid\":\"door\",\"timestamp\":\"20240101T080000Z\",\"data\":\"{\\\"state\\\":\\\"open\\\"}\"},"
            + "{\"devId\":\"dev-9\",\"sid\":\"door\",\"timestamp\":\"20240101T090000Z\",\"data\":\"{\\\"state\\\":\\\"closed\\\"}\"}]}";

    /**
     * A CopyOnWriteArrayList because new-template cards call the adapter from a worker thread
     * while the test thread polls this list in awaitSent and shownRecords.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * Filled as screens register. The button tests take element 0 and feed it a device event by
     * hand.
     */
    private final List<DeviceEventListener> listeners = new ArrayList<>();

    /** Whether the adapter answers each sent command with success, as the cloud does. */
    private boolean answers;

    /** The lamp's services and their data; a test adds the services its card reads. */
    private final Map<String, String> services = new LinkedHashMap<>(Map.of("switch", "{\"on\":0}"));

    /** The device-control side, as ControlDispatch hands it in: one switched-off lamp. */
    private final BaseControlAdapter adapter = new BaseControlAdapter() {
        // Builds a new device on each call from the current `services` map, so a test's
        // services.put only takes effect if it runs before the screen is built. The LinkedHashMap
        // keeps "switch" as the first service. The product id matches the prodId the templates are
        // stored under.
        @Override
        public HiLinkDeviceEntity getDevice(ApiConstants.Source source, String deviceId) {
            DeviceInfoEntity info = new DeviceInfoEntity();
            info.setProductId("A1B2");
            List<ServiceEntity> serviceList = new ArrayList<>();
            services.forEach((serviceId, data) -> {
                ServiceEntity service = new ServiceEntity();
                service.setServiceId(serviceId);
                service.setData(data);
                serviceList.add(service);
            });
            HiLinkDeviceEntity device = new HiLinkDeviceEntity();
            device.setDeviceId(deviceId);
            device.setDeviceName("Desk lamp");
            device.setDeviceInfo(info);
            device.setServices(serviceList);
            return device;
        }

        @Override
        public void modifyDeviceProperty(String deviceId, String propertyName, Map<String, ?> properties,
                BaseCallback<ControlResponse> callback) {
            // The command is recorded before the callback runs. If the callback sends a follow-up
            // command at once, that command is appended after this one, so `sent` keeps the order
            // of the calls.
            sent.add(deviceId + " " + propertyName + " " + properties);
            // Without `answers`, the callback never runs and a card that waits on the result never
            // gets one. The pre-command and single-card tests set it because they need the success
            // reply.
            if (answers) {
                callback.onResult(0, "", new ControlResponse());
            }
        }

        @Override
        public void registerDeviceEventListener(DeviceEventListener listener) {
            // Only stores the listener. Events reach a screen only when a test calls onEvent
            // itself.
            listeners.add(listener);
        }

        @Override
        public void getCameraAlarmInfo(String productId, Bundle bundle, BaseCallback<String> callback) {
            // Four alarm messages, "Motion 1" to "Motion 4". Their timestamps differ only in the
            // day digit, so each alarm falls on a different day. The comma goes before every
            // message except the first, which keeps the JSON array valid.
            StringBuilder messages = new StringBuilder();
            for (int i = 1; i <= 4; i++) {
                messages.append(i > 1 ? "," : "").append("{\"title\":\"Motion ").append(i)
                        .append("\",\"timestamp\":\"2024010").append(i).append("T080000Z\"}");
            }
            callback.onResult(0, "ok", "{\"messages\":[" + messages + "]}");
        }

        @Override
        public void getDeviceHistory(DeviceHistoryRequest request, BaseCallback<DeviceHistoryListEntity> callback) {
            // Always answers with the two parsed door records, whatever the request asks for.
            // Their data strings hold state "open" and then "closed", the order the record-page
            // tests expect to see.
            callback.onResult(0, "ok", JsonUtil.parseObject(DOOR_RECORDS, DeviceHistoryListEntity.class));
        }
    };

    @Before
    public void installTemplate() {
        // What MyApplication.onCreate does first; the network check reads its context.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
        // The app language "en-US" is the same language both install helpers store templates
        // under. The cloud server URL is empty.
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
        // Set before any screen is built, because each screen reads its device from this adapter
        // and sends its commands to it.
        DeviceTemplateMgr.setDeviceControlAdapter(adapter);
        // The default template is the single switch card. Tests that need other cards store their
        // own template before they build a screen.
        installTemplate(SWITCH_TEMPLATE);
    }

    /** Stores the product's old template: one card of each given JSON. */
    private static void installTemplate(String... cards) {
        // The cards are already JSON text, so the template info becomes a JSON array of strings,
        // one string per card. List.of throws on a null card. No cards gives an empty array.
        DeviceUiEntity ui = new DeviceUiEntity();
        ui.setProdId("A1B2");
        ui.setLanguage("en-US");
        ui.setTemplateUiInfo(JSON.toJSONString(List.of(cards)));
        // A screen finds this entry only through the product id and language, so both must match
        // the intent's prodId and the TemplateAdapter's language.
        DeviceUiManager.getInstance().put(ui);
    }

    @After
    public void removeAdapter() {
        // The adapter holds this test instance's `sent` and `services`. Clearing it keeps a later
        // test from writing into a finished test's lists.
        DeviceTemplateMgr.setDeviceControlAdapter(null);
        DeviceTemplateMgr.setMediaControlAdapter(null);
        DeviceTemplateMgr.setVisibleAdapter(null);
        // Clears the new-template store, so a later test's screen cannot pick up a grouped
        // template left from an earlier test. The old-template store is not cleared here; @Before
        // stores the switch template again.
        DetailConfigDataManager.getInstance().deleteAll();
        // The tests' adapter answers only where a test asks, so the new template's "command in flight" flag stays up.
        ControlStatus.getInstance().setIsControlling(false);
    }

    /**
     * "dev-9" is echoed by getDevice into the device, so it starts every recorded command. "A1B2"
     * matches the product id of the stored templates.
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
        assertEquals(1, activity.contentLayout.getChildCount());
        activity.findViewById(R.id.template_reversal_container).performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), sent);
    }

    @Test
    public void controlPageClosesWithoutTemplate() {
        // With the old template removed, the screen has nothing to build and finishes during
        // setup.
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

    @Test
    public void buttonCancelledSwitchIsNotSentWhenButtonWakes() {
        ButtonControlActivity activity = Robolectric.buildActivity(ButtonControlActivity.class,
                intent(ButtonControlActivity.class)).setup().get();

        activity.findViewById(R.id.button_light_switch).performClick();
        activity.mDialog.cancel();
        listeners.get(0).onEvent("deviceDataChanged", "{\"body\":{\"devId\":\"dev-9\","
                + "\"services\":[{\"sid\":\"wakeup\",\"data\":{\"action\":1}}]}}");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void buttonLowBatteryReminderOpensBatteryGuide() {
        // A battery alarm value of 1 makes the status reminder show. Tapping it opens the battery
        // guide dialog and hides contentLayout while the guide is up.
        services.put("battery", "{\"alarm\":1}");
        ButtonControlActivity activity = Robolectric.buildActivity(ButtonControlActivity.class,
                intent(ButtonControlActivity.class)).setup().get();

        activity.findViewById(R.id.device_status_remind_root).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
        assertTrue(((ImageView) guide.findViewById(R.id.battery_guide_step_one)).getDrawable() != null);
        // Dialog delivers its dismiss callback as a message on the main looper. The looper is
        // idled before checking that contentLayout is visible again.
        guide.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
    }

    @Test
    public void modeCardListsModesAndSendsChosenOne() {
        // The lamp reports mode 0. The card's two options are Auto (0) and Sleep (1).
        services.put("mode", "{\"mode\":0}");
        installTemplate("{\"uiType\":\"ENUM_MODE\",\"name\":\"Mode\",\"span\":1,\"command\":[{\"sid\":\"mode\","
                + "\"characteristic\":\"mode\",\"commandAction\":\"ACTION_ENUM_MODE\",\"enumInfo\":["
                + modeOption(0, "Auto") + "," + modeOption(1, "Sleep") + "]}]}");
        // The phone's control page and the LCD panel's each build their own mode list.
        for (Class<? extends Activity> screen : List.of(LiteControlActivity.class, LcdControlActivity.class)) {
            // Each screen starts with an empty record and a cleared controlling flag. The first
            // screen's command gets no answer, so without this reset the flag would still be set
            // when the second screen is built.
            sent.clear();
            ControlStatus.getInstance().setIsControlling(false);
            Activity activity = Robolectric.buildActivity(screen, intent(screen)).setup().get();

            ((ViewGroup) activity.findViewById(R.id.template_enum_container)).getChildAt(0).performClick();
            // The tap opens a dialog holding the mode list. Idling for one second lets the
            // RecyclerView lay out its rows before they are read.
            RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(List.of("Auto", "Sleep"), texts(modes, R.id.item_content));
            // Row 1 is Sleep, so mode=1 is sent. The next tap on row 0 checks only that the
            // single-choice check moves, because the expected list of sent commands was compared
            // before it.
            modes.getChildAt(1).findViewById(R.id.item_layout).performClick();
            assertEquals(List.of("dev-9 mode {mode=1}"), sent);
            // Tapping back moves the check again: only the row tapped last stays checked.
            modes.getChildAt(0).findViewById(R.id.item_layout).performClick();
            assertEquals(List.of(true, false), checked(modes));
        }
    }

    @Test
    public void functionCardSendsTheTappedFunction() {
        // With mode at 0, the tapped Sleep button should send its own value, 1. Both buttons are
        // children of the enum container.
        services.put("mode", "{\"mode\":0}");
        // The first function has no display item, so it shows no button: the buttons are Sleep and Boost.
        installTemplate("{\"uiType\":\"ENUM_FUNCTION\",\"span\":1,\"command\":[{\"defaultCommand\":{\"sid\":\"mode\","
                + "\"characteristic\":\"mode\",\"commandAction\":\"ACTION_ENUM_FUNCTION\",\"value\":0}},"
                + function(1, "Sleep") + "," + function(2, "Boost") + "]}");
        LiteControlActivity activity =
                Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup().get();

        ViewGroup functions = activity.findViewById(R.id.template_enum_container);
        assertTrue(shownTexts(functions.getChildAt(0)).contains("Sleep"));
        functions.getChildAt(0).performClick();
        assertEquals(List.of("dev-9 mode {mode=1}"), sent);
    }

    /** One option of the old template's mode card. */
    private static String modeOption(int value, String name) {
        return "{\"value\":" + value + ",\"displayItem\":{\"subType\":\"textIconHorizontal\",\"icon\":{\"path\":\"mode/mode\"},"
                + "\"upLeft\":{\"value\":\"Mode\"},\"down\":{\"value\":\"" + name + "\"}}}";
    }

    @Test
    public void delayCardDialogCancelsPendingDelay() {
        // The delay ends 90 minutes from now. The end time is formatted in UTC with literal 'T'
        // and 'Z', so the value does not depend on the machine's time zone. Ninety minutes is one
        // whole hour, which is why the hour picker is expected to read 1.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String end = utc.format(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(90)));
        // One pending delay, id 1, on switch.on. The card's delayInfo and switchInfo read
        // delay/delayList and switch/on through their `${sid/characteristic}` references.
        services.put("delay", "{\"delayList\":[{\"id\":1,\"sid\":\"switch\",\"para\":\"on\",\"end\":\"" + end + "\"}]}");
        installTemplate("{\"uiType\":\"DELAY\",\"name\":\"Timer\",\"span\":1,\"command\":[{\"sid\":\"delay\","
                + "\"characteristic\":\"delayList\",\"commandAction\":\"ACTION_DELAY\","
                + "\"delayInfo\":{\"type\":\"dynamicText\",\"value\":\"${delay/delayList}\"},"
                + "\"switchInfo\":{\"type\":\"dynamicText\",\"value\":\"${switch/on}\"},\"enumInfo\":[{\"value\":0,"
                + "\"displayItem\":{\"subType\":\"textIconHorizontal\",\"icon\":{\"path\":\"switch/on\"},"
                + "\"upLeft\":{\"value\":\"Turns on in\"}}}]}]}");
        // The phone's control page and the LCD panel's each build their own delay dialog.
        for (Class<? extends Activity> screen : List.of(LiteControlActivity.class, LcdControlActivity.class)) {
            sent.clear();
            ControlStatus.getInstance().setIsControlling(false);
            Activity activity = Robolectric.buildActivity(screen, intent(screen)).setup().get();

            activity.findViewById(R.id.template_delay_container).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            NumberPicker hours = dialog.findViewById(R.id.device_control_delay_dialog_hour);
            // A height above zero shows the picker was laid out after the idle, not just inflated.
            assertTrue(hours.getHeight() > 0);
            assertEquals(1, hours.getValue());
            // The horizontal cancel button is expected to send exactly one command to the delay
            // service, with action=2 in its map. The dialog closes as well.
            dialog.findViewById(R.id.device_control_delay_dialog_btn_horizontal_cancle).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).startsWith("dev-9 delay {") && sent.get(0).contains("action=2"));
        }
    }

    @Test
    public void colourTemperatureAtItsMaximumFillsTheScaledBar() {
        // The value is at the maximum. With min 2700, max 6500 and ratio 0.5, the test expects
        // progress (6500 - 2700) * 0.5 = 1900 and expects that to be the bar's maximum too.
        services.put("light", "{\"colorTemp\":6500}");
        installTemplate("{\"uiType\":\"COLOR_TEMPERATURE\",\"span\":1,\"command\":[{\"sid\":\"light\","
                + "\"characteristic\":\"colorTemp\",\"commandAction\":\"ACTION_COLOR_TEMPERATURE\","
                + "\"min\":2700,\"max\":6500,\"ratio\":0.5}]}");
        LiteControlActivity activity =
                Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup().get();

        SeekBar bar = activity.findViewById(R.id.template_color_progress_bar);
        assertEquals(1900, bar.getProgress());
        assertEquals(bar.getMax(), bar.getProgress());
    }

    @Test
    public void colourTemperatureSetByVoiceSendsTheSpokenPercent() {
        // The visible adapter only collects the hot words the screen registers. The test then runs
        // the colour card's executor directly, as a voice command would.
        List<HotWordParam> hotWords = new ArrayList<>();
        DeviceTemplateMgr.setVisibleAdapter(new BaseVisibleAdapter() {
            @Override
            public void setHotWord(HotWordParam hotWordParam) {
                hotWords.add(hotWordParam);
            }
        });
        services.put("light", "{\"colorTemp\":2700}");
        installTemplate("{\"uiType\":\"COLOR_TEMPERATURE\",\"span\":1,\"displayItemLeft\":" + text("upLeft", "Colour")
                + ",\"command\":[{\"sid\":\"light\",\"characteristic\":\"colorTemp\","
                + "\"commandAction\":\"ACTION_COLOR_TEMPERATURE\",\"min\":2700,\"max\":6500,\"ratio\":0.5}]}");
        Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup();

        // findFirst().get() throws if no card registered the setColorTemperature scene, and that
        // fails the test.
        HotWordParam colour = hotWords.stream()
                .filter(word -> "setColorTemperature".equals(word.getScene())).findFirst().get();
        // Half of the range sent as "0.5" should give 2700 + 0.5 * (6500 - 2700) = 4600.
        colour.getExecutor().apply("{\"scene\":\"setColorTemperature\",\"action\":\"set\",\"percent\":\"0.5\"}");
        assertEquals(List.of("dev-9 light {colorTemp=4600}"), sent);
    }

    /** Stores the product's new (DSL) detail template: one group per card of the given JSON. */
    private static void installDslTemplate(String... cards) {
        // Wraps each card in its own group: groupId g0, g1 and so on, taken from the group count
        // before the add, type "1", span 1, and a one-card list. The groups are serialized as a
        // JSON array of group strings.
        List<String> groups = new ArrayList<>();
        for (String card : cards) {
            JSONObject group = new JSONObject();
            group.put("groupId", "g" + groups.size());
            group.put("type", "1");
            group.put("span", 1);
            group.put("card", Collections.singletonList(card));
            groups.add(group.toJSONString());
        }
        DetailConfigTableEntity config = new DetailConfigTableEntity();
        config.setProdId("A1B2");
        config.setLanguage("en-US");
        config.setGroup(JSON.toJSONString(groups));
        // Stored under the same product and language as the old template. A screen that reads the
        // new template finds it here, and @After deletes it.
        DetailConfigDataManager.getInstance().put(config);
    }

    /** The new template's cards send from a worker thread. */
    private List<String> awaitSent() throws InterruptedException {
        // Polls at most 50 times with a 100 ms sleep, about five seconds, and stops at the first
        // command. The list is returned even if empty, so the caller's assertion shows what
        // arrived. Commands that come after the first may still be missing when it returns.
        for (int i = 0; i < 50 && sent.isEmpty(); i++) {
            Thread.sleep(100);
        }
        return sent;
    }

    @Test
    public void lcdControlScreenShowsTitleAndControlsAndClosesOnOutsideTap() {
        // The default template gives one view model and one child. The title shows the device name
        // that getDevice sets. Tapping the animated view outside the panel finishes the screen.
        LcdControlActivity activity =
                Robolectric.buildActivity(LcdControlActivity.class, intent(LcdControlActivity.class)).setup().get();

        assertEquals(1, activity.viewModels.size());
        assertEquals(1, activity.contentLayout.getChildCount());
        assertEquals("Desk lamp", ((TextView) activity.titleView.findViewById(R.id.device_name)).getText().toString());
        activity.animatedView.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Two cards of each type that the LCD panel builds with its own layouts, each labelled by its index. */
    private static String[] lcdCards() {
        // Nine cards per pass and two passes, 18 in all. Every card of pass i is labelled "Level
        // i", so position p among 18 carries label p * 2 / 18. Position 8 gives "Level 0" and
        // position 9 gives "Level 1".
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String left = ",\"displayItemLeft\":" + text("upLeft", "Level " + i);
            String enumCommand = ",\"command\":[{\"sid\":\"mode\",\"characteristic\":\"mode\",\"commandAction\":\"%s\","
                    + "\"enumInfo\":[" + modeOption(0, "Auto") + "," + modeOption(1, "Sleep") + "]}]}";
            String functions = ",\"command\":[" + function(0, "Auto") + "," + function(1, "Sleep") + "]}";
            // Its single %s goes after "ACTION_", so the progress, colour and colour-temperature
            // cards share one body and differ only in their action.
            String progressCommand = ",\"command\":[{\"sid\":\"level\",\"characteristic\":\"level\",\"commandAction\":\"ACTION_%s\","
                    + "\"max\":100}]}";
            cards.add("{\"uiType\":\"PROGRESS\",\"span\":1" + left + String.format(progressCommand, "PROGRESS"));
            cards.add("{\"uiType\":\"COLOUR\",\"span\":1" + left + String.format(progressCommand, "COLOUR"));
            cards.add("{\"uiType\":\"COLOR_TEMPERATURE\",\"span\":1" + left + String.format(progressCommand, "COLOR_TEMPERATURE"));
            // The display card has no command. Its label is its only list item.
            cards.add("{\"uiType\":\"DISPLAY\",\"span\":1,\"uiList\":[" + text("upLeft", "Level " + i) + "]}");
            cards.add("{\"uiType\":\"ENUM\",\"span\":1" + left + String.format(enumCommand, "ACTION_ENUM"));
            cards.add("{\"uiType\":\"MORE_ENUM\",\"span\":1" + left + String.format(enumCommand, "ACTION_MORE_ENUM"));
            cards.add("{\"uiType\":\"ENUM_FUNCTION\",\"span\":1" + left + functions);
            // The multifunction card names the switch's sid and characteristic but gives no
            // commandAction.
            cards.add("{\"uiType\":\"MULTIFUNCTION\",\"span\":1,\"displayItemOne\":" + text("upLeft", "Level " + i)
                    + ",\"command\":[{\"sid\":\"switch\",\"characteristic\":\"on\"}]}");
            // Turns the switch card's plain upLeft string into the {"value": ...} form the text
            // helper produces, so it carries the pass label like the other cards.
            cards.add(SWITCH_TEMPLATE.replace("{\"upLeft\":\"Light\"}", "{\"upLeft\":{\"value\":\"Level " + i + "\"}}"));
        }
        return cards.toArray(new String[0]);
    }

    /** One function of an ENUM_FUNCTION card: sets mode to the value. */
    private static String function(int value, String name) {
        // Example: function(1, "Sleep") shows "Sleep" as its lower text and sets mode to 1 through
        // ACTION_ENUM_FUNCTION.
        return "{\"displayItem\":" + text("down", name) + ",\"defaultCommand\":{\"sid\":\"mode\",\"characteristic\":\"mode\","
                + "\"commandAction\":\"ACTION_ENUM_FUNCTION\",\"value\":" + value + "}}";
    }

    private static String text(String place, String text) {
        // Builds a text display item with one text at the given place. Example: text("upLeft",
        // "Level 0") puts "Level 0" at upLeft.
        return "{\"subType\":\"text\",\"textDisplay\":{\"" + place + "\":{\"value\":\"" + text + "\"}}}";
    }

    @Test
    public void lcdControlScreenShowsTwoCardsOfEachType() {
        // One view model class per type, in template order, taken from the first pass of
        // shownLcdCards.
        assertEquals(List.of("LcdProgressViewModel", "LcdColorProgressViewModel", "LcdColorTemperatureViewModel",
                "LcdDisplayViewModel", "LcdEnumViewModel", "LcdMoreEnumViewModel", "LcdEnumFunctionViewModel",
                "LcdMultifunctionViewModel", "LcdReversalViewModel"), shownLcdCards());
    }

    @Test
    public void carControlScreenShowsTwoCardsOfEachType() {
        // The head unit's build says "car"; the LCD screen then takes the car layouts.
        ShadowSystemProperties.override(BaseDeviceUtil.PROP_BUILD_CHARACTERISTICS, BaseDeviceUtil.CAR);
        BaseDeviceUtil.deviceCharacteristic = null;
        try {
            assertTrue(BaseDeviceUtil.isCar());
            assertEquals(9, shownLcdCards().size());
        } finally {
            // The cache is cleared again, and the total and delta margins are set to 24 and 8, so
            // tests that run after this one lay out on those margins.
            BaseDeviceUtil.deviceCharacteristic = null;
            TemplateUtils.setTotalMargin(24);
            TemplateUtils.setDeltaMargin(8);
        }
    }

    /**
     * Opens the LCD control screen on two cards of each type and checks that each card shows its label.
     *
     * @return the card types, in the template's order
     */
    private List<String> shownLcdCards() {
        // Level 40 and mode 1 give the progress and enum cards values to show.
        services.put("level", "{\"level\":40}");
        services.put("mode", "{\"mode\":1}");
        String[] cards = lcdCards();
        installTemplate(cards);
        LcdControlActivity activity =
                Robolectric.buildActivity(LcdControlActivity.class, intent(LcdControlActivity.class)).setup().get();

        // One child per card. Each child's visible texts must contain its pass label, per the p *
        // 2 / 18 rule in lcdCards.
        assertEquals(cards.length, activity.contentLayout.getChildCount());
        List<String> types = new ArrayList<>();
        for (int i = 0; i < cards.length; i++) {
            List<String> shown = shownTexts(activity.contentLayout.getChildAt(i));
            assertTrue(i + ": " + shown, shown.contains("Level " + i * 2 / cards.length));
            // Only the first pass is collected, so the list has one entry per type.
            if (i < cards.length / 2) {
                types.add(activity.viewModels.get(i).getClass().getSimpleName());
            }
        }
        return types;
    }

    /** Two cards of each type that the phone's control page builds, each labelled by its index. */
    private static String[] phoneCards() {
        // From each pass of the LCD cards (nine per pass, at offset i * 9) it copies all but
        // MORE_ENUM, eight cards, and then adds five more. That makes 13 per pass and 26 in all.
        // Position p then carries label p * 2 / 26: positions 0 to 12 give "Level 0" and 13 to 25
        // give "Level 1".
        String[] lcd = lcdCards();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The phone's page has no MORE_ENUM card; it builds these types and the five below.
            for (int j = 0; j < lcd.length / 2; j++) {
                if (!lcd[i * lcd.length / 2 + j].contains("MORE_ENUM")) {
                    cards.add(lcd[i * lcd.length / 2 + j]);
                }
            }
            // A display that centres its row.
            cards.add("{\"uiType\":\"DISPLAY\",\"span\":1,\"gravity\":\"center\",\"uiList\":["
                    + text("upLeft", "Level " + i) + "," + text("upLeft", "Level " + i) + "]}");
            cards.add("{\"uiType\":\"ENUM_BUTTON\",\"span\":1,\"displayItemLeft\":" + text("upLeft", "Level " + i)
                    + ",\"command\":[{\"sid\":\"mode\",\"characteristic\":\"mode\",\"commandAction\":\"ACTION_ENUM_BUTTON\","
                    + "\"enumInfo\":[" + modeOption(0, "Auto") + "," + modeOption(1, "Sleep") + "]}]}");
            cards.add("{\"uiType\":\"INCREASE_DECREASE\",\"span\":1,\"displayItem\":" + text("upLeft", "Level " + i)
                    + ",\"command\":[{\"sid\":\"level\",\"characteristic\":\"level\",\"commandAction\":\"ACTION_INCREASE_DECREASE\","
                    + "\"max\":100}]}");
            // The only option has value 1, the same value `services` gives mode in the test that
            // uses these cards, and it carries the pass label.
            cards.add("{\"uiType\":\"ENUM_MODE\",\"span\":1,\"command\":[{\"sid\":\"mode\",\"characteristic\":\"mode\","
                    + "\"commandAction\":\"ACTION_ENUM_MODE\",\"enumInfo\":[" + modeOption(1, "Level " + i) + "]}]}");
            // No delay runs, so the card shows the entry of value -1.
            cards.add("{\"uiType\":\"DELAY\",\"span\":1,\"command\":[{\"sid\":\"delay\",\"characteristic\":\"delayList\","
                    + "\"commandAction\":\"ACTION_DELAY\",\"delayInfo\":{\"type\":\"dynamicText\",\"value\":\"${delay/delayList}\"},"
                    + "\"switchInfo\":{\"type\":\"dynamicText\",\"value\":\"${switch/on}\"},\"enumInfo\":[{\"value\":-1,"
                    + "\"displayItem\":" + text("upLeft", "Level " + i) + "}]}]}");
        }
        return cards.toArray(new String[0]);
    }

    @Test
    public void phoneControlScreensShowTwoCardsOfEachType() {
        // Same values as shownLcdCards. Every one of the 26 old-template cards must show its pass
        // label on the phone page.
        services.put("level", "{\"level\":40}");
        services.put("mode", "{\"mode\":1}");
        String[] cards = phoneCards();
        installTemplate(cards);
        LiteControlActivity activity =
                Robolectric.buildActivity(LiteControlActivity.class, intent(LiteControlActivity.class)).setup().get();

        assertEquals(cards.length, activity.contentLayout.getChildCount());
        for (int i = 0; i < cards.length; i++) {
            List<String> shown = shownTexts(activity.contentLayout.getChildAt(i));
            assertTrue(i + ": " + shown, shown.contains("Level " + i * 2 / cards.length));
        }
        // The new template's colour cards, on the page that builds it: two share the page, one alone is a big card.
        String colour = "{\"cardId\":\"c%d\",\"uiType\":\"COLOUR\",\"name\":\"Level %<d\","
                + "\"command\":{\"colour\":[{\"sid\":\"colour\",\"cid\":\"red\"}]}}";
        List<String> colours = List.of(String.format(colour, 0), String.format(colour, 1));
        // First both colour cards are stored, then only the first. Each time the page must show
        // exactly the stored count, and each card must show its own name.
        for (int count = 2; count > 0; count--) {
            installDslTemplate(colours.subList(0, count).toArray(new String[0]));
            ControlActivity control =
                    Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

            assertEquals(count, control.contentLayout.getChildCount());
            for (int i = 0; i < count; i++) {
                assertTrue(shownTexts(control.contentLayout.getChildAt(i)).contains("Level " + i));
            }
        }
    }

    /** The texts that the view and its children show. */
    private static List<String> shownTexts(View view) {
        // Recurses depth first. A view that is not VISIBLE, whether INVISIBLE or GONE, adds
        // nothing, and neither do its descendants. Buttons count because they are TextViews.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void fullControlPageCardTapSendsCommand() throws InterruptedException {
        // The new template's reversal card sends from a worker thread, so the result is awaited
        // rather than read right after the tap.
        installDslTemplate(String.format(DSL_SWITCH, "REVERSAL"));
        ControlActivity activity =
                Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(1, activity.contentLayout.getChildCount());
        activity.contentLayout.findViewById(R.id.template_reversal_display).performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), awaitSent());
    }

    @Test
    public void dslModeListSendsChosenMode() throws InterruptedException {
        // Same mode-list flow as the old template's card, but the options use the new display
        // format. The send is awaited because it happens off the main thread.
        services.put("mode", "{\"mode\":0}");
        installDslTemplate("{\"cardId\":\"c2\",\"uiType\":\"ENUM_LIST\",\"name\":\"Mode\",\"command\":{\"sid\":\"mode\","
                + "\"cid\":\"mode\",\"enum\":[" + dslModeOption(0, "Auto") + "," + dslModeOption(1, "Sleep") + "]}}");
        ControlActivity activity =
                Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

        ((ViewGroup) activity.contentLayout.findViewById(R.id.template_enum_container)).getChildAt(0).performClick();
        RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("Auto", "Sleep"), texts(modes, R.id.item_content));
        modes.getChildAt(1).findViewById(R.id.item_layout).performClick();
        assertEquals(List.of("dev-9 mode {mode=1}"), awaitSent());
        modes.getChildAt(0).findViewById(R.id.item_layout).performClick();
        assertEquals(List.of(true, false), checked(modes));
    }

    @Test
    public void dslModeListSendsPreCommandThenChosenMode() throws InterruptedException {
        // With the adapter answering, the pre-command's success reply can lead to the chosen
        // command. The loop waits until both commands have arrived, up to about five seconds.
        answers = true;
        services.put("mode", "{\"mode\":0}");
        installDslTemplate("{\"cardId\":\"c2\",\"uiType\":\"ENUM_LIST\",\"name\":\"Mode\",\"preCommand\":{\"sid\":"
                + "\"switch\",\"cid\":\"on\",\"value\":1},\"command\":{\"sid\":\"mode\",\"cid\":\"mode\",\"enum\":["
                + dslModeOption(0, "Auto") + "," + dslModeOption(1, "Sleep") + "]}}");
        ControlActivity activity =
                Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

        ((ViewGroup) activity.contentLayout.findViewById(R.id.template_enum_container)).getChildAt(0).performClick();
        RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        modes.getChildAt(1).findViewById(R.id.item_layout).performClick();
        for (int i = 0; i < 50 && sent.size() < 2; i++) {
            Thread.sleep(100);
        }
        // The device is switched on first, then the chosen mode goes.
        assertEquals(List.of("dev-9 switch {on=1}", "dev-9 mode {mode=1}"), sent);
    }

    @Test
    public void dslSingleCardShowsItsSecondLineAgainAfterDone() throws InterruptedException {
        // The success reply lets the card move on from its "Done" state. The three-second idle
        // gives the card time to show its own second line again.
        answers = true;
        installDslTemplate("{\"cardId\":\"c4\",\"uiType\":\"SINGLE\",\"command\":[{\"sid\":\"switch\",\"cid\":\"on\","
                + "\"single\":{\"value\":1,\"display\":{\"type\":\"ICON_TEXT_HORIZONTAL\",\"text\":{\"value\":\"Light\"},"
                + "\"down\":{\"value\":\"Ready\"}}}}]}");
        ControlActivity activity =
                Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

        View item = ((ViewGroup) activity.contentLayout.findViewById(R.id.template_enum_container)).getChildAt(0);
        assertTrue(shownTexts(item).contains("Ready"));
        item.performClick();
        // The item's lower text "Ready" must be shown both before the tap and after the idle.
        assertEquals(List.of("dev-9 switch {on=1}"), awaitSent());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // "Done" shows for a moment, then the item's own second line is back.
        assertTrue(shownTexts(item).toString(), shownTexts(item).contains("Ready"));
    }

    @Test
    public void dslCurtainSetByVoiceSendsTheSpokenPercent() throws InterruptedException {
        List<HotWordParam> hotWords = new ArrayList<>();
        DeviceTemplateMgr.setVisibleAdapter(new BaseVisibleAdapter() {
            @Override
            public void setHotWord(HotWordParam hotWordParam) {
                hotWords.add(hotWordParam);
            }
        });
        services.put("level", "{\"level\":50}");
        installDslTemplate("{\"cardId\":\"c5\",\"uiType\":\"PROGRESS_CURTAINS\",\"name\":\"Curtain\","
                + "\"command\":{\"sid\":\"level\",\"cid\":\"level\",\"min\":0,\"max\":100,\"ratio\":1,\"step\":1}}");
        Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup();

        HotWordParam curtain = hotWords.stream().filter(word -> "setCurtain".equals(word.getScene())).findFirst().get();
        // With min 0, max 100, ratio 1 and step 1, 0.3 of the range is 30.
        curtain.getExecutor().apply("{\"action\":\"set\",\"percent\":\"0.3\"}");
        assertEquals(List.of("dev-9 level {level=30}"), awaitSent());
    }

    @Test
    public void dslCountdownCardOpensTimeDialog() {
        // The countdown card carries no command. Opening its dialog and pressing cancel must send
        // nothing.
        installDslTemplate("{\"cardId\":\"c3\",\"uiType\":\"COUNTDOWN_DELAY\",\"name\":\"Timer\"}");
        ControlActivity activity =
                Robolectric.buildActivity(ControlActivity.class, intent(ControlActivity.class)).setup().get();

        activity.contentLayout.findViewById(R.id.countdown_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.device_control_delay_dialog_hour).getHeight() > 0);
        assertTrue(dialog.findViewById(R.id.device_control_delay_dialog_min).getHeight() > 0);
        dialog.findViewById(R.id.device_control_delay_dialog_btn_horizontal_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sent.isEmpty());
    }

    /** One option of the new template's mode list. */
    private static String dslModeOption(int value, String name) {
        // Example: dslModeOption(0, "Auto") is option value 0 shown as "Auto" in the horizontal
        // icon-and-text display.
        return "{\"value\":" + value + ",\"display\":{\"type\":\"ICON_TEXT_HORIZONTAL\",\"text\":{\"value\":\"" + name + "\"}}}";
    }

    @Test
    public void miniControlCardTitleSwitchSendsCommand() throws InterruptedException {
        // Two cards on switch.on: a SWITCH card and a REVERSAL card. The screen shows the device
        // name, and its title view's switch icon sends on=1 when tapped.
        installDslTemplate(String.format(DSL_SWITCH, "SWITCH"), String.format(DSL_SWITCH, "REVERSAL"));
        MiniControlActivity activity =
                Robolectric.buildActivity(MiniControlActivity.class, intent(MiniControlActivity.class)).setup().get();

        assertEquals("Desk lamp", ((TextView) activity.findViewById(R.id.dsl_device_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.mTitleView.getVisibility());
        activity.mTitleView.findViewById(R.id.switch_icon).performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), awaitSent());
    }

    @Test
    public void deviceCardReversalTapSendsCommand() throws InterruptedException {
        // The device card shows only the template's first-priority cards.
        installDslTemplate("{\"priority\":1," + String.format(DSL_SWITCH, "REVERSAL").substring(1));
        // The device is built the same way the screens get it, then marked online before the card
        // is given it.
        HiLinkDeviceEntity device = adapter.getDevice(ApiConstants.Source.FROM_LOCAL, "dev-9");
        device.setStatus("online");
        // The host app embeds the card in its own page and hands it the device.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Embedded in a plain Activity, with no control screen around it. The title and the
        // template views are filled in from the device passed in.
        DeviceControlItemView card = new DeviceControlItemView(host);
        host.setContentView(card);
        card.updateTitle(device);
        card.updateTemplateViews(device);

        View display = card.getCardControlView().findViewById(R.id.template_reversal_display);
        assertTrue(shownTexts(display).contains("Light"));
        display.performClick();
        assertEquals(List.of("dev-9 switch {on=1}"), awaitSent());
    }

    @Test
    public void cameraPageOffersRetryWhenStreamIsUnavailable() {
        List<String> starts = new ArrayList<>();
        // The player fails to start with 9001. The media status is 0 before any start and 9001
        // after one, so the page reads the failed status after it tries to start the stream.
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
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("dev-9"), starts);
        // The information line is the media_status string followed by the code. The cover stays
        // visible, and the activate button tries the start again, which makes a second recorded
        // start.
        assertEquals(activity.getString(R.string.media_status) + " 9001",
                activity.getInformation().getText().toString());
        assertEquals(View.VISIBLE, activity.getCoverView().getVisibility());
        activity.getActivateBtn().performClick();
        assertEquals(List.of("dev-9", "dev-9"), starts);
    }

    @Test
    public void cameraMoreAlarmsOpensFullAlarmList() {
        // An adapter that overrides nothing, so every media method keeps BaseMediaControlAdapter's
        // own behaviour.
        DeviceTemplateMgr.setMediaControlAdapter(new BaseMediaControlAdapter() {
        });
        CameraControlActivity activity = Robolectric.buildActivity(CameraControlActivity.class,
                intent(CameraControlActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.root_more_alarm).performClick();
        RecyclerView alarms = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The four alarms, each under the header of its day, newest first.
        assertEquals(8, alarms.getAdapter().getItemCount());
        assertTrue(alarms.getChildCount() > 0);
    }

    @Test
    public void expandedRecordPageShowsDeviceRecords() throws InterruptedException {
        // The record template reads door/state through its upRight dynamic text. The page fetches
        // the history with getDeviceHistory and shows each record's state.
        String template = "{\"recordInfo\":[{\"sid\":\"door\",\"characteristic\":\"state\",\"title\":\"Door\","
                + "\"displayItem\":{\"subType\":\"centerIconTextHorizontal\",\"icon\":{\"path\":\"door/state\"},"
                + "\"upRight\":{\"type\":\"dynamicText\",\"value\":\"${door/state}\"}}}]}";
        ExpandedRecordListActivity activity = Robolectric.buildActivity(ExpandedRecordListActivity.class,
                intent(ExpandedRecordListActivity.class).putExtra("templateData", template)).setup().get();

        assertEquals(List.of("open", "closed"), shownRecords(activity, R.id.display_item_icon_text_up_tv));
    }

    @Test
    public void expandedDslRecordPageShowsDeviceRecords() throws InterruptedException {
        // The new-format record card reads door/state through its REPORT text, so the same two
        // records should show.
        String card = "{\"recordInfo\":[{\"sid\":\"door\",\"cid\":\"state\",\"name\":\"Door\",\"content\":"
                + "{\"type\":\"TEXT\",\"upLeft\":{\"type\":\"REPORT\",\"value\":\"${door/state}\"}}}]}";
        ExpandedRecordListDslActivity activity = Robolectric.buildActivity(ExpandedRecordListDslActivity.class,
                intent(ExpandedRecordListDslActivity.class).putExtra("templateData", card)).setup().get();

        assertEquals(List.of("open", "closed"), shownRecords(activity, R.id.display_icon_text_horizontal_tv));
    }

    @Test
    public void expandedRecordPagesShowRecordsAgainWhenRecreated() throws InterruptedException {
        String template = "{\"recordInfo\":[{\"sid\":\"door\",\"characteristic\":\"state\",\"title\":\"Door\","
                + "\"displayItem\":{\"subType\":\"centerIconTextHorizontal\",\"icon\":{\"path\":\"door/state\"},"
                + "\"upRight\":{\"type\":\"dynamicText\",\"value\":\"${door/state}\"}}}]}";
        // Both record pages, brought back from saved state, must still fetch and show the history.
        assertEquals(List.of("open", "closed"), shownRecords(recreated(ExpandedRecordListActivity.class, template),
                R.id.display_item_icon_text_up_tv));

        String card = "{\"recordInfo\":[{\"sid\":\"door\",\"cid\":\"state\",\"name\":\"Door\",\"content\":"
                + "{\"type\":\"TEXT\",\"upLeft\":{\"type\":\"REPORT\",\"value\":\"${door/state}\"}}}]}";
        assertEquals(List.of("open", "closed"), shownRecords(recreated(ExpandedRecordListDslActivity.class, card),
                R.id.display_icon_text_horizontal_tv));
    }

    /** The page as Android brings it back from the state it saved (after a rotation, say). */
    private static <T extends FragmentActivity> T recreated(Class<T> page, String templateData) {
        // The first instance is set up, paused and made to save its state into the Bundle. A
        // second instance with the same intent is then set up from that state, and that second one
        // is returned.
        Intent intent = intent(page).putExtra("templateData", templateData);
        Bundle state = new Bundle();
        Robolectric.buildActivity(page, intent).setup().pause().saveInstanceState(state);
        return Robolectric.buildActivity(page, intent).setup(state).get();
    }

    /** The given text of each row of the page's record list, once the history fetched off the main thread shows. */
    private static List<String> shownRecords(FragmentActivity activity, int textId) throws InterruptedException {
        // Each round sleeps so the off-thread fetch can finish, then idles the main looper so its
        // posted update runs. It stops once two rows show, or after 50 rounds, and returns
        // whatever rows are there.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return texts(list, textId);
    }

    /** Whether each row that the list shows is checked. */
    private static List<Boolean> checked(RecyclerView list) {
        // Only rows attached to the list are counted, not every adapter item. Each row's
        // item_selector must be a CompoundButton, or the cast fails.
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            checked.add(((CompoundButton) list.getChildAt(i).findViewById(R.id.item_selector)).isChecked());
        }
        return checked;
    }

    /** The given text of each row that the list shows. */
    private static List<String> texts(RecyclerView list, int textId) {
        // Reads attached rows only. Each row must contain a TextView with the given id, or the
        // lookup or cast fails.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void volumeCardMinusPressesTheSecondCommand() throws InterruptedException {
        // Builds the volume view model straight from a parsed card, with no activity. The fake
        // getDevice ignores its source, so null is allowed there.
        Card card = ModelParser.parseCardList("[{\"uiType\":\"START_STOP_PRESS\",\"cardId\":\"v1\",\"command\":["
                + "{\"press\":{\"sid\":\"volume\",\"cid\":\"up\"}},{\"press\":{\"sid\":\"volume\",\"cid\":\"down\"}}]}]").get(0);
        HiLinkDeviceEntity device = adapter.getDevice(null, "dev-9");
        VolumeControlViewModel volume = new VolumeControlViewModel(RuntimeEnvironment.getApplication(), card,
                ModelParser.createBaseModel(card, device, null), device, null);

        // The minus button presses the card's second command, volume.down, so the expected record
        // is "volume {down=1}".
        volume.mSubButton.performClick();
        assertEquals(List.of("dev-9 volume {down=1}"), awaitSent());
    }
}
