/*
 * Validates a service ID, service type and JSON contact string, parses the contact, and sends a
 * request map built from it through CloudApi.addContact in doInBackground. That method returns a
 * SyncResult: a warning with code -1 for bad input, the server's code and message on failure, or
 * code 0 with the returned data on success. onPostExecute hands the result to notifyResult, which
 * forwards code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;

/**
 * 上传服务联系人任务
 */
public class ContactUploadTask extends BaseTask {
    public static final String TAG = "epa";

    /**
     * 服务ID
     */
    public String serviceId;

    /**
     * 服务类型
     */
    public String serviceType;

    /**
     * 联系人信息json字符串
     */
    public String contactList;

    /**
     * 上传结果回调
     */
    public BaseCallback<String> callback;

    public ContactUploadTask(String serviceId, String serviceType, String contactList, BaseCallback<String> baseCallback) {
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.contactList = contactList;
        this.callback = baseCallback;
    }

    public void notifyResult(SyncResult<String> syncResult) {
        // Does nothing when the callback or the result is null, so a task built with a null
        // callback finishes silently.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null or empty ID or type stops the task before any parsing.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serviceType)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"serviceId or mServiceType invalid"},
                    -1, "serviceId or mServiceType invalid");
        }

        // Only null is rejected here; an empty or malformed string goes on to parsing, and a null
        // parse result is caught below.
        if (contactList == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"mContactList invalid"},
                    -1, "mContactInfo invalid");
        }

        ContactHolder.Contact contactInfoEntity = JsonUtil.parseObject(contactList, ContactHolder.Contact.class);
        if (contactInfoEntity == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"contactInfoEntity invalid"},
                    -1, "contactInfoEntity invalid");
        }

        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("serviceId", serviceId);
        requestBody.put("serviceType", serviceType);
        // Null or empty text fields are sent as "" rather than null, and the remark goes out under
        // the key verifyCode; addTime and orderNo are copied unchanged.
        requestBody.put("verifyCode", TextUtils.isEmpty(contactInfoEntity.getRemark()) ? "" : contactInfoEntity.getRemark());
        requestBody.put("addTime", contactInfoEntity.getAddTime());
        requestBody.put("name", TextUtils.isEmpty(contactInfoEntity.getName()) ? "" : contactInfoEntity.getName());
        requestBody.put("phoneNo", TextUtils.isEmpty(contactInfoEntity.getPhoneNo()) ? "" : contactInfoEntity.getPhoneNo());
        requestBody.put("orderNo", contactInfoEntity.getOrderNo());

        SyncResult upload = CloudApi.addContact(requestBody);

        // On failure only the code and message are kept, so the callback receives no data.
        if (!upload.isSuccess()) {
            return new SyncResult<>(upload.getCode(), upload.getMsg());
        } else {
            Log.info(true, TAG, new Object[]{"add contact success"});
            // The raw result's data is cast to String for the typed result.
            return new SyncResult<>(0, "add contact success", (String) upload.getData());
        }
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<String>) result);
    }
}
