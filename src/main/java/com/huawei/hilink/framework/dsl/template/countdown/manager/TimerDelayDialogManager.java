/*
 * Process-wide hub linking timer and countdown screens to the code that opened them: each show
 * method stores the caller's listener in a field of the single instance and launches an activity
 * in the caller's package with a fade transition. The on methods forward to whatever listener is
 * stored at the time, doing nothing when it is null, so a show or set call must come before its
 * callback can be delivered. Listeners are overwritten by each new call and never cleared here,
 * and the timer view model is kept for other classes to fetch.
 */
package com.huawei.hilink.framework.dsl.template.countdown.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.template.countdown.callback.TimerDelayDialogCallback;
import com.huawei.hilink.framework.dsl.template.countdown.model.TimerDelayDialogModel;
import com.huawei.hilink.framework.dsl.template.countdown.view.semimodal.TimerDelayDialogActivity;
import com.huawei.hilink.framework.dsl.template.timer.activity.TimerFunctionSelectActivity;
import com.huawei.hilink.framework.dsl.template.timer.activity.TimerRepeatSelectActivity;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerCommandCallback;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerFunctionSelectCallback;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerRepeatDialogCallback;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerUpdateCallback;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.hilink.framework.dsl.utils.CommonSystemUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * 定时、倒计时相关弹框的回调管理
 */
public class TimerDelayDialogManager {
    public static final String TAG = TimerDelayDialogManager.class.getSimpleName();

    public static final Object LOCK = new Object();
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees the finished constructor.
     */
    public static volatile TimerDelayDialogManager instance;

    /**
     * 倒计时弹框回调
     */
    public TimerDelayDialogCallback delayDialogCallback;

    /**
     * Set by showTimerRepeatDialog and read by onSelected.
     */
    public TimerRepeatDialogCallback repeatDialogCallback;

    /**
     * Set by showTimerFunctionDialog and read by onFunctionSelected.
     */
    public TimerFunctionSelectCallback functionSelectCallback;

    /**
     * 定时更新回调
     */
    public TimerUpdateCallback updateCallback;

    /**
     * 命令下发结果回调
     */
    public TimerCommandCallback commandCallback;

    /**
     * Shared slot with no logic of its own: setTimerViewModel fills it and getTimerViewModel
     * returns it, possibly null.
     */
    public TimerViewModel timerViewModel;

    public TimerDelayDialogManager() {
        Log.info(true, TAG, "new TimerDelayDialogManager");
    }

    /**
     * The outer check skips locking once the instance exists; the inner one, under LOCK, stops two
     * threads racing on first use from each creating an object.
     */
    public static TimerDelayDialogManager getInstance() {
        Log.info(true, TAG, "getInstance: TimerDelayDialogManager");
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TimerDelayDialogManager();
                }
            }
        }
        return instance;
    }

    public TimerViewModel getTimerViewModel() {
        return timerViewModel;
    }

    /**
     * This and the confirm and delete entry points pass hours, minutes and seconds unchanged to
     * the listener last given to showTimerDelayDialog.
     */
    public void onCancel(int hours, int minute, int second) {
        if (delayDialogCallback != null) {
            delayDialogCallback.onCancel(hours, minute, second);
        }
    }

    public void onCommandResult(String result) {
        if (commandCallback != null) {
            commandCallback.onResult(result);
        }
    }

    public void onConfirm(int hours, int minute, int second) {
        if (delayDialogCallback != null) {
            delayDialogCallback.onConfirm(hours, minute, second);
        }
    }

    public void onDelete(int hours, int minute, int second) {
        if (delayDialogCallback != null) {
            delayDialogCallback.onDelete(hours, minute, second);
        }
    }

    public void onFunctionSelected(FunctionItemModel model) {
        if (functionSelectCallback != null) {
            functionSelectCallback.onSelected(model);
        }
    }

    public void onSelected(int repeat) {
        if (repeatDialogCallback != null) {
            repeatDialogCallback.onSelected(repeat);
        }
    }

    public void onTimerCreate(Timer timer) {
        if (updateCallback != null) {
            updateCallback.onTimerCreate(timer);
        }
    }

    public void onTimerDelete(Timer timer) {
        if (updateCallback != null) {
            updateCallback.onTimerDelete(timer);
        }
    }

    public void onTimerUpdate(Timer timer) {
        if (updateCallback != null) {
            updateCallback.onTimerUpdate(timer);
        }
    }

    /**
     * A null callback is rejected with a warning and the previous commandCallback stays, so this
     * setter cannot clear it.
     */
    public void setSuccessCallback(TimerCommandCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback== null");
            return;
        }
        this.commandCallback = callback;
    }

    public void setTimerViewModel(TimerViewModel timerViewModel) {
        this.timerViewModel = timerViewModel;
    }

    /**
     * Same rule as setSuccessCallback: null is ignored and the prior updateCallback kept.
     */
    public void setUpdateCallback(TimerUpdateCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback == null");
            return;
        }
        this.updateCallback = callback;
    }

    public void showTimerDelayDialog(Context context, TimerDelayDialogModel model, TimerDelayDialogCallback listener) {
        // A context that is not an Activity is refused, because starting the activity and
        // overriding its transition both use Activity methods; the listener is stored only after
        // these checks pass.
        if (!(context instanceof Activity) || model == null || listener == null) {
            Log.warn(true, TAG, "!(context instanceof Activity) || model == null || listener == null");
            return;
        }
        Activity activity = (Activity) context;
        delayDialogCallback = listener;
        startTimerDelayDialogActivity(activity, model);
    }

    public void showTimerFunctionDialog(Context context, FunctionItemModel model, TimerFunctionSelectCallback listener) {
        // Unlike showTimerDelayDialog, model is not checked here; it is passed to JSON
        // serialization as is.
        if (!(context instanceof Activity) || listener == null) {
            Log.warn(true, TAG, "!(context instanceof Activity) || listener == null");
            return;
        }

        Activity activity = (Activity) context;
        functionSelectCallback = listener;
        startTimerFunctionSelectActivity(activity, model);
    }

    public void showTimerRepeatDialog(Context context, int repeat, TimerRepeatDialogCallback listener) {
        if (!(context instanceof Activity) || listener == null) {
            Log.warn(true, TAG, "!(context instanceof Activity) || listener == null");
            return;
        }

        Activity activity = (Activity) context;
        repeatDialogCallback = listener;
        startTimerRepeatSelectActivity(activity, repeat);
    }

    public final void startTimerRepeatSelectActivity(Activity activity, int repeat) {
        Log.info(true, TAG, "showTimerRepeatDialogActivity()");
        Intent intent = new Intent();
        // The repeat value travels as an int extra under timer_data, the same key the function
        // selector uses for a JSON string, so the key is shared but the value types differ.
        intent.putExtra("timer_data", repeat);
        intent.setClassName(activity.getPackageName(), TimerRepeatSelectActivity.class.getName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "TimerRepeatSelectActivity not found");
        }
        // The fade transition is applied even when startActivity failed and the failure was only
        // logged.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void startTimerDelayDialogActivity(Activity activity, TimerDelayDialogModel model) {
        Log.info(true, TAG, "showTimerDelayDialogActivity()");
        Intent intent = new Intent();
        // putExtra accepts the model only because TimerDelayDialogModel is Parcelable or
        // Serializable.
        intent.putExtra("key_timer_delay_dialog_model", model);
        intent.setClassName(activity.getPackageName(), TimerDelayDialogActivity.class.getName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "TimerDelayDialogActivity not found");
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void startTimerFunctionSelectActivity(Activity activity, FunctionItemModel model) {
        Intent intent = new Intent();
        // The model is sent as a JSON string rather than an object, and the launch goes through
        // CommonSystemUtil.toStartActivity instead of the try/catch used by the other two
        // launchers.
        intent.putExtra("timer_data", JsonUtil.getJsonString(model));
        intent.setClassName(activity.getPackageName(), TimerFunctionSelectActivity.class.getName());
        CommonSystemUtil.toStartActivity(activity, intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
