/*
 * Tests the timer screens one at a time, each built by Robolectric from an intent that carries the
 * extra the screen reads. The screens report the user's choice through callbacks stored on the
 * shared TimerDelayDialogManager. Each test installs its callback there, usually one that appends
 * to reported, and then checks that list and whether the screen finished. The manager instance is
 * cleared after each test so that one test's callbacks and view model do not reach the next. The
 * list tests check the intent the list starts and the toast it shows, and the last test checks the
 * base dialog activity's window attributes.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.template.countdown.callback.TimerDelayDialogCallback;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.countdown.model.TimerDelayDialogModel;
import com.huawei.hilink.framework.dsl.template.countdown.view.semimodal.TimerDelayDialogActivity;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerUpdateCallback;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The timer screens opened from a timer card: the editor, and the time, repeat and function
 * pickers, each reporting the user's choice back through TimerDelayDialogManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimerActivitiesTest {
    /**
     * Filled by the callbacks the tests install. JUnit creates a new test instance for each test
     * method, so every test starts with an empty list.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void startEnvironment() {
        // What MyApplication.onCreate does first: the list adapters build their rows from it.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void resetManager() {
        // The tests write callbacks and a view model into the manager's single instance, and
        // setting the field to null drops them.
        TimerDelayDialogManager.instance = null;
    }

    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /**
     * Builds a timer with the given id and start string and an empty end string.
     */
    private static Timer timer(int id, String start) {
        Timer timer = new Timer();
        timer.setId(id);
        timer.setStart(start);
        timer.setEnd("");
        return timer;
    }

    @Test
    public void editorDeletesPassedTimer() {
        TimerDelayDialogManager.getInstance().setUpdateCallback(new TimerUpdateCallback() {
            @Override
            public void onTimerCreate(Timer createTimer) {
                reported.add("create");
            }

            @Override
            public void onTimerDelete(Timer deleteTimer) {
                reported.add(deleteTimer.getId() + " " + deleteTimer.getStart());
            }

            @Override
            public void onTimerUpdate(Timer updateTimer) {
                reported.add("update");
            }
        });
        // The editor reads the timer as JSON from the timer_data extra.
        Intent intent = intent(TimerSetActivity.class).putExtra("timer_data", JsonUtil.getJsonString(timer(7, "080000Z")));
        TimerSetActivity activity = Robolectric.buildActivity(TimerSetActivity.class, intent).setup().get();

        // Confirming the delete should call onTimerDelete alone, with the same id and start that
        // were passed in, and then close the editor.
        activity.findViewById(R.id.time_delete_sure_btn).performClick();
        assertEquals(List.of("7 080000Z"), reported);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatPickerReturnsChosenPreset() {
        // reported::add receives the single value the repeat callback is given.
        TimerDelayDialogManager.getInstance().repeatDialogCallback = reported::add;
        // Here timer_data is passed as the int 0, not as JSON.
        Intent intent = intent(TimerRepeatSelectActivity.class).putExtra("timer_data", 0);
        TimerRepeatSelectActivity activity =
                Robolectric.buildActivity(TimerRepeatSelectActivity.class, intent).setup().get();

        ListView presets = activity.findViewById(R.id.timer_repeat_normal_list);
        // Tapping the preset at position 1 should report 31 and close the picker.
        shadowOf(presets).performItemClick(1);
        assertEquals(List.of(31), reported);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void functionPickerReturnsChosenFunction() {
        FunctionItemModel on = new FunctionItemModel();
        on.setName("Power on");
        on.setServiceId("switch");
        on.setValue(1);
        Map<String, List<FunctionItemModel>> functions = new HashMap<>();
        functions.put("functionSwitch", new ArrayList<>(Collections.singletonList(on)));
        // The view model carrying the function map is placed on the manager before the activity is
        // built. The single Power on item is the row tapped at position 0.
        TimerViewModel viewModel = new TimerViewModel(null);
        viewModel.setFunctionMap(functions);
        TimerDelayDialogManager.getInstance().setTimerViewModel(viewModel);
        TimerDelayDialogManager.getInstance().functionSelectCallback = f -> reported.add(f.getName());
        // The current function is passed as JSON in timer_data.
        Intent intent = intent(TimerFunctionSelectActivity.class).putExtra("timer_data", JsonUtil.getJsonString(on));
        TimerFunctionSelectActivity activity =
                Robolectric.buildActivity(TimerFunctionSelectActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.timer_repeat_normal_list);
        shadowOf(list).performItemClick(0);
        assertEquals(List.of("Power on"), reported);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeDialogShowsTitleAndConfirmsChosenTime() {
        reportDelayDialogChoices();
        TimerDelayDialogModel model = new TimerDelayDialogModel();
        model.setTitle("Turn on at");
        model.setIsTimer(true);
        // The start time is in minutes: 7 * 60 + 30 = 450.
        model.setInitTime(7 * 60 + 30);
        Intent intent = intent(TimerDelayDialogActivity.class).putExtra("key_timer_delay_dialog_model", model);
        TimerDelayDialogActivity activity =
                Robolectric.buildActivity(TimerDelayDialogActivity.class, intent).setup().get();

        assertEquals("Turn on at", ((TextView) activity.findViewById(R.id.timer_delay_dialog_title)).getText().toString());
        activity.findViewById(R.id.timer_delay_dialog_ok_btn).performClick();
        // onConfirm reports hours 7 and minute 30, and its third argument carries the 450 total
        // minutes.
        assertEquals(List.of("7:30 450"), reported);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeDialogConfirmsTheMinutesItsWheelShows() {
        reportDelayDialogChoices();
        // A delay of 5 to 45 minutes in steps of 10, opened at 25 minutes.
        TimerDelayDialogModel model = new TimerDelayDialogModel();
        model.setTimeMin(5);
        model.setTimeMax(45);
        model.setMinuteStep(10);
        model.setInitTime(25);
        Intent intent = intent(TimerDelayDialogActivity.class).putExtra("key_timer_delay_dialog_model", model);
        TimerDelayDialogActivity activity =
                Robolectric.buildActivity(TimerDelayDialogActivity.class, intent).setup().get();

        NumberPicker minutes = activity.findViewById(R.id.timer_delay_dialog_min);
        // Reads the label under the wheel's current position; displayed values are indexed from
        // the wheel's minimum, so value minus minValue gives the index. The expected report has
        // hours 0 and that label as both the minute and the third argument. This ties the
        // confirmed time to what the wheel shows for a start of 25 with a step of 10.
        String shown = minutes.getDisplayedValues()[minutes.getValue() - minutes.getMinValue()];
        activity.findViewById(R.id.timer_delay_dialog_ok_btn).performClick();
        assertEquals(List.of("0:" + shown + " " + shown), reported);
    }

    @Test
    public void timeDialogOpenedPastItsMaximumConfirmsItsMinimum() {
        reportDelayDialogChoices();
        // A delay of one to two hours, opened at three hours.
        TimerDelayDialogModel model = new TimerDelayDialogModel();
        model.setTimeMin(60);
        model.setTimeMax(120);
        // The initial 180 lies beyond the 60 to 120 range.
        model.setInitTime(180);
        Intent intent = intent(TimerDelayDialogActivity.class).putExtra("key_timer_delay_dialog_model", model);
        TimerDelayDialogActivity activity =
                Robolectric.buildActivity(TimerDelayDialogActivity.class, intent).setup().get();

        // The confirm button stays enabled, and confirming reports the minimum: hours 1, minute 0
        // and a total of 60.
        assertTrue(activity.findViewById(R.id.timer_delay_dialog_ok_btn).isEnabled());
        activity.findViewById(R.id.timer_delay_dialog_ok_btn).performClick();
        assertEquals(List.of("1:0 60"), reported);
    }

    private void reportDelayDialogChoices() {
        // Installs a delay callback that records cancel and delete by name and records a confirm
        // as "hours:minute third", so 7, 30 and 450 become "7:30 450".
        TimerDelayDialogManager.getInstance().delayDialogCallback = new TimerDelayDialogCallback() {
            @Override
            public void onCancel(int hours, int minute, int second) {
                reported.add("cancel");
            }

            @Override
            public void onConfirm(int hours, int minute, int second) {
                reported.add(hours + ":" + minute + " " + second);
            }

            @Override
            public void onDelete(int hours, int minute, int second) {
                reported.add("delete");
            }
        };
    }

    @Test
    public void listOpensEditorForTappedTimer() {
        // Two timers, ids 3 and 4, serialised as a JSON list in the timer_list extra.
        String timers = JsonUtil.getJsonString(List.of(timer(3, "073000Z"), timer(4, "220000Z")));
        TimerListActivity activity = Robolectric.buildActivity(TimerListActivity.class,
                intent(TimerListActivity.class).putExtra("timer_list", timers)).setup().get();

        // The row as the list binds it for the second timer (no layout pass: the theme's switch has no texts).
        RecyclerView.Adapter adapter = activity.timerRecyclerView.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The view holder for position 1 is created and bound directly through the adapter, with
        // no layout pass, and then its time_list_layout is clicked.
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.timerRecyclerView, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.time_list_layout).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerSetActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the tapped timer as JSON in timer_data, so parsing it back gives id
        // 4, the second timer.
        assertEquals(4, JsonUtil.parseObject(editor.getStringExtra("timer_data"), Timer.class).getId());
    }

    @Test
    public void listRefusesTimerBeyondMaximum() {
        // timer_data sets maxTimerNum to 1 and the list already holds one timer, so adding another
        // goes over the limit.
        TimerListActivity activity = Robolectric.buildActivity(TimerListActivity.class,
                intent(TimerListActivity.class).putExtra("timer_data", "{\"maxTimerNum\":1}")
                        .putExtra("timer_list", JsonUtil.getJsonString(List.of(timer(3, "073000Z"))))).setup().get();

        activity.addButton.performClick();
        // The main looper is idled before the checks so that queued work has run. Then no activity
        // should have started, and the latest toast should be timer_num_over_max.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.timer_num_over_max), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogSheetSitsAtBottomOverDimmedScreen() {
        // Built with no intent extras; only its window attributes are checked.
        TimerDialogBaseActivity activity = Robolectric.buildActivity(TimerDialogBaseActivity.class).setup().get();

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, attributes.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width);
        // dimAmount takes effect only while FLAG_DIM_BEHIND is set, so both are checked.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        assertEquals(0.2f, attributes.dimAmount, 0.001f);
    }
}
