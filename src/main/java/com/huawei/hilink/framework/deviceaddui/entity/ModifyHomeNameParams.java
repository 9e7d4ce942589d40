/*
 * Holds the inputs for renaming a home through an edit-text dialog: the hosting activity, the
 * home's id and current name, a result listener, a text watcher and an error flag. It has no
 * logic; each accessor reads or writes one public field.
 */
package com.huawei.hilink.framework.deviceaddui.entity;

import com.huawei.hilink.framework.deviceaddui.dialog.EditTextDialogFragment;
import com.huawei.hilink.framework.deviceaddui.listener.OnStringResultListener;

import androidx.fragment.app.FragmentActivity;

public class ModifyHomeNameParams {
    public FragmentActivity activity;

    public boolean editErrorEd;

    /**
     * homeId and homeName start as empty strings, so unset values read as "" rather than null.
     */
    public String homeId = "";

    public String homeName = "";

    public OnStringResultListener listener;

    public EditTextDialogFragment.OnTextWatcher textWatcher;

    public FragmentActivity getActivity() {
        return this.activity;
    }

    public String getHomeId() {
        return this.homeId;
    }

    public String getHomeName() {
        return this.homeName;
    }

    public OnStringResultListener getListener() {
        return this.listener;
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

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    /**
     * The flag is written through setIsEditErrorEd and read through isEditErrorEd.
     */
    public void setIsEditErrorEd(boolean editErrorEd) {
        this.editErrorEd = editErrorEd;
    }

    public void setListener(OnStringResultListener listener) {
        this.listener = listener;
    }

    public void setTextWatcher(EditTextDialogFragment.OnTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
