/*
 * Shows a seven-row weekday picker and converts between the checked rows and a 7-bit day mask in
 * which bit 0 is Monday and bit 6 is Sunday. createContentView inflates the layout, and bindViews
 * then fills the day fields, the dayCheckboxes array, the row click handlers and the app bar.
 * setCustomFrequency, setDaysChecked and saveFrequency all depend on bindViews having run first. A
 * row click toggles its checkbox. The confirm icon packs the checked rows into the mask for
 * statusListener and moves to timer creation, while every cancel path moves back to frequency
 * selection.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.view.CheckableImageView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

/**
 * <p>自定义频率 弹窗 Controller
 *
 */
public class TimerCustomFrequencyDialogController extends AbsDialogController implements View.OnClickListener {
    public static final String TAG = "TimerCustomFrequencyDialogController";

    /**
     * Size in pixels for the confirm icon, converted from 48 dp once when the class is
     * initialised.
     */
    public static final int appBarIconSize = DensityUtilsBase.dipToPx(48.0F);

    public View rowMonday;
    public CheckableImageView checkboxMonday;
    public View rowTuesday;
    public CheckableImageView checkboxTuesday;
    public View rowWednesday;
    public CheckableImageView checkboxWednesday;
    public View rowThursday;
    public CheckableImageView checkboxThursday;
    public View rowFriday;
    public CheckableImageView checkboxFriday;
    public View rowSaturday;
    public CheckableImageView checkboxSaturday;
    public View rowSunday;
    public CheckableImageView checkboxSunday;

    /**
     * Monday first and Sunday last, so the array index equals the bit position used by
     * setDaysChecked and saveFrequency.
     */
    public CheckableImageView[] dayCheckboxes; // 周一至周日的状态


    public TimerCustomFrequencyDialogController(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView(Context context) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.layout_timer_custom_frequency, null);
        // Until bindViews runs here, the day fields and dayCheckboxes are null, so no other method
        // may touch them before createContentView.
        bindViews(view);

        return view;
    }

    @Override
    public void onDialogCancelled() {
        // 取消返回时，返回频率选择界面
        dismiss();
        // Same transition as the app bar's left icon, so back and cancel behave alike.
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_FREQUENCY);
    }

    /**
     * 绑定控件
     *
     * @param view 主视图
     */
    private void bindViews(View view) {
        // The root view also gets this listener, and onClick closes the dialog when the click
        // comes from contentView.
        view.setOnClickListener(this);  // 防止事件穿透
        // 各个 checkbox
        checkboxMonday = view.findViewById(R.id.checkbox_monday);
        checkboxTuesday = view.findViewById(R.id.checkbox_tuesday);
        checkboxWednesday = view.findViewById(R.id.checkbox_wednesday);
        checkboxThursday = view.findViewById(R.id.checkbox_thursday);
        checkboxFriday = view.findViewById(R.id.checkbox_friday);
        checkboxSaturday = view.findViewById(R.id.checkbox_saturday);
        checkboxSunday = view.findViewById(R.id.checkbox_sunday);

        // Built only after every checkbox is looked up; the order here fixes which bit each day
        // uses.
        dayCheckboxes = new CheckableImageView[]{
            checkboxMonday, checkboxTuesday, checkboxWednesday,
            checkboxThursday, checkboxFriday, checkboxSaturday, checkboxSunday};

        // 各个 行
        rowMonday = view.findViewById(R.id.ll_frequency_monday);
        rowMonday.setOnClickListener(this);

        rowTuesday = view.findViewById(R.id.ll_frequency_tuesday);
        rowTuesday.setOnClickListener(this);

        rowWednesday = view.findViewById(R.id.ll_frequency_wednesday);
        rowWednesday.setOnClickListener(this);

        rowThursday = view.findViewById(R.id.ll_frequency_thursday);
        rowThursday.setOnClickListener(this);

        rowFriday = view.findViewById(R.id.ll_frequency_friday);
        rowFriday.setOnClickListener(this);

        rowSaturday = view.findViewById(R.id.ll_frequency_saturday);
        rowSaturday.setOnClickListener(this);

        rowSunday = view.findViewById(R.id.ll_frequency_sunday);
        rowSunday.setOnClickListener(this);

        // Starts with no day checked; a saved mask is applied afterwards through
        // setCustomFrequency.
        clearAllDays();

        bindDayTitles(view);

        // app bar
        HwAppBar appBar = view.findViewById(R.id.dialog_app_bar);
        Resources resources = getResources();
        if (resources != null) {
            String title = resources.getString(R.string.timer_execute_custom);
            appBar.setCenterTitle(title);
            appBar.setBackHotWords(getTagName(), title); // 热词
        }
        appBar.setLeftIconImage(R.drawable.ic_cancel);
        appBar.setRightIconImage(R.drawable.ic_public_confirm, appBarIconSize);
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                // 取消
                dismiss();
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_FREQUENCY);
            }

            @Override
            public void onRightIconClick() {
                // Confirm lets the app bar run its own handling first, then calls saveFrequency.
                super.onRightIconClick();
                //确定
                saveFrequency();
            }
        });
    }

    /**
     * 保存频率设置
     */
    public final void saveFrequency() {
        // 创建二进制字符串
        StringBuilder binaryBuilder = new StringBuilder(7);

        // 构建二进制字符串，周一对应最低位
        // 要从后面开始往前放
        for (int i = dayCheckboxes.length - 1; i >= 0; i--) {
            // 1表示选中，0表示未选中
            binaryBuilder.append(dayCheckboxes[i].isChecked() ? 1 : 0);
        }

        // The loop above runs from Sunday down to Monday, so Monday lands in the rightmost
        // character. Example: with Monday and Wednesday checked the string is 0000101, which
        // parses to 5.
        try {
            // 将二进制字符串转换为整数 (此处转Unsigned)
            int result = Integer.parseUnsignedInt(binaryBuilder.toString(), 2);
            // Without a listener the mask is dropped, but the dialog still closes and moves to
            // timer creation.
            if (statusListener != null) {
                statusListener.onTimerFrequencyModified(result);
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parseUnsignedInt error.");
        }

        // Runs whether or not parsing succeeded.
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
    }

    /**
     * 清空所有的选中状态
     */
    public final void clearAllDays() {
        // Uses the individual fields rather than the array, so the fields must be looked up first;
        // the order of the days here has no effect.
        checkboxSunday.setChecked(false);
        checkboxMonday.setChecked(false);
        checkboxTuesday.setChecked(false);
        checkboxWednesday.setChecked(false);
        checkboxThursday.setChecked(false);
        checkboxFriday.setChecked(false);
        checkboxSaturday.setChecked(false);
    }

    /**
     * Entry point for restoring a saved mask; it only delegates to setDaysChecked.
     */
    public void setCustomFrequency(int frequency) {
        setDaysChecked(frequency);
    }

    /**
     * 设置指定哪些天处于选中状态
     *
     * @param frequency 二进制表示的频率
     */
    public final void setDaysChecked(int frequency) {
        // 先清空状态
        clearAllDays();

        // Bit i drives dayCheckboxes[i]. Example: 96 has bits 5 and 6 set, so only Saturday and
        // Sunday are checked. Bits above 6 are ignored, so 128 leaves every day unchecked.
        for (int i = 0; i < dayCheckboxes.length; i ++) {
            // 1表示选中，0表示未选中
            dayCheckboxes[i].setChecked((frequency & (1 << i)) > 0);
        }
    }


    /**
     * 绑定天数
     *
     * @param view 视图
     */
    public final void bindDayTitles(View view) {
        // Titles come from the view's own context resources, not from getResources(), and nothing
        // is set when those resources are missing.
        Resources resources = view.getContext().getResources();
        if (resources == null) {
            return;
        }

        // 各个textView
        TextView mondayTitle = view.findViewById(R.id.tv_title_monday);
        TextView tuesdayTitle = view.findViewById(R.id.tv_title_tuesday);
        TextView wednesdayTitle = view.findViewById(R.id.tv_title_wednesday);
        TextView thursdayTitle = view.findViewById(R.id.tv_title_thursday);
        TextView fridayTitle = view.findViewById(R.id.tv_title_friday);
        TextView saturdayTitle = view.findViewById(R.id.tv_title_saturday);
        TextView sundayTitle = view.findViewById(R.id.tv_title_sunday);

        // string
        String[] dayTitles = resources.getStringArray(R.array.timer_custom_repeat_list_array);

        TextView[] textViews = new TextView[]{mondayTitle, tuesdayTitle, wednesdayTitle, thursdayTitle,
            fridayTitle, saturdayTitle, sundayTitle};

        // Guards against a string array with fewer than seven entries; the array must list Monday
        // first to match the rows.
        int length = Math.min(dayTitles.length, textViews.length);
        for (int i = 0; i < length; i++) {
            textViews[i].setText(dayTitles[i]);
        }
    }

    /**
     * 点击事件
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // 点到主视图时，关闭弹窗
        if (view == contentView) {
            // A click from contentView closes without saving and goes back to frequency selection,
            // like cancel.
            dismiss();
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_FREQUENCY);
            return;
        }

        // Each row toggles only its own checkbox; nothing is reported until confirm.
        int id = view.getId();
        if (id == R.id.ll_frequency_monday) {
            checkboxMonday.reverseChecked();
        } else if (id == R.id.ll_frequency_tuesday) {
            checkboxTuesday.reverseChecked();
        } else if (id == R.id.ll_frequency_wednesday) {
            checkboxWednesday.reverseChecked();
        } else if (id == R.id.ll_frequency_thursday) {
            checkboxThursday.reverseChecked();
        } else if (id == R.id.ll_frequency_friday) {
            checkboxFriday.reverseChecked();
        } else if (id == R.id.ll_frequency_saturday) {
            checkboxSaturday.reverseChecked();
        } else if (id == R.id.ll_frequency_sunday) {
            checkboxSunday.reverseChecked();
        }
    }
}
