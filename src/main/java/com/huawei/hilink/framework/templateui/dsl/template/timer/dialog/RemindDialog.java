/*
 * Confirmation dialog with a message, a cancel button and a confirm button, built by initView from
 * layout_confirm_dialog right after the themed BaseDialog constructor. Each button dismisses the
 * dialog and then notifies the DialogRemindListener, if one is set, with onCancel or onConfirm.
 * show plays an open animation and raises this dialog's hot words to the top, while dismiss and
 * back-cancel clear them. The hot words are registered once at construction, through the visible
 * adapter, under the dialog's class name.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DialogRemindListener;
import com.huawei.hilink.framework.templateui.dsl.utils.HotWordsUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import androidx.annotation.NonNull;

/**
 * RemindDialog
 *
 */
public class RemindDialog extends BaseDialog
        implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * The view fields are filled in initView and are used without null checks afterwards, e.g. in
     * setRemindText and setupHotWords.
     */
    public TextView messageView;

    public TextView cancelButton;

    public TextView confirmButton;

    /**
     * Optional; while it is null, button clicks only dismiss the dialog.
     */
    public DialogRemindListener remindListener;

    public View rootView;

    /**
     * Fixed window width: 366 dp converted to pixels once, when the class is loaded.
     */
    public static final int DIALOG_WIDTH = DensityUtilsBase.dipToPx(366.0F);

    /**
     * RemindDialog
     *
     * @param context context
     */
    public RemindDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // The view is inflated with no parent and kept in rootView so that show and onCancel can
        // animate it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_confirm_dialog, null);
        setContentView(rootView);
        messageView = (TextView) rootView.findViewById(R.id.tv_confirm_text);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_dialog_confirm);
        confirmButton.setOnClickListener(this);

        Window thisWindow = getWindow();
        if (thisWindow != null) {
            // The window animation is replaced by the NullAnimationDialog style; the visible open
            // and close effects come from the view animations in show and onCancel.
            thisWindow.setWindowAnimations(R.style.NullAnimationDialog);
            WindowManager.LayoutParams layoutParams = thisWindow.getAttributes();
            // Only the width is forced; the height stays as the window attributes already have it.
            layoutParams.width = DIALOG_WIDTH;
            thisWindow.setAttributes(layoutParams);
        }
        // A cancel, e.g. from the back key, is routed to onCancel below instead of to
        // remindListener.
        setOnCancelListener(this);
        // This must run after the buttons are looked up, because it reads their text.
        setupHotWords();
    }

    public final void setupHotWords() {
        final BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }

        // An empty hot word is used when the button has no text.
        String hotWord = "";
        if (confirmButton.getText() != null) {
            hotWord = confirmButton.getText().toString();
        }
        // Registers the confirm text as a "common" hot word under this dialog's name, so
        // clearHotWords and setTopHotWords called with the same name reach it.
        visibleAdapter.setHotWord(getDialogName(), confirmButton, "common", HotWordsUtils.makeHotWordList(hotWord));

        // 返回热词取取消按钮文字，取不到时沿用确定按钮文字
        String backText = "";
        if (cancelButton.getText() != null) {
            backText = cancelButton.getText().toString();
        } else if (confirmButton.getText() != null) {
            backText = confirmButton.getText().toString();
        }
        HotWordsUtils.addCommonBackWords(cancelButton, getDialogName(), "", HotWordsUtils.makeHotWordList(backText));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        HotWordsUtils.clearHotWords(getDialogName());
    }

    /**
     * onCancel
     *
     * @param dialog dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel does not call remindListener; only the two buttons notify it.
        HotWordsUtils.clearHotWords(getDialogName());
        // 启动取消动画
        if (rootView != null) {
            // The root view is hidden and then given the close animation.
            rootView.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.dialog_close_exit);
            rootView.startAnimation(anim);
        }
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
        // dismiss runs before the callback, so the listener already sees the dialog closed and can
        // open another one.
        if (id == R.id.btn_dialog_cancel) {
            dismiss();
            if (remindListener != null) {
                remindListener.onCancel();
            }
        } else if (id == R.id.btn_dialog_confirm) {
            dismiss();
            if (remindListener != null) {
                remindListener.onConfirm();
            }
        }
    }

    /**
     * setRemindListener
     *
     * @param remindListener remindListener
     */
    public void setRemindListener(DialogRemindListener remindListener) {
        this.remindListener = remindListener;
    }

    /**
     * setRemindText
     *
     * @param text text
     */
    public void setRemindText(String text) {
        // A null text leaves the current message unchanged, whereas an empty string would clear
        // it.
        if (text == null) {
            return;
        }
        messageView.setText(text);
    }

    @Override
    public void show() {
        // super.show returns early if the dialog is already showing, but the open animation and
        // the hot-word raise below still run again.
        super.show();
        // 启动弹出动画
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.dialog_open_enter);
            rootView.startAnimation(anim);
        }
        // Puts this dialog's hot words on top while it is visible; dismiss and onCancel clear
        // them.
        HotWordsUtils.setTopHotWords(getDialogName());
    }
}
