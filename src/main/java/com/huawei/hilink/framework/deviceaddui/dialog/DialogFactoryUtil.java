/*
 * Builds and shows an EditTextDialogFragment from a dialog description. setEditDialog copies the
 * text fields of an EditDialogInfo onto the fragment, and showEditDialog creates a fresh fragment,
 * applies that info, sets the title font, button text and listeners from an AddRoomNameEntity,
 * then shows it under a fixed tag.
 */
package com.huawei.hilink.framework.deviceaddui.dialog;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.entity.AddRoomNameEntity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;

/**
 * The factory class to set up and show edit dialogs
 *
 */
public class DialogFactoryUtil {
    public static final String TAG = DialogFactoryUtil.class.getSimpleName();

    /**
     * Tag used by showEditDialog when adding the fragment to the fragment manager.
     */
    public static final String confirmDialogTag = "ConfirmDialog";

    /**
     * Set edit dialog
     *
     * @param dialogInfo dialog info
     * @param editTextDialogFragment edit text dialog fragment
     */
    public static void setEditDialog(EditDialogInfo dialogInfo, EditTextDialogFragment editTextDialogFragment) {
        if (dialogInfo == null || editTextDialogFragment == null) {
            return;
        }
        // An empty or null title hides the title view instead of setting blank text.
        if (TextUtils.isEmpty(dialogInfo.title)) {
            editTextDialogFragment.setTitleVisibility(false);
        } else {
            editTextDialogFragment.setTitle(dialogInfo.title);
        }
        if (dialogInfo.contentWarningVisible) {
            editTextDialogFragment.setContentWaringVisibility(true);
        }
        // Each optional string is applied only when non-empty, so the fragment keeps its own value
        // for any field left unset.
        if (!TextUtils.isEmpty(dialogInfo.editDefaultText)) {
            editTextDialogFragment.setContentText(dialogInfo.editDefaultText);
        }
        if (!TextUtils.isEmpty(dialogInfo.contentErrorWarning)) {
            editTextDialogFragment.setContentErrorWarning(dialogInfo.contentErrorWarning);
        }
        if (!TextUtils.isEmpty(dialogInfo.illegalCharWarning)) {
            editTextDialogFragment.setIllegalCharWarning(dialogInfo.illegalCharWarning);
        }
        if (!TextUtils.isEmpty(dialogInfo.wordsLengthOverWarning)) {
            editTextDialogFragment.setWordsLengthOverWarning(dialogInfo.wordsLengthOverWarning);
        }
        if (!TextUtils.isEmpty(dialogInfo.hintText)) {
            editTextDialogFragment.setHintText(dialogInfo.hintText);
        }
        // Passed even when the map is empty; EditDialogInfo creates it empty by default.
        editTextDialogFragment.setValidateObserver(dialogInfo.validateObserverMessages);
    }

    /**
     * Show edit dialog according to the entity param
     *
     * @param addRoomNameEntity dialog parameters
     */
    public static void showEditDialog(AddRoomNameEntity addRoomNameEntity) {
        if (addRoomNameEntity == null) {
            Log.warn(true, TAG, "params is null");
            return;
        }
        EditTextDialogFragment editTextDialogFragment = EditTextDialogFragment.newInstance();
        setEditDialog(addRoomNameEntity.getDialogInfo(), editTextDialogFragment);
        // Title typeface is built from a font family name held in string resources, in normal
        // style.
        editTextDialogFragment.setTitleTextBoldType(Typeface.create(DeviceEnvironment.getAppContext()
                .getString(R.string.emui_text_font_family_medium), Typeface.NORMAL));
        editTextDialogFragment.setOkBtnText(addRoomNameEntity.getDialogInfo().okButtonText);
        editTextDialogFragment.setOnClickListener(addRoomNameEntity.getListener());
        editTextDialogFragment.setOnTextChangeListener(addRoomNameEntity.getChangeListener());
        editTextDialogFragment.setOnTextChangeNewListener(addRoomNameEntity.getChangeNewListener());
        // Preset content is copied only in the error state, and the same flag then controls
        // whether the error warning shows.
        if (addRoomNameEntity.isEditErrorEd()) {
            editTextDialogFragment.setPresetEditContentStr(addRoomNameEntity.getPresetContent());
        }
        editTextDialogFragment.setShowEditErrorWarning(addRoomNameEntity.isEditErrorEd());
        editTextDialogFragment.setOnTextWatcher(addRoomNameEntity.getTextWatcher());
        // show returns early for a null manager or empty tag and posts the work through TaskRunner
        // when called off the main thread; its duplicate check compares fragments by identity, so
        // it only stops this same instance from being shown twice.
        editTextDialogFragment.show(addRoomNameEntity.getActivity().getSupportFragmentManager(), confirmDialogTag);
    }
}
