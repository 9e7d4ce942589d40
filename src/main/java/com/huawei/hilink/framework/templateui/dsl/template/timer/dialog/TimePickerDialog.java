/*
 * Dialog with an app bar and a 24-hour hour/minute picker that hands the chosen time to an
 * OnTimeChangedListener. The constructor inflates layout_time_picker, sets the picker's units,
 * wires both buttons to onClick and registers the confirm hot word. Callers then set the title,
 * current time, step and listener before calling show. A button click dismisses the dialog with a
 * close animation, reports either the picker's hour and minute or a cancel, and drops the
 * listener, so a listener that has been set is called at most once.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.template.timer.view.HwTimerTimePicker;
import com.huawei.hilink.framework.templateui.dsl.utils.HotWordsUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;

import androidx.annotation.NonNull;

/**
 * TimePickerDialog
 *
 */
public class TimePickerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * View references filled by initView; they stay null if the context or inflater was null,
     * which is why the setters check timePicker and appBar.
     */
    public HwAppBar appBar;

    public HwTimerTimePicker timePicker;

    public View rootView;

    public TextView cancelButton;

    public TextView confirmButton;

    /**
     * Cleared after each handled button click, so it must be set again before the dialog is
     * reused.
     */
    public OnTimeChangedListener timeChangedListener;

    /**
     * TimePickerDialog
     *
     * @param context context
     */
    public TimePickerDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Returning early leaves every view field null and no content view set.
        if (context == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (layoutInflater == null) {
            return;
        }
        View tempView = layoutInflater.inflate(R.layout.layout_time_picker, null);
        setContentView(tempView);
        rootView = tempView;

        appBar = (HwAppBar) rootView.findViewById(R.id.dialog_app_bar);
        appBar.setLeftIconGone();
        timePicker = (HwTimerTimePicker) rootView.findViewById(R.id.hwTimePicker);
        setupTimePicker(timePicker);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_dialog_confirm);
        confirmButton.setOnClickListener(this);
        // This runs after the buttons are found because it reads the confirm text; the back hot
        // word is only added later, in setTitle.
        setupHotWords();

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.NullAnimationDialog);
            // The size wraps the content in both directions, unlike RemindDialog's fixed width.
            window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public final void setupHotWords() {
        final BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        String hotWord = "";
        if (confirmButton.getText() != null) {
            hotWord = confirmButton.getText().toString();
        }
        visibleAdapter.setHotWord(getDialogName(), confirmButton, "common", HotWordsUtils.makeHotWordList(hotWord));
    }

    public final void setupTimePicker(HwTimerTimePicker hwTimePicker) {
        // The picker always runs in 24-hour mode.
        hwTimePicker.setIs24HoursSystem(true);
        Resources resources = hwTimePicker.getContext().getResources();
        if (resources == null) {
            return;
        }
        // Each unit label gets a leading space before the localized hour or minute string, to
        // separate it from the number.
        hwTimePicker.setTimeUnit(" " + resources.getString(R.string.hour),
                " " + resources.getString(R.string.minute));
    }

    @Override
    public void dismiss() {
        // The close animation lives in dismiss itself, so the button path and direct dismiss calls
        // both start it.
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.dialog_close_exit);
            rootView.startAnimation(anim);
        }
        super.dismiss();
        // Hot words are cleared even when super.dismiss did nothing because the dialog was not
        // showing.
        HotWordsUtils.clearHotWords(getDialogName());
    }

    /**
     * onClick
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // The dialog closes before the listener is called, for either button.
        dismiss();
        if (id == R.id.btn_dialog_cancel) {
            if (timeChangedListener != null) {
                timeChangedListener.onCanceled();
            }
            timeChangedListener = null;
        } else if (id == R.id.btn_dialog_confirm) {
            // Without a picker no time is reported and the listener is kept for a later click.
            if (timePicker == null) {
                return;
            }
            if (timeChangedListener != null) {
                // The values come straight from the picker, e.g. a choice of 07:30 calls
                // onConfirmed(7, 30).
                timeChangedListener.onConfirmed(timePicker.getHour(), timePicker.getMinute());
            }
            timeChangedListener = null;
        }
    }

    /**
     * setCurrentTime
     *
     * @param hour   hour
     * @param minute minute
     */
    public void setCurrentTime(int hour, int minute) {
        if (timePicker == null) {
            return;
        }
        timePicker.setCurrentTime(hour, minute);
    }

    /**
     * setOnTimeChangedListener
     *
     * @param listener listener
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        timeChangedListener = listener;
    }

    /**
     * setTimerStep
     *
     * @param step step
     */
    public void setTimerStep(int step) {
        if (timePicker == null) {
            return;
        }
        // Only a step of exactly 5 switches the minute column to five-minute intervals; any other
        // value, e.g. 1 or 10, turns that mode off.
        timePicker.setIsMinuteIntervalFiveMinute(step == 5);
    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        if (appBar == null) {
            return;
        }
        // A null or empty title keeps the current app bar title, but the back words below are
        // still registered with that title argument.
        if (!TextUtils.isEmpty(title)) {
            appBar.setCenterTitle(title);
        }

        // The cancel button's text becomes the back hot word; an empty string is used when the
        // button or its text is missing.
        String backText = "";
        if (cancelButton != null && cancelButton.getText() != null) {
            backText = cancelButton.getText().toString();
        }
        HotWordsUtils.addCommonBackWords(cancelButton, getDialogName(), title, HotWordsUtils.makeHotWordList(backText));
    }

    @Override
    public void show() {
        // 启动弹出动画
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.dialog_open_enter);
            rootView.startAnimation(anim);
        }
        super.show();
        // Raises this dialog's hot words to the top; dismiss clears them again.
        HotWordsUtils.setTopHotWords(getDialogName());
    }


    /**
     * OnTimeChangedListener
     *
     */
    public interface OnTimeChangedListener {
        /**
         * onConfirmed
         *
         * @param hour   hour
         * @param minute minute
         */
        void onConfirmed(int hour, int minute);

        /**
         * onCanceled
         */
        void onCanceled();
    }
}
