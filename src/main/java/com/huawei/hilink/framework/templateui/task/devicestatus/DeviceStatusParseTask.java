/*
 * executeParallel runs parse on ThreadPoolUtil's pool and posts the result to the main looper with
 * code 0 and an empty message. parse reads the fault code from the device's faultDetection service
 * data; an empty, missing, zero or non-numeric code yields an empty result. A nonzero code is
 * stored with its service and characteristic, then looked up in the product's profile. With a
 * description, the remind type is 3 and the description and suggestion are set; without one, it is
 * 4.
 */
package com.huawei.hilink.framework.templateui.task.devicestatus;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.DeviceCardStatusProcess;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.Map;

/**
 * Reads a device's fault state ("faultDetection" / "code") off the main thread and describes it
 * with the texts of the product's profile; the callback gets the result on the main thread.
 */
public class DeviceStatusParseTask {
    public static final String TAG = "DeviceStatusParseTask";

    public static final String FAULT_SERVICE = "faultDetection";

    public static final String FAULT_CODE = "code";

    private final HiLinkDeviceEntity deviceEntity;

    private final BaseCallback<StatusParseResult> callback;

    public DeviceStatusParseTask(HiLinkDeviceEntity deviceEntity, BaseCallback<StatusParseResult> callback) {
        this.deviceEntity = deviceEntity;
        this.callback = callback;
    }

    /**
     * Parses on the thread pool.
     */
    public void executeParallel() {
        ThreadPoolUtil.execute(() -> {
            // parse runs on a pool thread, and only the callback is posted to the main thread, so
            // callers may update views inside it.
            StatusParseResult result = parse();
            // With a null callback, the parse still runs but its result is dropped.
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(0, "", result));
            }
        });
    }

    public final StatusParseResult parse() {
        StatusParseResult result = new StatusParseResult();
        Map<String, String> faultData = DeviceCardStatusProcess.getServiceDataMap(deviceEntity, FAULT_SERVICE);
        String codeText = faultData.get(FAULT_CODE);
        int code;
        try {
            // Empty or missing text counts as 0, meaning no fault: "" gives 0 and "12" gives 12.
            code = TextUtils.isEmpty(codeText) ? 0 : Integer.parseInt(codeText);
        } catch (NumberFormatException e) {
            Log.warn(true, TAG, "fault code is not a number");
            // A non-numeric code such as "E1" ends with an empty result, the same as no fault.
            return result;
        }
        if (code == 0) {
            return result;
        }
        result.setDetectedCode(code);
        result.setTarget(new StatusParseResult.Target(FAULT_SERVICE, FAULT_CODE));
        DeviceProfileConfig profile = ProfileManager.getInstance().get(deviceEntity.getProdId());
        String info = findDescription(profile, FAULT_CODE, code);
        if (TextUtils.isEmpty(info)) {
            // When the code is known but has no description, remind type 4 is set and only the
            // code and target are filled in.
            result.setRemindType(4);
            return result;
        }
        result.setRemindType(3);
        result.setDetectedInfo(info);
        // The suggestion is looked up by the same code under the "suggestion" characteristic and
        // may be null.
        result.setSuggestion(findDescription(profile, "suggestion", code));
        return result;
    }

    private static String findDescription(DeviceProfileConfig profile, String characteristic, int code) {
        CharacteristicInfo info = TemplateUtils.getServiceCharacteristicInfo(profile, FAULT_SERVICE, characteristic);
        if (info == null) {
            return null;
        }
        EnumInfo enumInfo = CardTemplateUtils.findEnumInfoByCode(info.getEnumList(), code);
        if (enumInfo == null) {
            return null;
        }
        // The Chinese description is used when BaseDeviceUtil reports Chinese; otherwise the
        // English one is used.
        return BaseDeviceUtil.isChinese() ? enumInfo.getChineseDesc() : enumInfo.getEnglishDesc();
    }
}
