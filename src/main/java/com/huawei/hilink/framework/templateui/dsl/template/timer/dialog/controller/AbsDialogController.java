/*
 * Defines the base controller for the timer dialogs: it builds a floating dialog around a
 * subclass-made content view and manages show/dismiss state. It also forwards timer commands to
 * the view model supplied by a DataChangedListener. The constructor stores the application context
 * before building the dialog, because createDialog reads it for theming. show and dismiss keep the
 * showing flag and the content view's visibility and animation in step, and register or clear this
 * controller's tag with the visible adapter. setStatusListener must be called before sendCommand
 * or getTimerViewModel can reach a view model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DataChangedListener;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackUtil;

/**
 * 各类对话框控制器基类, 对外封装各类dialog的对外接口.
 *
 */
public abstract class AbsDialogController implements LifeCycleCallback {
    public static final String TAG = "AbsDialogController";

    public Context context;

    public Dialog dialog;

    public View contentView;
    public DataChangedListener statusListener;

    /**
     * Tracks this controller's own shown state, set by show and dismiss, rather than querying
     * dialog.isShowing.
     */
    public boolean showing = false;

    public boolean destroyed;

    /**
     * A null activity leaves context null and makes createDialog return null, so show and dismiss
     * then skip the dialog. createContentView runs inside this constructor, before any subclass
     * constructor body, so subclass fields assigned there are still unset when it runs.
     */
    public AbsDialogController(Activity activity) {
        if (activity != null) {
            this.context = activity.getApplicationContext();
        }
        contentView = createContentView(activity);
        dialog = createDialog(activity, contentView);
    }

    public final Dialog createDialog(Activity activity, View contentView) {
        if (activity == null || contentView == null) {
            return null;
        }
        Dialog localDialog = new Dialog(activity, R.style.floating_dialog);
        localDialog.setContentView(contentView);
        localDialog.setCancelable(true);
        localDialog.setCanceledOnTouchOutside(true);
        // Back presses and outside touches cancel the dialog, which reaches subclasses through the
        // onDialogCancelled hook.
        localDialog.setOnCancelListener(this::onCancel);

        Window window = localDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.NullAnimationDialog);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Reads the context field, which the constructor assigns before calling this method.
            if (PanelThemeUtils.shouldApplyPanelTheme(context)) {
                PanelThemeUtils.applyPanelTheme(window, 3);
            }
            window.setBackgroundDrawableResource(R.drawable.themed_dialog_bg);
        }
        return localDialog;
    }

    private void onCancel(DialogInterface dialog) {
        onDialogCancelled();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Cleared even when there is no dialog, so isShowing reports false after any dismiss.
        showing = false;

        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
            contentView.startAnimation(AnimationUtils.loadAnimation(contentView.getContext(), R.anim.dialog_close_exit));
        }
    }

    public abstract View createContentView(Context context);

    public void clearHotWordsByTag() {
        String tagName = getTagName();
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.clearHotWord(tagName);
        }
    }

    /**
     * Each subclass gets its own tag, for example "TimerListController" for a class of that name.
     * An anonymous subclass has an empty simple name, so the tag methods return early.
     */
    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    public Resources getResources() {
        return context != null ? context.getResources() : null;
    }

    /**
     * Returns null until setStatusListener provides a listener.
     */
    public TimerViewModel getTimerViewModel() {
        return statusListener != null ? statusListener.onGetTimerViewModel() : null;
    }

    public void notifyStatusChanged(TimerDialogStackManager.Status status) {
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    public void onDialogCancelled() {
    }

    /**
     * Builds a two-step command for service "timer": first characteristic "action" set to the
     * action, then characteristic "timer" set to the value, in that order. A null value or missing
     * view model reports code -1 with a message instead of sending anything.
     */
    public void sendCommand(int action, Object value, final BaseCallback<ControlResponse> callback) {
        if (value == null) {
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "param data is invalid.");
            }
            return;
        }

        CommandModel.Command command1 = new CommandModel.Command();
        command1.setServiceId("timer");
        command1.setCharacterId("action");
        command1.setValue(action);

        CommandModel.Command command2 = new CommandModel.Command();
        command2.setServiceId("timer");
        command2.setCharacterId("timer");
        command2.setValue(value);

        List<CommandModel.Command> commands = new ArrayList<>(2);
        commands.add(command1);
        commands.add(command2);
        CommandModel command = new CommandModel();
        command.setCommands(commands);

        BaseViewModel viewModel = getTimerViewModel();
        if (viewModel == null) {
            CallbackUtil.sendResult(callback, -1, "timer view model is not exists.");
            return;
        }
        viewModel.commandAndCallBack(command, callback);
    }

    public void setStatusListener(DataChangedListener listener) {
        this.statusListener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroyed() {
        // Nulls the context, so getResources returns null afterwards. The hot words registered
        // under this controller's tag are then removed.
        this.destroyed = true;
        this.context = null;
        clearHotWordsByTag();
    }

    public void setVisibleTopTag() {
        String tagName = getTagName();
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag(tagName);
        }
    }

    public void show() {
        // Skips a dialog that is already visible, so repeated calls do not replay the open
        // animation or reset the top tag.
        if (dialog != null && !dialog.isShowing()) {
            showing = true;
            dialog.show();
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
                contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter));
            }
            // Marks this controller's tag as the top one in the visible adapter, which
            // clearHotWordsByTag later clears on destroy.
            setVisibleTopTag();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 更新整个定时列表(Add Timer or Turn on/Delete/Update the switch of a Timer)
     *
     * @param devTimerList devTimerList 设备的所有定时列表
     */
    public void updateTimerInfoList(List<TimerInfo> devTimerList) {
    }
}
