/*
 * Implements script-callable UI actions: a blocking alert dialog that reports which button closed
 * it, toasts, and a broadcast that hands a message and scenario id to a listener. alert builds the
 * dialog on the calling thread, shows it through MainThreadExecutor, and parks the caller on a
 * CountDownLatch until the dismiss listener releases it. Static helpers slide a view 12 dp along X
 * and convert dp to pixels using the system display density. ResponseToUI is a plain holder for
 * card text and click targets.
 */
package com.huawei.wisefunction.action;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.MainThreadExecutor;
import com.huawei.wisefunction.util.ToastHelper;

import java.util.concurrent.CountDownLatch;

import unnamed.BroadcastRegistry;

public class UI extends AbstractAction {
    /**
     * Used by the event-based toast when no duration is supplied; the single-string toast passes 0
     * instead.
     */
    private static final int TOAST_DURATION_DEFAULT = 1000;

    /**
     * 弹窗
     *
     * @param msg msg
     */
    public void alert(String msg) {
        alert(msg, null, null, null);
    }

    public int alert(String msg, String btn1) {
        return alert(msg, btn1, null, null);
    }

    public int alert(String msg, String btn1, String btn2) {
        return alert(msg, btn1, btn2, null);
    }

    /**
     * Returns the DialogInterface constant of the pressed button: -1 (positive) for btn1, -2
     * (negative) for btn2, -3 (neutral) for btn3. It returns 0 if the dialog closed without a
     * button press, and -1 when there is no Application, or when there is no overlay permission
     * and no current Activity.
     */
    public int alert(String msg, String btn1, String btn2, String btn3) {
        Context application = AndroidUtil.getApplication();
        if (application == null) {
            return -1;
        }

        Context context = application;
        // Without overlay permission the Application context cannot host a dialog window, so the
        // dialog falls back to the foreground Activity.
        if (!Settings.canDrawOverlays(application)) {
            context = AndroidUtil.getCurrentActivity();
            if (context == null) {
                return -1;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String flowId = getFlowId();
        builder.setTitle(TextUtils.isEmpty(flowId) ? AndroidUtil.getAppName() : flowId);
        builder.setIcon(AndroidUtil.getAppIcon());
        builder.setMessage(msg);
        // One-element array so the lambda can write the result; it stays 0 if the dialog is
        // dismissed any other way.
        final int[] which = {0};
        DialogInterface.OnClickListener buttonListener = (dialog, which1) -> {
            which[0] = which1;
            dialog.dismiss();
        };
        builder.setPositiveButton(btn1, buttonListener);
        builder.setNegativeButton(btn2, buttonListener);
        builder.setNeutralButton(btn3, buttonListener);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The click listener stores the button before calling dismiss, and dismiss fires this
        // listener, so the latch opens only after which[0] is set.
        builder.setOnDismissListener(dialog -> countDownLatch.countDown());
        MainThreadExecutor.getInstance().post(() -> {
            AlertDialog alertDialog = builder.create();
            // A window shown from the Application context needs TYPE_APPLICATION_OVERLAY;
            // permission is checked again here because it can change before the posted task runs.
            if (Settings.canDrawOverlays(application)) {
                final Window window = alertDialog.getWindow();
                if (window != null) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            }
            alertDialog.show();
        });
        // The caller must be off the main thread, because the dialog is posted there while this
        // thread waits. On the main thread this logs and returns 0 at once without waiting.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("FGC_Action", "UI thread blocked by alert(). You should call alert() on another thread.");
            return 0;
        }
        // 阻塞等待弹窗关闭，返回点击的按键
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "InterruptedException");
            Thread.currentThread().interrupt();
        }

        return which[0];
    }

    public void toast(String msg) {
        toast(msg, 0);
    }

    /**
     * duration may be an Integer or a numeric String ("1500" gives 1500); a non-numeric string
     * throws NumberFormatException, and any other value, including absence, uses
     * TOAST_DURATION_DEFAULT.
     */
    public void toast(Event event, JSObject jsObject) {
        JSObject inputParams = getInputParams(jsObject);
        Object message = inputParams.get("msg");
        checkIllegalArgument(String.class, message, "illegal message");
        Object durationObj = inputParams.get("duration");
        int duration;
        String msg;
        if (durationObj instanceof Integer) {
            msg = (String) message;
            duration = ((Integer) durationObj).intValue();
        } else if (durationObj instanceof String) {
            msg = (String) message;
            duration = Integer.parseInt((String) durationObj);
        } else {
            msg = (String) message;
            duration = TOAST_DURATION_DEFAULT;
        }
        toast(msg, duration);
    }

    public void toast(String msg, int duration) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            return;
        }

        ToastHelper.getInstance().showToast(application, msg, duration);
    }

    /**
     * Only logs and returns when there is no Application or the scenario id is empty; otherwise
     * msg and the scenario id travel as the resource and scenarioId extras of the broadcast.
     */
    public void showInfo(String msg) {
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "illegal context");
            return;
        }
        String scenarioId = getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Action", "illegal scenario id");
            return;
        }
        Logger.info("FGC_Action", "UI->showInfo#" + msg);

        Intent intent = new Intent("com.huawei.fgc.action.ui_callback");
        intent.putExtra("resource", msg);
        intent.putExtra("scenarioId", scenarioId);
        BroadcastRegistry.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Slides the view from its resting X to 12 dp right over 200 ms; switchOffAnimation runs the
     * same move in reverse.
     */
    public static void switchOnAnimation(View temp) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(temp, "translationX", 0, dp2px(12));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    public static void switchOffAnimation(View temp) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(temp, "translationX", dp2px(12), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * The added 0.5 rounds positive values to the nearest pixel: at density 2.75, 12 dp gives
     * 12*2.75+0.5 = 33.5, truncated to 33.
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static class ResponseToUI {
        @Keep
        String title = "";

        @Keep
        String brief = "";

        @Keep
        String details = "";

        @Keep
        String clickUrl;

        @Keep
        String clickPackage;

        @Keep
        String scenarioCardId;

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getDetails() {
            return details;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getClickPackage() {
            return clickPackage;
        }

        public String getScenarioCardId() {
            return scenarioCardId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setClickPackage(String clickPackage) {
            this.clickPackage = clickPackage;
        }

        public void setScenarioCardId(String scenarioCardId) {
            this.scenarioCardId = scenarioCardId;
        }
    }
}
