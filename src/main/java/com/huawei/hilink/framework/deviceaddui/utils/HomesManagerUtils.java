/*
 * Drives the create-home flow: createHome opens a name-entry dialog through
 * promptHomeNameAndCreate and showModifyHomeNameDialog, which checks the typed name before passing
 * it on. The checks reject an empty name, a name over 18 characters, special characters, a name
 * that matches an existing home, and a missing network. An accepted name shows the shared loading
 * dialog and is sent with DeviceAddApi.createHome. Its callback, onCreateHomeResult, dismisses
 * that dialog and then either records the new home id and notifies the OnHomeAddListener, reopens
 * the prompt, or shows an error toast. The single INSTANCE holds the loadDialog field that these
 * steps share, so ensureLoadDialog must run before showLoadDialog uses it.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.dialog.DialogFactoryUtil;
import com.huawei.hilink.framework.deviceaddui.dialog.EditDialogInfo;
import com.huawei.hilink.framework.deviceaddui.dialog.EditTextDialogFragment;
import com.huawei.hilink.framework.deviceaddui.dialog.LoadDialog;
import com.huawei.hilink.framework.deviceaddui.entity.AddRoomNameEntity;
import com.huawei.hilink.framework.deviceaddui.entity.ModifyHomeNameParams;
import com.huawei.hilink.framework.deviceaddui.listener.OnStringResultListener;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;
import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * homes manager utils
 *
 */
public class HomesManagerUtils {
    public static final String TAG = HomesManagerUtils.class.getSimpleName();

    /**
     * Upper bound that checkCreateHomeState compares with the number of entries from
     * HomeGetManager.getHomesName; createHome itself does not consult it.
     */
    public static final int MAX_OWNER_HOME_NUMBER = 15;

    /**
     * Status codes matched in onCreateHomeResult: a name conflict only shows a toast, while
     * ERROR_NEED_RENAME reopens the prompt with the edit-error flag set.
     */
    public static final int ERROR_NAME_CONFLICT = 100050006;

    public static final int ERROR_NEED_RENAME = 100310114;

    /**
     * Maps to the create_home_over_limit toast; any other nonzero code falls through to the
     * generic create_fail toast.
     */
    public static final int ERROR_OVER_LIMIT = 100130013;

    /**
     * Eagerly built singleton returned by getInstance, so every caller shares the same loadDialog.
     */
    public static final HomesManagerUtils INSTANCE = new HomesManagerUtils();

    /**
     * Shared loading dialog: ensureLoadDialog creates it, showLoadDialog shows it when a name is
     * accepted, and onCreateHomeResult dismisses it. It is replaced whenever a different activity
     * starts the flow.
     */
    public LoadDialog loadDialog;

    /**
     * get homes manager utils instance
     *
     * @return HomesManagerUtils instance
     */
    public static HomesManagerUtils getInstance() {
        return INSTANCE;
    }

    /**
     * create home
     *
     * @param activity activity
     * @param listener listener
     */
    public void createHome(final FragmentActivity activity, OnHomeAddListener listener) {
        // A null activity is rejected here because every later step reads strings and resources
        // from it.
        if (activity == null) {
            Log.warn(true, TAG, "createHome param invalid");
            return;
        }
        // false marks a first prompt, without the edit-error flag that a rename response sets.
        promptHomeNameAndCreate(activity, false, listener);
    }

    /**
     * 查询是否已经达到家庭可创建数量
     *
     * @return true is 数量未达到上限
     */
    public boolean checkCreateHomeState() {
        Map<String, String> homesName = HomeGetManager.getHomesName();
        // Names are counted as map keys: with 15 or more the method returns false, and a null map
        // counts as under the limit.
        if (homesName != null && homesName.size() >= MAX_OWNER_HOME_NUMBER) {
            Log.warn(true, TAG, "create home number more than 15");
            return false;
        }
        return true;
    }

    /**
     * Null-safe and does nothing for a dialog that is not showing, so onCreateHomeResult can call
     * it on every path.
     */
    public void dismissDialog(Dialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void ensureLoadDialog(Activity activity) {
        // Lazily creates the shared dialog; later calls from the same activity keep the existing instance.
        if (this.loadDialog != null && this.loadDialog.getOwnerActivity() == activity) {
            return;
        }
        this.loadDialog = new LoadDialog(activity);
        this.loadDialog.setOwnerActivity(activity);
    }

    /**
     * Builds parameters with an empty preset name and a listener that runs only after
     * showModifyHomeNameDialog has accepted the input. That listener shows the loading dialog and
     * sends the request. ensureLoadDialog runs first so the listener finds a dialog bound to this
     * activity.
     */
    public final void promptHomeNameAndCreate(final FragmentActivity activity,
            boolean isEditErrorEd, OnHomeAddListener listener) {
        ensureLoadDialog(activity);
        ModifyHomeNameParams params = new ModifyHomeNameParams();
        params.setListener(new OnStringResultListener() {
            @Override
            public void onResult(String homeName) {
                showLoadDialog(HomesManagerUtils.this.loadDialog);
                sendCreateHome(activity, listener, homeName);
            }
        });
        params.setActivity(activity);
        // true when called after an ERROR_NEED_RENAME response; the dialog entity receives it
        // through setEditErrorEd.
        params.setIsEditErrorEd(isEditErrorEd);
        params.setHomeName("");
        showModifyHomeNameDialog(params);
    }

    public final void showLoadDialog(LoadDialog loadDialog) {
        // Skipped when the dialog is already visible, so a second accepted name does not show it
        // again.
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.setMessage(R.string.hw_otherdevices_setting_modify_name_wait_tip);
            loadDialog.show();
        }
    }

    public final void sendCreateHome(final FragmentActivity activity, final OnHomeAddListener listener,
            final String homeName) {
        // The lambda forwards the server result together with the activity and listener captured
        // from this call.
        DeviceAddApi.createHome("", homeName, (statusCode, message, bodyObj) ->
                onCreateHomeResult(listener, activity, statusCode, message, bodyObj));
    }

    public final void onCreateHomeResult(OnHomeAddListener listener, FragmentActivity activity,
            int statusCode, String message, Object bodyObj) {
        Log.info(true, TAG, "createHome ", statusCode, "message = ", message);
        // Dismissed before any branching, so every outcome, success or failure, closes the loading
        // dialog.
        dismissDialog(loadDialog);
        // Success needs both status 0 and a String body; status 0 with any other body type falls
        // through to the generic failure toast.
        if (statusCode == 0 && bodyObj instanceof String) {
            final HomeInfoEntity mHome = JsonUtils.parseJsonObjectAs(
                (String) bodyObj, HomeInfoEntity.class);
            // The new id is stored in HomeGetManager before the listener is notified.
            HomeGetManager.setHomeId(mHome.getHomeId());
            if (listener != null) {
                listener.onSuccess(mHome.getName(), mHome.getHomeId());
            }
            return;
        }
        if (statusCode == ERROR_NAME_CONFLICT) {
            Log.warn(true, TAG, "create home fail with name conflict");
            ToastUtil.showShortToast(activity.getString(
                R.string.smarthome_home_error_info_home_name_conflict));
            return;
        }

        if (statusCode == ERROR_NEED_RENAME) {
            // Reopens the name prompt with the error flag set; the next name the user enters goes
            // through the same send path.
            promptHomeNameAndCreate(activity, true, listener);
            return;
        }

        if (statusCode == ERROR_OVER_LIMIT) {
            ToastUtil.showShortToast(activity.getString(R.string.create_home_over_limit));
            return;
        }
        Log.warn(true, TAG, "createHome failed");
        ToastUtil.showShortToast(activity.getString(R.string.create_fail));
    }

    /**
     * Sets the dialog's texts and checks: title, empty-name hint, preset text, compliance,
     * illegal-character and length warnings, and a validator that rejects any name found by
     * isHomeNameConflict, shown with the conflict message.
     */
    public final EditDialogInfo createEditHomeNameInfo(FragmentActivity activity, String homeName) {
        EditDialogInfo dialogInfo = new EditDialogInfo(
            activity.getString(R.string.smarthome_smarthome_activity_home_mange_edit_home_name),
            null, activity.getString(R.string.smarthome_activity_home_mange_name_not_empty));

        // 设置默认输入内容
        dialogInfo.setEditDefaultText(homeName);

        // 设置文字合规警告
        dialogInfo.setContentErrorWaring(activity.getString(
            R.string.common_ui_naming_prompt), true);

        dialogInfo.setIllegalCharWaring(activity.getString(
            R.string.modify_family_name_can_not_contains_special_characters));
        dialogInfo.setWordsLengthOverWaring(activity.getString(
            R.string.modify_device_name_max_word_limit_exceeded));
        dialogInfo.setOkButtonText(activity.getString(R.string.homecommon_sdk_dialog_ok_text));
        dialogInfo.setValidateObserver(new EditTextDialogFragment.ValidateObserver() {
            @Override
            public boolean validate(String content) {
                // Negated because the observer accepts content when this returns true; an empty
                // string never counts as a conflict.
                return !isHomeNameConflict(content);
            }
        }, activity.getString(
            R.string.smarthome_home_error_info_home_name_conflict));
        return dialogInfo;
    }

    /**
     * Exact, case-sensitive match against the keys of HomeGetManager.getHomesName, so "Home" does
     * not conflict with "home". Empty input, a null map or an empty map all yield false.
     */
    public final boolean isHomeNameConflict(String content) {
        boolean isConflict = false;
        if (TextUtils.isEmpty(content)) {
            return isConflict;
        }
        LinkedHashMap<String, String> loadHomeName = HomeGetManager.getHomesName();
        if (loadHomeName != null && loadHomeName.size() != 0) {
            Iterator iterator = loadHomeName.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key != null && TextUtils.equals(content, key)) {
                    isConflict = true;
                    Log.info(true, TAG, "home name conflict");
                    break;
                }
            }
        }
        return isConflict;
    }

    /**
     * show modify home name dialog
     *
     * @param params modify home name params
     */
    public void showModifyHomeNameDialog(ModifyHomeNameParams params) {
        if (params == null) {
            Log.warn(true, TAG, "params is null");
            return;
        }
        String homeName = params.getHomeName();
        EditDialogInfo editDialogInfo = createEditHomeNameInfo(params.getActivity(), homeName);
        AddRoomNameEntity entity = new AddRoomNameEntity();
        entity.setActivity(params.getActivity());
        entity.setDialogInfo(editDialogInfo);
        entity.setListener(new OnStringResultListener() {
            @Override
            public void onResult(String homeName) {
                // Checks run in this order, and each rejection returns without calling the params
                // listener: empty name, length over 18 (a 19-character name gets the limit toast
                // formatted with 18), special characters (no toast here), then no network.
                if (TextUtils.isEmpty(homeName)) {
                    ToastUtil.showShortToast(R.string.smarthome_activity_home_mange_name_not_empty);
                    return;
                }
                if (homeName.length() > 18) {
                    ToastUtil.showShortToast(String.format(LocaleUtil.getDefaultLocale(),
                        params.getActivity().getResources().getString(
                            R.string.add_room_name_length_limit), 18));
                    return;
                }

                if (EditTextDialogFragment.isContainsSpecialCharacters(homeName)) {
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(DeviceEnvironment.getAppContext())) {
                    ToastUtil.showShortToast(DeviceEnvironment.getAppContext(),
                        params.getActivity().getString(R.string.hilinksvc_speaker_network_unavailable));
                    return;
                }

                if (params.getListener() != null) {
                    params.getListener().onResult(homeName);
                }
            }
        });
        // Only the submit listener is wired; both change listeners are cleared, and the preset
        // text and text watcher come from params.
        entity.setChangeListener(null);
        entity.setChangeNewListener(null);
        entity.setEditErrorEd(params.isEditErrorEd());
        entity.setPresetContent(params.getHomeName());
        entity.setTextWatcher(params.getTextWatcher());
        DialogFactoryUtil.showEditDialog(entity);
    }


    /**
     * onHomeAddListener
     */
    public interface OnHomeAddListener {
        /**
         * add home listener
         *
         * @param homeName home name
         * @param homeId   home id
         */
        void onSuccess(String homeName, String homeId);
    }
}
