/*
 * Bundles the inputs for an EditTextDialogFragment-based edit dialog: the hosting
 * FragmentActivity, the dialog's EditDialogInfo, two text-change listeners, a text watcher, a
 * result listener, a preset text and an error flag. It has no logic; fields are public and every
 * accessor reads or writes one field directly, so the code that builds the dialog decides how each
 * value is used.
 */
package com.huawei.hilink.framework.deviceaddui.entity;

import com.huawei.hilink.framework.deviceaddui.dialog.EditDialogInfo;
import com.huawei.hilink.framework.deviceaddui.dialog.EditTextDialogFragment;
import com.huawei.hilink.framework.deviceaddui.listener.OnStringResultListener;

import androidx.fragment.app.FragmentActivity;

public class AddRoomNameEntity {
    /**
     * Holding the activity here keeps it referenced for as long as this entity lives.
     */
    public FragmentActivity activity;

    /**
     * Both listener fields share one type and are stored independently; which one fires is up to
     * the code that reads them.
     */
    public EditTextDialogFragment.OnTextChangeListener changeListener;

    public EditTextDialogFragment.OnTextChangeListener changeNewListener;

    public EditDialogInfo dialogInfo;

    /**
     * Starts false until setEditErrorEd is called.
     */
    public boolean editErrorEd;

    public OnStringResultListener listener;

    /**
     * Defaults to an empty string, so an unset preset reads as "" rather than null;
     * setPresetContent can still store null.
     */
    public String presetContent = "";

    public EditTextDialogFragment.OnTextWatcher textWatcher;

    public FragmentActivity getActivity() {
        return this.activity;
    }

    public EditTextDialogFragment.OnTextChangeListener getChangeListener() {
        return this.changeListener;
    }

    public EditTextDialogFragment.OnTextChangeListener getChangeNewListener() {
        return this.changeNewListener;
    }

    public EditDialogInfo getDialogInfo() {
        return this.dialogInfo;
    }

    public OnStringResultListener getListener() {
        return this.listener;
    }

    public String getPresetContent() {
        return this.presetContent;
    }

    public EditTextDialogFragment.OnTextWatcher getTextWatcher() {
        return this.textWatcher;
    }

    public boolean isEditErrorEd() {
        return this.editErrorEd;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setChangeListener(EditTextDialogFragment.OnTextChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setChangeNewListener(EditTextDialogFragment.OnTextChangeListener changeNewListener) {
        this.changeNewListener = changeNewListener;
    }

    public void setDialogInfo(EditDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setEditErrorEd(boolean editErrorEd) {
        this.editErrorEd = editErrorEd;
    }

    public void setListener(OnStringResultListener listener) {
        this.listener = listener;
    }

    public void setPresetContent(String presetContent) {
        this.presetContent = presetContent;
    }

    public void setTextWatcher(EditTextDialogFragment.OnTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
