/*
 * Drives the security dialogs shown by another component through one shared instance. Each show or
 * dismiss method serializes a StepInfo carrying a step number, and a title for steps 3 and 4, to
 * JSON. It then posts that JSON through eventCallback under "msg_show_security_event_type". The
 * show methods also store the listener that will receive the user's answer. The UI's reply comes
 * back through updateAuthorizedStep, which routes on the step number to a handler that calls the
 * stored listener. setEventCallback must be called before any show or dismiss call; until then
 * those methods return false, post nothing and store no listener.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;

/**
 * 安全业务对话框管理器
 *
 */
public class SecurityUiManager {
    /**
     * Log tag for every message from this manager.
     */
    public static final String TAG = "SecurityUiManager";

    /**
     * Passed as the third argument of every posted event.
     */
    public static final String EMPTY = "";

    /**
     * The instance that getInstance returns.
     */
    public static SecurityUiManager INSTANCE = new SecurityUiManager();

    /**
     * Shared by the over-limit (0), request-tip (1) and refuse (2) dialogs, so showing one of them
     * replaces the listener of the previous one. Only a confirm is ever delivered to it.
     */
    public DialogCallback callback;
    /**
     * Set by showVerifyInputDialog and consumed on step 3 results.
     */
    public DialogListener.ResultListener verifyInputListener;
    /**
     * Set by showVerifyRequestDialog and consumed on step 4 results.
     */
    public DialogListener.ResultListener verifyRequestListener;
    public EventCallback<Object> eventCallback;
    /**
     * Null until a step 7 bundle arrives; each later step 7 bundle overwrites it.
     */
    public String requestCode;

    public SecurityUiManager() {
    }

    /**
     * 获取 {@link SecurityUiManager} 单例
     *
     * @return 获取 {@link SecurityUiManager} 单例
     */
    public static SecurityUiManager getInstance() {
        return INSTANCE;
    }

    // 授权码输入完成
    public final boolean handleVerifyInputResult(SafeBundle bundle) {
        // Returning false here lets updateAuthorizedStep report that no one was waiting for this
        // result.
        if (verifyInputListener == null) {
            Log.warn(true, TAG, "doAfterVerifyInputDialog failed mVerifyInputDialogListener is null");
            return false;
        }
        int type = bundle.getInt("dialog_action_key");
        Log.info(true, TAG, "doAfterVerifyInputDialog action : ", type);
        // Action 0 confirms and passes on the code entered in the bundle. Any other action cancels
        // with an empty string.
        if (type == 0) {
            String code = bundle.getString("request_code_key");
            verifyInputListener.onConfirm(null, null, code);
        } else {
            verifyInputListener.onCancel(null, null, "");
        }
        return true;
    }

    // 授权申请结果
    public final boolean handleVerifyRequestResult(SafeBundle bundle) {
        if (verifyRequestListener == null) {
            Log.warn(true, TAG, "doAfterVerifyRequestDialog failed mVerifyRequestDialogListener is null");
            return false;
        }

        int type = bundle.getInt("dialog_action_key");
        Log.info(true, TAG, "doAfterVerifyRequestDialog action : ", type);
        if (type == 0) {
            String code = bundle.getString("request_code_key");
            verifyRequestListener.onConfirm(null, null, code);
        } else {
            verifyRequestListener.onCancel(null, null, "");
        }
        return true;
    }

    // 其他操作结果（超限弹窗，等）
    public final boolean handleOtherDialogResult(SafeBundle bundle) {
        // Without a stored callback the result is dropped and false is returned.
        if (callback == null) {
            Log.warn(true, TAG, "doAfterOtherDialog failed mCallback is null");
            return false;
        }
        int type = bundle.getInt("dialog_action_key");
        Log.info(true, TAG, "doAfterOtherDialog action : ", type);
        // A non-zero action invokes nothing but still returns true.
        if (type == 0) {
            callback.onConfirm();
        }

        return true;
    }

    // 更新授权码
    public final boolean handleUpdateRequestCode(SafeBundle bundle) {
        Log.info(true, TAG, "doUpdateRequestCode");
        // Stores whatever the bundle holds under the request code key; getRequestCode returns it
        // later.
        requestCode = bundle.getString("request_code_key");
        return true;
    }

    /**
     * 关闭授权码输入弹窗
     *
     * @return 是否成功，{@code true}表示成功，{@code false}表示失败
     */
    public boolean dismissVerifyCodeInputDialog() {
        Log.info(true, TAG, "dismissVerifyCodeInputDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "dismissVerifyCodeInputDialog failed, Callback is null");
            return false;
        }

        // Step 5 asks the UI to close the input dialog; verifyInputListener stays set.
        StepInfo info = new StepInfo();
        info.step = 5;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);
        return true;
    }

    /**
     * 关闭授权申请弹窗
     *
     * @return 是否成功，{@code true}表示成功，{@code false}表示失败
     */
    public boolean dismissVerifyRequestDialog() {
        Log.info(true, TAG, "dismissVerifyRequestDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "dismissVerifyRequestDialog failed, Callback is null");
            return false;
        }
        StepInfo info = new StepInfo();
        // Step 6 closes the request dialog; verifyRequestListener stays set.
        info.step = 6;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);
        return true;
    }

    /**
     * 获取当前的授权码
     *
     * @return 获取当前的授权码
     */
    public String getRequestCode() {
        return requestCode;
    }

    /**
     * 设置 {@link EventCallback} 事件通知器
     *
     * @param eventCallback 设置 {@link EventCallback} 事件通知器
     */
    public void setEventCallback(EventCallback<Object> eventCallback) {
        // Must be set before any show or dismiss call can post an event.
        this.eventCallback = eventCallback;
    }

    /**
     * 展示超限弹窗
     *
     * @param callback 展示结果通知器，可为 {@code null}
     * @return 是否展示成功
     */
    public boolean showOverLimitDialog(@Nullable DialogCallback callback) {
        Log.info(true, TAG, "showOverLimitDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "showOverLimitDialog failed, Callback is null");
            return false;
        }
        StepInfo info = new StepInfo();
        // Step 0 is the over-limit dialog; step 0 results come back through
        // handleOtherDialogResult.
        info.step = 0;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);

        // Stored only after the event is posted, so an early return keeps the previous callback in
        // place.
        this.callback = callback;
        return true;
    }

    /**
     * 展示拒绝弹窗
     *
     * @param callback 确定结果通知器，可为 {@code null}
     * @return 是否展示成功
     */
    public boolean showRefuseDialog(@Nullable DialogCallback callback) {
        Log.info(true, TAG, "showRefuseDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "showRefuseDialog failed, Callback is null");
            return false;
        }
        StepInfo info = new StepInfo();
        // Step 2 is the refuse dialog and shares the same callback slot as steps 0 and 1.
        info.step = 2;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);

        this.callback = callback;
        return true;
    }

    /**
     * 显示申请提示窗，申请授权的对话框
     *
     * @param callback 确定结果通知器
     * @return 是否成功
     */
    public boolean showRequestTipDialog(DialogCallback callback) {
        Log.info(true, TAG, "showRequestTipDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "showRequestTipDialog failed, Callback is null");
            return false;
        }
        StepInfo info = new StepInfo();
        // Step 1 is the request-tip dialog.
        info.step = 1;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);

        this.callback = callback;
        return true;
    }

    /**
     * 显示授权码输入框
     *
     * @param title    显示的标题
     * @param listener 输入结果监听器，可为 {@code null}
     * @return 是否成功
     */
    public boolean showVerifyInputDialog(String title, @Nullable DialogListener.ResultListener listener) {
        Log.info(true, TAG, "showVerifyInputDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "showVerifyInputDialog failed, Callback is null");
            return false;
        }
        StepInfo info = new StepInfo();
        info.step = 3;
        // Only steps 3 and 4 carry a title in the posted StepInfo.
        info.title = title;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);

        // A null listener clears the slot, and handleVerifyInputResult will then return false.
        verifyInputListener = listener;
        return true;
    }

    /**
     * 展示授权码申请框
     *
     * @param title    显示的标题
     * @param listener 申请监听器，可为 {@code null}
     * @return 是否成功
     */
    public boolean showVerifyRequestDialog(String title, @Nullable DialogListener.ResultListener listener) {
        Log.info(true, TAG, "showVerifyRequestDialog");
        if (eventCallback == null) {
            Log.warn(true, TAG, "showVerifyRequestDialog failed, Callback is null");
            return false;
        }
        StepInfo info = new StepInfo();
        // Step 4 is the authorization-code request dialog; its results return through
        // handleVerifyRequestResult.
        info.step = 4;
        info.title = title;
        eventCallback.onResult("msg_show_security_event_type", JsonUtil.toJsonString(info), EMPTY);

        verifyRequestListener = listener;
        return true;
    }

    /**
     * 更新授权当前的步骤
     *
     * @param step   授权弹窗类型
     * @param params 额外的输入信息，可为 {@code null}
     * @return 是否成功
     */
    public boolean updateAuthorizedStep(int step, Bundle params) {
        Log.info(true, TAG, "updateAuthorizedStep : ", step);

        // A null bundle fails before any handler runs, so no listener is called.
        if (params == null) {
            Log.warn(true, TAG, "updateAuthorizedStep failed bundle is null");
            return false;
        }

        SafeBundle bundle = new SafeBundle(params);
        // Steps 5 and 6 are outgoing dismiss events only, so like any other unknown step they
        // return false here.
        switch (step) {
            case 0: // 超限弹窗
            case 1: // 申请提示弹窗
            case 2: // 拒绝弹窗
                return handleOtherDialogResult(bundle);
            case 3: // 授权码输入弹窗
                return handleVerifyInputResult(bundle);
            case 4: // 授权码申请弹窗
                return handleVerifyRequestResult(bundle);
            case 7: // 更新授权码
                return handleUpdateRequestCode(bundle);
            default:
                return false;
        }
    }
}
