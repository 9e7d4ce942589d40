/*
 * Shows a repeat-selection dialog that starts with a list of preset repeat values plus a custom
 * entry, and reports the chosen value through the TimerDelayDialogManager singleton before
 * closing. The incoming value arrives as the int extra "timer_data" in onCreate and is held in
 * savedRepeat, which decides which preset row starts checked. Picking a preset reports it at once.
 * Picking the custom row swaps the container's content to a second list, where each row toggles
 * one bit of selectedRepeat, and the finish button reports that mask. Both cancel buttons close
 * without reporting.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.timer.adapter.TimerCustomRepeatAdapter;
import com.huawei.hilink.framework.dsl.template.timer.adapter.TimerNormalRepeatAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseDeviceEnvironment;
import unnamed.ToastUtils;

/**
 * 定时重复选择界面
 */
public class TimerRepeatSelectActivity extends TimerDialogBaseActivity implements View.OnClickListener {
    private static final String TAG = TimerRepeatSelectActivity.class.getSimpleName();

    /**
     * Marker for the custom row; it cannot clash with the presets, which are all zero or positive.
     */
    private static final int CUSTOM_REPEAT_VALUE = -1;

    private ListView customList;

    private ListView normalList;

    private TimerNormalRepeatAdapter normalAdapter;

    /**
     * Repeat value passed in or last confirmed; it decides the preset row checked at start and
     * seeds the custom list's bits.
     */
    private int savedRepeat;

    /**
     * Bit mask built in the custom list, with bit n set while row n is checked; zero means nothing
     * is chosen.
     */
    private int selectedRepeat;

    private View customView;

    private TextView dialogTitle;

    private View normalView;

    private LinearLayout dialogContainer;

    // 增加重复选项
    private void addRepeatOptions(List<Integer> list) {
        // Values are paired by index with the names array loaded in initViews, so their order and
        // count must match it. The custom marker goes last because initViews checks the last row
        // when savedRepeat is not a preset.
        list.add(0);
        list.add(31);
        list.add(96);
        list.add(127);
        list.add(CUSTOM_REPEAT_VALUE);
    }

    private void initViews() {
        dialogContainer = findViewById(R.id.timer_repeat_dialog_container);
        dialogTitle = findViewById(R.id.timer_repeat_dialog_title);
        dialogTitle.setText(R.string.hw_common_device_timing_timing_repeat_text);

        normalView = LayoutInflater.from(this).inflate(R.layout.timer_repeat_normal_listview, null);
        TextView normalCancel = normalView.findViewById(R.id.timer_repeat_normal_cancel_button);
        normalCancel.setOnClickListener(this::onNormalCancel);

        customView = LayoutInflater.from(this).inflate(R.layout.timer_repeat_customized_listview, null);
        TextView customFinish = customView.findViewById(R.id.timer_custom_repeat_finish_btn);
        TextView customCancel = customView.findViewById(R.id.timer_custom_repeat_cancel_btn);
        customList = customView.findViewById(R.id.timer_custom_repeat_listview);

        customFinish.setOnClickListener(this);
        customCancel.setOnClickListener(this::onCustomCancel);

        String[] weekly = getResources().getStringArray(R.array.device_timer_custom_repeat);
        TimerCustomRepeatAdapter customAdapter = new TimerCustomRepeatAdapter(Arrays.asList(weekly));
        customList.setAdapter(customAdapter);
        customList.setOnItemClickListener(new TimeConfigOnItemClickListener());

        List<Integer> normalRepeat = new ArrayList<>(10);
        addRepeatOptions(normalRepeat);
        List<String> normalName = new ArrayList<>(
                Arrays.asList(
                        getResources().getStringArray(R.array.hw_common_device_open_timing_repeat_text_new)));
        normalAdapter = new TimerNormalRepeatAdapter(normalName, normalRepeat);
        normalList = normalView.findViewById(R.id.timer_repeat_normal_list);
        normalList.setAdapter(normalAdapter);
        normalList.setOnItemClickListener(new TimeConfigPresenterClickListener());

        // Example: a saved value of 5 is not in the list, so indexOf gives -1 and the last
        // (custom) row is checked instead.
        int checkedId = normalRepeat.indexOf(savedRepeat);
        if (checkedId == -1) {
            normalList.setItemChecked(normalRepeat.size() - 1, true);
        } else {
            normalList.setItemChecked(checkedId, true);
        }
        // Only the preset view is shown at first; the custom view stays detached until its row is
        // picked.
        dialogContainer.addView(normalView);
    }

    private void checkRepeatBits(Integer repeatBits) {
        if (repeatBits == null) {
            return;
        }
        // The binary string only sets how many low bits to scan. Example: 5 gives "101", so i runs
        // 2, 1, 0 and rows 2 and 0 are checked.
        String bitStr = Integer.toBinaryString(repeatBits);
        if (TextUtils.isEmpty(bitStr)) {
            return;
        }

        for (int i = bitStr.length() - 1; i >= 0; i--) {
            if ((repeatBits & (1 << i)) > 0) {
                customList.setItemChecked(i, true);
            }
        }
    }

    private void onCustomCancel(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.timer_custom_repeat_finish_btn) {
            // An empty mask is refused with a toast, and the dialog stays open.
            if (selectedRepeat == 0) {
                ToastUtils.showToastWithDuration(BaseDeviceEnvironment.getAppContext(),
                        R.string.device_timer_no_choose_repeat);
            } else {
                savedRepeat = selectedRepeat;
                TimerDelayDialogManager.getInstance().onSelected(selectedRepeat);
                finish();
            }
        } else {
            Log.warn(true, TAG, "unexpected id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_repeat_dialog);
        if (getIntent() == null) {
            Log.warn(true, TAG, "onCreate() getIntent() == null");
            finish();
            return;
        }

        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra defaults to 0, which matches the first preset row.
        savedRepeat = safeIntent.getIntExtra("timer_data", 0);

        initViews();
    }

    private void onNormalCancel(View view) {
        finish();
    }

    private class TimeConfigPresenterClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (normalAdapter == null) {
                return;
            }
            Integer value = normalAdapter.getItemValue(position);
            if (value == null || value == CUSTOM_REPEAT_VALUE) {
                dialogContainer.removeAllViews();
                dialogContainer.addView(customView);
                // The title switches to the custom row's own label.
                dialogTitle.setText(normalAdapter.getItem(position));
                // Clearing first drops any checks left from an earlier visit before the saved bits
                // are reapplied.
                customList.clearChoices();
                checkRepeatBits(savedRepeat);

                // Starting from the saved mask keeps the bit toggles below in step with the rows
                // just checked.
                selectedRepeat = savedRepeat;
            } else {
                // A preset pick is final: it is reported and the dialog closes without showing the
                // custom view.
                savedRepeat = value;
                normalList.setItemChecked(position, true);
                TimerDelayDialogManager.getInstance().onSelected(savedRepeat);
                finish();
            }
        }
    }

    private class TimeConfigOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the row's checked state as the list now holds it and sets or clears the
            // matching bit. Example: checking row 3 with a mask of 0 gives 8, and unchecking it
            // gives 0 again.
            if (customList.isItemChecked(position)) {
                selectedRepeat = selectedRepeat | (1 << position);
            } else {
                selectedRepeat = selectedRepeat & ~(1 << position);
            }
        }
    }
}
