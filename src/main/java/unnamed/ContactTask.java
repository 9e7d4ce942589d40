/*
 * Runs one contact change against a cloud service in the background and reports the outcome to a
 * callback. doInBackground checks the method, service id and JSON text, parses the JSON into a
 * contact, then dispatches to an update or delete call on CloudApi keyed by service id and contact
 * id. The parsed contact is kept in a field that the modify and delete helpers read, so they rely
 * on doInBackground having set it first. onPostExecute passes the result to notifyCallback, which
 * forwards code, message and data only when both callback and result are present.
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
 * 联系人接口
 */
public class ContactTask extends BaseTask {
    public static final String TAG = "q7b";
    public static final String METHOD_MODIFY = "MODIFY";
    public static final String METHOD_DELETE = "DELETE";
    public String method;
    public String serviceId;
    public ContactHolder.Contact contactInfo;
    public String contactInfoStr;
    public BaseCallback<String> callback;

    public ContactTask(String requestMethod, String targetServiceId, String contactJson, BaseCallback<String> baseCallback) {
        method = requestMethod;
        serviceId = targetServiceId;
        contactInfoStr = contactJson;
        callback = baseCallback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        // Checks run in order: method and service id, then the JSON text, then the parsed contact;
        // each failure returns code -1 with a message naming the bad input.
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(serviceId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"serviceId or mMethod invalid"},
                    -1, "serviceId or mMethod invalid");
        }
        if (TextUtils.isEmpty(contactInfoStr)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"mContactInfoStr invalid"},
                    -1, "mContactInfoStr invalid");
        }
        contactInfo = JsonUtil.parseObject(contactInfoStr, ContactHolder.Contact.class);
        // A contact without a contact id is rejected because both cloud calls identify the record
        // by it.
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.getContactId())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"mContactInfo invalid"}, -1, "mContactInfo invalid");
        }
        SyncResult<String> resultCodeAndMsg = dispatchMethod(method);
        if (!resultCodeAndMsg.isSuccess()) {
            // On failure only the code and message are copied; any data from the cloud call is
            // dropped.
            return new SyncResult<>(resultCodeAndMsg.getCode(), resultCodeAndMsg.getMsg());
        }
        Log.info(true, TAG, "handleContact success: ", method);
        return new SyncResult<>(0, "handleContact success", resultCodeAndMsg.getData());
    }

    private SyncResult<String> dispatchMethod(String method) {
        // An unknown method name leaves this default in place, so the caller gets code -1 with an
        // empty message.
        SyncResult<String> resultCodeAndMsg = new SyncResult<>(-1, "");
        // Matching is exact and case-sensitive, so "modify" falls through to the unsupported
        // branch.
        if (method.equals(METHOD_MODIFY)) {
            resultCodeAndMsg = modifyContact();
        } else if (method.equals(METHOD_DELETE)) {
            resultCodeAndMsg = deleteContact();
        } else {
            Log.info(true, TAG, "not support method");
        }
        return resultCodeAndMsg;
    }

    private SyncResult<String> modifyContact() {
        String phone = contactInfo.getPhoneNo();
        // Only non-empty fields are put in the map, so blank fields are left out of the request;
        // e.g. a contact with only a name yields one entry, "name". The remark is sent under the
        // key "verifyCode".
        HashMap<String, String> modifyHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(phone)) {
            modifyHashMap.put("phoneNo", phone);
        }
        String remark = contactInfo.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            modifyHashMap.put("verifyCode", remark);
        }
        String name = contactInfo.getName();
        if (!TextUtils.isEmpty(name)) {
            modifyHashMap.put("name", name);
        }
        return CloudApi.updateContact(serviceId, contactInfo.getContactId(), modifyHashMap);
    }

    private SyncResult<String> deleteContact() {
        return CloudApi.deleteContact(serviceId, contactInfo.getContactId());
    }

    @Override
    public void onPostExecute(Object result) {
        // The unchecked cast throws ClassCastException for a non-SyncResult object; a null result
        // passes the cast and is then ignored by notifyCallback.
        notifyCallback((SyncResult) result);
    }

    public void notifyCallback(SyncResult<String> result) {
        BaseCallback<String> baseCallback = callback;
        if (baseCallback != null && result != null) {
            baseCallback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
