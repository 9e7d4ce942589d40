/*
 * Offers a single choice among run once, weekdays, weekends, every day and custom, using the same
 * 7-bit day mask in which bit 0 is Monday. bindViews wires the rows, the cancel text and the app
 * bar, and marks run once. setTimerFrequency later stores the current mask and marks the matching
 * row. Every click closes the dialog. A preset row reports its mask through statusListener and
 * moves to timer creation, while the custom row moves to the custom frequency dialog and passes
 * the stored mask on.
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
import com.huawei.hilink.framework.templateui.dsl.utils.HotWordsUtils;

/**
 * <p>修改频率 弹窗 Controller
 *
 */
public class TimerFrequencyDialogController extends AbsDialogController implements View.OnClickListener {
    public CheckableImageView checkOnce;
    public CheckableImageView checkWeekday;
    public CheckableImageView checkWeekend;
    public CheckableImageView checkEveryday;
    public CheckableImageView checkCustom;
    public View rowOnce;
    public View rowWeekday;
    public View rowWeekend;
    public View rowEveryday;
    public View rowCustom;
    public TextView cancelView;

    // 自定义控制的频率
    public int frequency;

    public TimerFrequencyDialogController(Activity activity) {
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
        View view = inflater.inflate(R.layout.layout_timer_frequency, null);
        bindViews(view);

        return view;
    }

    @Override
    public void onDialogCancelled() {
        // 取消返回修改计时器
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
    }

    /**
     * 绑定控件
     *
     * @param view 主视图
     */
    private void bindViews(View view) {
        // 处理事件穿透
        view.setOnClickListener(this);

        // 顶侧
        HwAppBar hwAppBar = view.findViewById(R.id.dialog_app_bar);
        hwAppBar.setLeftIconGone();
        Resources resources = getResources();
        if (resources != null) {
            hwAppBar.setCenterTitle(resources.getString(R.string.timer_repeat_page_title));
        }

        // 取消
        cancelView = view.findViewById(R.id.tv_frequency_cancel);
        cancelView.setOnClickListener(this);

        // 各个 checkbox
        checkOnce = view.findViewById(R.id.radio_button_once);
        checkWeekday = view.findViewById(R.id.radio_button_weekday);
        checkWeekend = view.findViewById(R.id.radio_button_weekend);
        checkEveryday = view.findViewById(R.id.radio_button_everyday);
        checkCustom = view.findViewById(R.id.radio_button_custom);

        // 各个 行
        rowOnce = view.findViewById(R.id.ll_frequency_once);
        rowOnce.setOnClickListener(this);

        rowWeekday = view.findViewById(R.id.ll_frequency_weekday);
        rowWeekday.setOnClickListener(this);

        rowWeekend = view.findViewById(R.id.ll_frequency_weekend);
        rowWeekend.setOnClickListener(this);

        rowEveryday = view.findViewById(R.id.ll_frequency_everyday);
        rowEveryday.setOnClickListener(this);

        rowCustom = view.findViewById(R.id.ll_frequency_custom);
        rowCustom.setOnClickListener(this);

        // Marks run once as the default until setTimerFrequency supplies the real mask.
        selectFrequency(0);

        // Needs cancelView already bound, since updateHotWords reads its text.
        updateHotWords();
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

        // 任何点击都会关闭当前弹窗
        dismiss();

        // Clicks from the cancel text or from the root view match no branch. They only close the
        // dialog and return to timer creation, without reporting a frequency.
        int id = view.getId();
        if (id == R.id.ll_frequency_custom) {
            // 自定义

            // 转到下一界面
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_CUSTOM_FREQUENCY);
            // Passes the stored mask, not one picked here, so a custom value such as 5 arrives
            // unchanged.
            if (statusListener != null) {
                statusListener.onCustomTimerFrequency(frequency);
            }
            return;
        }

        // 其余情况返回修改计时器，取消时不再处理
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
        if (id == R.id.ll_frequency_once) {
            // 只执行一次

            selectFrequency(0);
            // 0 has no day bit set, and checkboxForFrequency maps it to the run once row.
            notifyFrequencyChanged(0);
        } else if (id == R.id.ll_frequency_weekday) {
            // 周一至周五(工作日)

            selectFrequency(31);
            // 31 sets bits 0 to 4, Monday through Friday.
            notifyFrequencyChanged(31);
        } else if (id == R.id.ll_frequency_weekend) {
            // 周六到周日(周末)

            selectFrequency(96);
            // 96 sets bits 5 and 6, Saturday and Sunday.
            notifyFrequencyChanged(96);
        } else if (id == R.id.ll_frequency_everyday) {
            // 每天

            selectFrequency(127);
            // 127 sets all seven bits.
            notifyFrequencyChanged(127);
        }
    }

    private void notifyFrequencyChanged(int frequency) {
        if (statusListener != null) {
            statusListener.onTimerFrequencyModified(frequency);
        }
    }

    /**
     * 设置频率
     *
     * @param frequency 频率
     */
    public void setTimerFrequency(int frequency) {
        // Stored before selectFrequency so that a later custom click can forward it.
        this.frequency = frequency;
        selectFrequency(frequency);
    }

    /**
     * 选中界面上的选项
     *
     * @param frequency 频率
     */
    public final void selectFrequency(int frequency) {
        // Clearing first keeps exactly one option checked.
        this.resetCheckboxes();

        CheckableImageView checkableImageView = checkboxForFrequency(frequency);
        checkableImageView.setChecked(true);
    }

    /**
     * 重置所有的Checkbox
     */
    public final void resetCheckboxes() {
        // All five options get setIsCheckBox(false) and are then unchecked, so the previous choice
        // leaves no mark.
        checkOnce.setIsCheckBox(false);
        checkEveryday.setIsCheckBox(false);
        checkWeekday.setIsCheckBox(false);
        checkWeekend.setIsCheckBox(false);
        checkCustom.setIsCheckBox(false);

        checkOnce.setChecked(false);
        checkEveryday.setChecked(false);
        checkWeekday.setChecked(false);
        checkWeekend.setChecked(false);
        checkCustom.setChecked(false);
    }

    /**
     * 获取对应频率的 Checkbox
     *
     * @param frequency 频率
     * @return Checkbox
     */
    public final CheckableImageView checkboxForFrequency(int frequency) {
        CheckableImageView checkView;
        // Only exact preset masks match. For example, 31 (Monday to Friday) selects weekdays, but
        // 30 (Tuesday to Friday) falls through to custom.
        switch (frequency) {
            case 31:
                checkView = checkWeekday;
                break;
            case 96:
                checkView = checkWeekend;
                break;
            case 127:
                checkView = checkEveryday;
                break;
            case 0:
                checkView = checkOnce;
                break;
            default:
                checkView = checkCustom;
                break;
        }

        return checkView;
    }

    /**
     * 更新热词
     */
    public final void updateHotWords() {
        Resources resources = getResources();
        // The title stays empty when resources are missing, so the hot words are still registered.
        String title = "";
        if (resources != null) {
            title = resources.getString(R.string.timer_repeat_page_title);
        }

        String cancelText = "";
        if (cancelView.getText() != null) {
            cancelText = cancelView.getText().toString();
        }

        // The cancel text serves as the back hot word for this page.
        HotWordsUtils.addCommonBackWords(cancelView, getTagName(), title,
            HotWordsUtils.makeHotWordList(cancelText));
    }
}
