/*
 * Runs one home skill's remote operations. Each public method packs its arguments into an Android
 * Bundle or a JSON string. It then hands AidlCallHelper.callAidlVoid a lambda that calls a private
 * helper with the IAiLifeOpenService it receives, and each helper makes one service call with an
 * ICommCallback.Stub. In every helper, a null callback makes onResult return without doing
 * anything, and a non-zero code goes to onFailure with the service's code and message. Home ID,
 * skill ID, type, devices and skill data come from inherited HomeSkillInfo state, and
 * updateSkillData and getSkillData write skill data back after success.
 */
package com.huawei.ailife.service.kit.skill;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceServiceEventListener;
import com.huawei.ailife.service.kit.model.IntentInfo;
import com.huawei.ailife.service.kit.model.ServiceDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AidlCallHelper;
import unnamed.BundleBuilder;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.DeviceRepository;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;

/**
 * <p>Description: 能力。</p>
 */
public class HomeSkill extends HomeSkillInfo {

    /**
     * <p>Description: 异步执行意图。</p>
     *
     * @param intentName 意图名称
     * @param jsonParam  自定义参数
     * @param callback   回调
     */
    @JSONField(serialize = false)
    public void executeSkillIntent(String intentName, String jsonParam, DataCallback<String> callback) {
        // Builds the intent request from this skill's own state: the skill ID, intentType 0, and
        // the JSON-serialized getDevices() list, so the intent targets the devices this skill
        // currently holds.
        Bundle bundle = new Bundle();
        bundle.putString("customData", jsonParam);
        bundle.putString("homeSkillId", getHomeSkillId());
        bundle.putInt("intentType", 0);
        //"devices":["device_id_3","device_id_1"]
        bundle.putString("devices", JSON.toJSONString(getDevices()));
        // Goes through sendDeviceIntent, which calls executeIntent under getHomeId(); the other
        // two overloads reach the same service method with different bundles.
        AidlCallHelper.callAidlVoid(ailifeService -> sendDeviceIntent(intentName, bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 异步获取针对能力的意图列表。</p>
     */
    @JSONField(serialize = false)
    public void getSkillIntents(DataCallback<List<IntentInfo>> callback) {
        // The bundle stays empty; requestSkillIntents identifies the skill only by
        // getHomeSkillId() and passes no home ID.
        Bundle bundle = new Bundle();
        AidlCallHelper.callAidlVoid(ailifeService -> requestSkillIntents(bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 异步推送更新能力数据到系统。</p>
     *
     * @param skillData 数据本身是一个数组封装的list(key/value)
     */
    @JSONField(serialize = false)
    public void updateSkillData(List<Map<String, String>> skillData, DataCallback<String> callback) {
        // Wraps the caller's entries into a one-element array such as [{"skillServiceId":"<skill
        // id>","skillData":[{"key":"k","value":"v"}]}], which pushSkillData serializes as the
        // payload.
        Map<String, Object> skillMap = new HashMap<>();
        skillMap.put("skillServiceId", getHomeSkillId());
        skillMap.put("skillData", skillData);
        List<Object> skillDataList = new ArrayList<>();
        skillDataList.add(skillMap);
        // skillData is passed alongside the wrapped list so that the success path can merge the
        // same entries into the local skill data.
        AidlCallHelper.callAidlVoid(ailifeService -> pushSkillData(skillDataList, callback, skillData, ailifeService));
    }

    /**
     * <p>Description: 异步获取子能力消息列表。</p>
     *
     * @param param    参数
     * @param callback 回调，返回基本消息列表
     */
    @JSONField(serialize = false)
    public void getDeviceMessage(Bundle param, DataCallback<String> callback) {
        // The caller's bundle is forwarded unchanged; DeviceMessageParamBuilder.createParam builds
        // one with type "device" plus paging and filter fields.
        AidlCallHelper.callAidlVoid(ailifeService -> requestSkillData(param, callback, ailifeService));
    }

    /**
     * <p>Description: 异步获取子能力顶部消息列表。</p>
     *
     * @param callback 回调，返回首条消息列表
     */
    @JSONField(serialize = false)
    public void getTopMessage(DataCallback<String> callback) {
        // Only the type value "top" distinguishes this request from the other message calls, which
        // all go to getHomeSkillMessage.
        Bundle bundle = new Bundle();
        bundle.putString("type", "top");
        AidlCallHelper.callAidlVoid(ailifeService -> requestTopMessage(bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 异步获取子能力所有消息列表。</p>
     *
     * @param cursor      游标
     * @param pageSize    每页数量
     * @param messageType 消息类型
     * @param callback    回调，返回消息列表
     */
    @JSONField(serialize = false)
    public void getAllMessage(int cursor, int pageSize, String messageType, DataCallback<String> callback) {
        // Sets type "all" and the message type, then adds the paging integers; cursor and pageSize
        // are sent as given, with no range check here.
        Bundle bundle = BundleBuilder.build("type", "all", "messageType", messageType);
        bundle.putInt("cursor", cursor);
        bundle.putInt("pageSize", pageSize);
        AidlCallHelper.callAidlVoid(ailifeService -> requestSkillState(bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 异步删除子能力消息。</p>
     *
     * @param deviceId 设备ID
     * @param msgIds   要删除的消息Id列表
     * @param callback 回调
     */
    public void deleteMessage(String deviceId, List<String> msgIds, DataCallback<String> callback) {
        // Type "delete" routes this through the same getHomeSkillMessage call as the queries; the
        // message IDs travel as a JSON array string, e.g. ["m1","m2"].
        Bundle bundle = BundleBuilder.build("type", "delete", "deviceId", deviceId);
        bundle.putString("msgIds", JSON.toJSONString(msgIds));
        AidlCallHelper.callAidlVoid(ailifeService -> requestSkillMessages(bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 异步编辑能力的屏蔽设备列表。</p>
     *
     * @param devices  设备列表
     * @param callback 异步回调
     */
    @JSONField(serialize = false)
    public void editBlockDevices(List<String> devices, DataCallback<String> callback) {
        // The bundle is empty; the device list is passed as its own argument to setBlockDevices
        // together with the home and skill IDs.
        Bundle param = new Bundle();
        AidlCallHelper.callAidlVoid(ailifeService -> updateBlockDevices(devices, param, callback, ailifeService));
    }

    /**
     * <p>Description: 异步下发指令。</p>
     *
     * @param intentName 意图码
     * @param customData 控制命令的自定义参数
     * @param roomId     房间ID
     * @param callback   异步回调
     */
    @JSONField(serialize = false)
    public void executeSkillIntent(String intentName, String customData, String roomId, DataCallback<String> callback) {
        // Unlike the other two overloads, this one carries a roomId and no devices key.
        Bundle param = new Bundle();
        param.putString("customData", customData);
        param.putString("homeSkillId", getHomeSkillId());
        param.putInt("intentType", 0);
        param.putString("roomId", roomId);
        AidlCallHelper.callAidlVoid(ailifeService -> sendSkillCommand(intentName, param, callback, ailifeService));
    }

    /**
     * <p>Description: 异步获取能力数据，成功后更新本地能力数据。</p>
     *
     * @param source   请求来源
     * @param callback 异步回调
     */
    public void getSkillData(int source, DataCallback<List<Map<String, String>>> callback) {
        // On success, fetchHomeSkill replaces this object's skill data before calling back, so the
        // local state and the value given to the callback are the same list.
        AidlCallHelper.callAidlVoid(ailifeService -> fetchHomeSkill(source, callback, ailifeService));
    }

    /**
     * <p>Description: 异步下发指令到指定设备。</p>
     *
     * @param intentName 意图码
     * @param jsonParam  自定义参数
     * @param devices    要控制的设备列表
     * @param callback   异步回调
     */
    @JSONField(serialize = false)
    public void executeSkillIntent(String intentName, String jsonParam, List<String> devices, DataCallback<String> callback) {
        // Same bundle as the first overload, except that the devices come from the caller instead
        // of getDevices().
        Bundle param = new Bundle();
        param.putString("customData", jsonParam);
        param.putString("homeSkillId", getHomeSkillId());
        param.putInt("intentType", 0);
        // "devices":["device_id_3","device_id_1"]
        param.putString("devices", JSON.toJSONString(devices));
        AidlCallHelper.callAidlVoid(ailifeService -> requestSkillAction(intentName, param, callback, ailifeService));
    }

    /**
     * <p>Description: 异步获取历史profile数据。</p>
     *
     * @param bundle   请求参数
     * @param callback 异步回调
     */
    @JSONField(serialize = false)
    public void getHistoryProfileData(Bundle bundle, DataCallback<String> callback) {
        // A null bundle is forwarded as null without a device list; otherwise the caller's own
        // bundle is modified by adding deviceList.
        if (bundle != null) {
            bundle.putString("deviceList", JSON.toJSONString(getDevices()));
        }
        AidlCallHelper.callAidlVoid(ailifeService -> requestHistoryProfile(bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 拉取能力的profile数据。</p>
     *
     * @param timeout  超时时间
     * @param callback 异步回调
     */
    @JSONField(serialize = false)
    public void getProfileData(int timeout, DataCallback<List<ServiceDataEntity>> callback) {
        // Leaves config name, device ID and extra data as empty strings, so the timeout, skill
        // type and device list are the only values that vary.
        getProfileData(timeout, "", "", "", callback);
    }

    /**
     * Shared body for profile requests: the device list is always attached as JSON, and the
     * timeout goes to getProfileDataByService as its own argument, not inside the bundle.
     */
    @JSONField(serialize = false)
    private void getProfileData(int timeout, String configName, String deviceId, String jsonParam, DataCallback<List<ServiceDataEntity>> callback) {
        Bundle bundle = BundleBuilder.build("deviceId", deviceId, "configName", configName);
        bundle.putString("data", jsonParam);
        bundle.putString("deviceList", JSON.toJSONString(getDevices()));
        AidlCallHelper.callAidlVoid(ailifeService -> requestServiceDataList(timeout, bundle, callback, ailifeService));
    }

    /**
     * <p>Description: 订阅设备事件回调，当前为空实现。</p>
     *
     * @param eventListener 回调函数
     */
    @JSONField(serialize = false)
    public void subscribeEventListener(DeviceServiceEventListener eventListener) {

    }

    private void pushSkillData(List<Object> skillDataList, DataCallback<String> callback, List<Map<String, String>> skillData, IAiLifeOpenService ailifeService) throws RemoteException {
        // Serializes the whole wrapper list, not just skillData, so the service receives the
        // skillServiceId alongside the entries.
        String data = JSON.toJSONString(skillDataList);
        ailifeService.updateSkillData(getHomeId(), data, new Bundle(), new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                // Returning here also skips updateLocalSkillData, so a push made without a
                // callback leaves the local skill data unmerged.
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    // The local merge runs only after the service reports code 0, and before
                    // onSuccess, so the callback already sees the merged data.
                    updateLocalSkillData(skillData);
                    callback.onSuccess(data);
                }
            }
        });
    }

    // 本地合并更新能力数据。
    private void updateLocalSkillData(List<Map<String, String>> skillData) {
        // Writes into the list returned by getSkillData(); new entries whose value is null are
        // skipped, so this merge can set values but never clear them.
        List<Map<String, String>> thisSkillData = getSkillData();
        for (Map<String, String> newSkillItem : skillData) {
            if (newSkillItem == null || newSkillItem.get("value") == null) {
                continue;
            }

            String key = newSkillItem.get("key");
            boolean isMerged = false;
            // There is no break, so every existing entry with a matching key is updated;
            // TextUtils.equals also treats two null keys as equal. Example: existing [a=1] merged
            // with [a=2, b=3, c=null] gives [a=2, b=3], with c skipped.
            for (Map<String, String> skillDataItem : thisSkillData) {
                if (skillDataItem != null && TextUtils.equals(skillDataItem.get("key"), key)) {
                    skillDataItem.put("value", newSkillItem.get("value"));
                    isMerged = true;
                }
            }

            // A new key is appended as the caller's own map object, not a copy, so later changes
            // to that map show up in the local data.
            if (!isMerged) {
                thisSkillData.add(newSkillItem);
            }
        }
    }

    private void requestHistoryProfile(Bundle bundle, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Queries under the home ID and skill type; the bundle is whatever getHistoryProfileData
        // passed on, including deviceList when it was non-null.
        ailifeService.getHistoryProfileData(getHomeId(), getType(), bundle, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void requestServiceDataList(int timeout, Bundle bundle, DataCallback<List<ServiceDataEntity>> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        ailifeService.getProfileDataByService(timeout, getType(), bundle, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    // A null parse result is replaced with DeviceRepository.emptyList() before
                    // calling back.
                    List<ServiceDataEntity> serviceDataList = AiLifeKitJsonUtil.parseList(data, ServiceDataEntity.class);
                    if (serviceDataList == null) {
                        serviceDataList = DeviceRepository.emptyList();
                    }
                    callback.onSuccess(serviceDataList);
                }
            }
        });
    }

    private void sendDeviceIntent(String intentName, Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // The bundle already holds customData, homeSkillId, intentType 0 and devices, all set by
        // executeSkillIntent.
        ailifeService.executeIntent(getHomeId(), intentName, param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void fetchHomeSkill(int source, DataCallback<List<Map<String, String>>> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Asks for this skill by ID and source, with skillType as a one-element JSON array; if
        // getType() returned "light", it would be ["light"].
        Bundle param = new Bundle();
        param.putString("homeSkillId", getHomeSkillId());
        param.putInt("source", source);
        List<String> skillType = new ArrayList<>();
        skillType.add(getType());
        param.putString("skillType", JSON.toJSONString(skillType));
        ailifeService.getHomeSkill(getHomeId(), param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    // The reply is parsed as whole HomeSkill objects; a null or empty list is
                    // reported as failure -1 even though the service returned code 0.
                    List<HomeSkill> skillData = AiLifeKitJsonUtil.parseList(data, HomeSkill.class);
                    if (skillData == null || skillData.isEmpty()) {
                        callback.onFailure(-1, "homeSkill not found");
                        return;
                    }
                    // Only the first parsed skill is used; any further skills in the reply are
                    // ignored.
                    HomeSkill mergedHomeSkill = skillData.get(0);

                    if (mergedHomeSkill == null) {
                        callback.onFailure(-1, "homeSkill not found");
                        return;
                    }

                    // only update skillData
                    HomeSkill.this.setSkillData(mergedHomeSkill.getSkillData());
                    // Every other field of the parsed object is discarded; the callback receives
                    // the same list that is now held locally.
                    callback.onSuccess(mergedHomeSkill.getSkillData());
                }
            }
        });
    }

    private void updateBlockDevices(List<String> list, Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Sends the list as given; the result string is forwarded unchanged and no local state is
        // touched.
        ailifeService.setBlockDevices(getHomeId(), getHomeSkillId(), list, param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void requestSkillAction(String intentName, Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Same call as sendDeviceIntent; only the bundle differs, and here it holds the caller's
        // device list.
        ailifeService.executeIntent(getHomeId(), intentName, param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void requestSkillIntents(Bundle bundle, DataCallback<List<IntentInfo>> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        ailifeService.getIntents(getHomeSkillId(), bundle, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    // The parse result goes straight to onSuccess with no null replacement, unlike
                    // requestServiceDataList.
                    List<IntentInfo> intentInfoList = AiLifeKitJsonUtil.parseList(data, IntentInfo.class);
                    callback.onSuccess(intentInfoList);
                }
            }
        });
    }

    private void requestSkillData(Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Queries with the caller-built bundle; the service's reply string is forwarded unparsed.
        ailifeService.getHomeSkillMessage(getHomeId(), getHomeSkillId(), param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void requestTopMessage(Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Same getHomeSkillMessage call as requestSkillData; only the bundle with type "top"
        // differs.
        ailifeService.getHomeSkillMessage(getHomeId(), getHomeSkillId(), param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void requestSkillState(Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Carries the paging bundle with type "all" from getAllMessage; the reply is forwarded
        // unparsed.
        ailifeService.getHomeSkillMessage(getHomeId(), getHomeSkillId(), param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void requestSkillMessages(Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Used for deletion: type "delete" with deviceId and msgIds in the bundle selects the
        // operation on the same service method.
        ailifeService.getHomeSkillMessage(getHomeId(), getHomeSkillId(), param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void sendSkillCommand(String intentName, Bundle param, DataCallback<String> callback, IAiLifeOpenService ailifeService) throws RemoteException {
        // Sends the room-scoped bundle from the roomId overload through executeIntent.
        ailifeService.executeIntent(getHomeId(), intentName, param, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int code, String msg, String data) {
                if (callback == null) {
                    return;
                }

                if (code != 0) {
                    callback.onFailure(code, msg);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * <p>Description: 获取子能力消息列表Builder。</p>
     */
    public static class DeviceMessageParamBuilder {

        /**
         * When a setter is not called, these defaults are sent as they stand: zero cursor and page
         * size, empty device ID and message type, and isRead false.
         */
        public int mCursor = 0;
        public int mPageSize = 0;
        public String mDeviceId = "";
        public boolean mIsRead = false;
        public String mMessageType = "";

        /**
         * <p>Description: 游标</p>
         *
         * @param cursor
         */
        public DeviceMessageParamBuilder cursor(int cursor) {
            // Each setter stores its value and returns this, so calls chain in any order and a
            // repeated call keeps the last value.
            this.mCursor = cursor;
            return this;
        }

        /**
         * <p>Description: 每页数量</p>
         *
         * @param pageSize
         */
        public DeviceMessageParamBuilder pageSize(int pageSize) {
            this.mPageSize = pageSize;
            return this;
        }

        /**
         * <p>Description:设备ID</p>
         *
         * @param deviceId
         */
        public DeviceMessageParamBuilder deviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        /**
         * <p>Description: 是否已读。</p>
         *
         * @param isRead
         */
        public DeviceMessageParamBuilder isRead(boolean isRead) {
            this.mIsRead = isRead;
            return this;
        }

        /**
         * <p>Description: 消息类型</p>
         *
         * @param messageType
         */
        public DeviceMessageParamBuilder messageType(String messageType) {
            this.mMessageType = messageType;
            return this;
        }

        /**
         * <p>Description: 构造请求参数。</p><br>
         *
         * @return bundle 请求参数
         */
        public Bundle createParam() {
            // Always writes all five fields plus type "device". Example: new
            // DeviceMessageParamBuilder().cursor(20).pageSize(10).createParam() yields cursor 20,
            // pageSize 10, deviceId "", isRead false and messageType "".
            Bundle bundle = new Bundle();
            bundle.putString("type", "device");
            bundle.putInt("cursor", this.mCursor);
            bundle.putInt("pageSize", this.mPageSize);
            bundle.putString("deviceId", this.mDeviceId);
            bundle.putBoolean("isRead", this.mIsRead);
            bundle.putString("messageType", this.mMessageType);
            return bundle;
        }
    }
}
