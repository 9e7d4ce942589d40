/*
 * Forwards skill requests to the remote AI Life core service binder and relays each answer to a
 * BaseCallback. Most requests follow the same path. A null callback returns silently. Bad
 * arguments report -4, and an unsupported service version reports -5 where checked. The binder
 * comes from AiLifeProxyServiceManager, and -1 is reported if it is absent. Finally the AIDL
 * method is called with an ICommCallback.Stub that passes resultCode, desc and data back. The
 * delete, device, all and top message queries never call the binder themselves: they put a "type"
 * entry into a Bundle and reuse getSkillMessages. Device-list and home-skill replies are parsed
 * from JSON into entity lists before delivery.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.skill.HomeSkill;
import com.huawei.hilink.framework.kit.entity.skill.SkillDataEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.List;

import unnamed.BundleUtils;

/**
 * 技能相关接口的代理管理类
 */
public class AiLifeProxySkillManager {
    public static final String TAG = AiLifeProxySkillManager.class.getSimpleName();

    /**
     * Returns the one instance held by the nested holder class, so it is only built once that
     * holder is first used.
     */
    public static AiLifeProxySkillManager getInstance() {
        return AiLifeProxySkillManagerHolder.get();
    }

    /**
     * Turns a raw device-list reply into entities for getSkillDeviceList. A non-zero resultCode is
     * treated as failure: desc is passed on with a null list and data is not parsed. On 0, data is
     * parsed as a JSON array of HiLinkDeviceEntity. callback is dereferenced without a null check.
     */
    public final void deliverDeviceList(int resultCode, String desc, String data,
                                   BaseCallback<List<HiLinkDeviceEntity>> callback) {
        if (resultCode != 0) {
            callback.onResult(resultCode, desc, null);
            return;
        }
        List<HiLinkDeviceEntity> entityList = JsonUtil.parseArray(data, HiLinkDeviceEntity.class);
        callback.onResult(resultCode, desc, entityList);
    }

    /**
     * Shared message query behind the delete, device, all and top variants, which differ only in
     * the "type" value they put into params. The answer arrives later, when the service calls the
     * stub. The stub forwards resultCode, desc and data unchanged and drops cmd.
     */
    public final void getSkillMessages(String homeId, String skillId, Bundle params, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHomeSkillMessages callback is null");
            return;
        }

        // homeId must pass checkParamIsLegal with 40, and skillId must be non-null and non-empty;
        // either failure gives -4. params itself is not checked here and reaches the service as
        // given.
        if (!StringUtil.checkParamIsLegal(homeId, 40)
            || TextUtils.isEmpty(skillId)) {
            Log.warn(true, TAG, "getHomeSkillMessages params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        // The binder is fetched on every call rather than kept, so a service that has gone away
        // since the last request gives null here and -1 to the caller.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomeSkillMessages, aiLifeService is null");
            callback.onResult(-1, "getHomeSkillMessages is null", null);
            return;
        }
        try {
            aiLifeService.getHomeSkillMessages(homeId, skillId, params, new ICommCallback.Stub() {
                @Override
                public void onResult(String cmd, int resultCode, String desc, String data)
                    throws RemoteException {
                    callback.onResult(resultCode, desc, data);
                }
            });
        } catch (RemoteException e) {
            // A failed binder call is reported as -1 with a fixed message; the exception detail is
            // not passed on.
            callback.onResult(-1, "getHomeSkillMessages exception", null);
        }
    }

    /**
     * Initialization-on-demand holder: the JVM initializes this class, and so creates INSTANCE,
     * once and thread-safely on first use through get().
     */
    public static class AiLifeProxySkillManagerHolder {
        public static final AiLifeProxySkillManager INSTANCE = new AiLifeProxySkillManager();

        public static AiLifeProxySkillManager get() {
            return INSTANCE;
        }
    }

    /**
     * Marks the query as a delete by writing type=delete into the caller's own Bundle, which keeps
     * that entry afterwards, then hands off to getSkillMessages for the other checks and the
     * remote call. A null params is rejected with -4 first, because putString on null would throw.
     */
    public void deleteSkillMessage(String homeId, String skillId, Bundle params, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "deleteSkillMessage callback is null");
            return;
        }

        if (params == null) {
            Log.warn(true, TAG, "deleteSkillMessage params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        params.putString("type", "delete");
        getSkillMessages(homeId, skillId, params, callback);
    }

    /**
     * Sends the blocked-device list for one skill together with an empty options Bundle. homeId
     * and skillId are checked as in getSkillMessages, but devices is not checked, so null or an
     * empty list reaches the service unchanged.
     */
    public void editSkillBlockDevices(String homeId, String skillId, List<String> devices,
                                      BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "editSkillBlockDevices callback is null");
            return;
        }

        if (!StringUtil.checkParamIsLegal(homeId, 40)
            || TextUtils.isEmpty(skillId)) {
            Log.warn(true, TAG, "editSkillBlockDevices params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "editSkillBlockDevices, aiLifeService is null");
            callback.onResult(-1, "editSkillBlockDevices is null", null);
            return;
        }
        try {
            aiLifeService.editSkillBlockDevices(homeId, skillId, devices, new Bundle(), new ICommCallback.Stub() {
                @Override
                public void onResult(String cmd, int resultCode, String desc, String data)
                    throws RemoteException {
                    callback.onResult(resultCode, desc, data);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "editSkillBlockDevices exception", null);
        }
    }

    /**
     * Runs a named intent of one skill. The version gate comes before the argument checks, so an
     * unsupported service answers -5 even for bad arguments, with "" as data. Here skillId, not a
     * homeId, goes through checkParamIsLegal, and intent and customData must both be non-empty.
     */
    public void executeSkillIntent(String skillId, String intent, String customData, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "executeSkillIntent callback is null");
            return;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "executeSkillIntent version not match");
            callback.onResult(-5, "version is not support", "");
            return;
        }

        if (!StringUtil.checkParamIsLegal(skillId, 40)
            || TextUtils.isEmpty(intent) || TextUtils.isEmpty(customData)) {
            Log.warn(true, TAG, "executeSkillIntent params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "executeSkillIntent, aiLifeService is null");
            callback.onResult(-1, "executeSkillIntent is null", null);
            return;
        }
        // intent and customData travel to the service in a Bundle under the keys intentName and
        // customData.
        Bundle params = BundleUtils.create("customData", customData,
            "intentName", intent);
        try {
            aiLifeService.executeSkillIntent(skillId, params, new ICommCallback.Stub() {
                @Override
                public void onResult(String cmd, int resultCode, String desc, String data)
                    throws RemoteException {
                    callback.onResult(resultCode, desc, data);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "executeSkillIntent exception", null);
        }
    }

    /**
     * Same flow as deleteSkillMessage but with type=device: the entry is written into the caller's
     * Bundle before delegating to getSkillMessages.
     */
    public void getDeviceSkillMessage(String homeId, String skillId, Bundle params, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceSkillMessage callback is null");
            return;
        }

        if (params == null) {
            Log.warn(true, TAG, "getDeviceSkillMessage params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        params.putString("type", "device");
        getSkillMessages(homeId, skillId, params, callback);
    }

    /**
     * Lists the skills of a home. Here params is required (null gives -4) and is passed to the
     * service unchanged.
     */
    public void getHomeSkills(String homeId, Bundle params, BaseCallback<List<HomeSkill>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHomeSkills callback is null");
            return;
        }

        if (!StringUtil.checkParamIsLegal(homeId, 40) || params == null) {
            Log.warn(true, TAG, "getHomeSkills params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomeSkills, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.getHomeSkills(homeId, params, new ICommCallback.Stub() {
                @Override
                public void onResult(String cmd, int resultCode, String desc, String data)
                    throws RemoteException {
                    // data is parsed into HomeSkill objects whatever the resultCode, unlike
                    // deliverDeviceList, which skips parsing on a non-zero code.
                    List<HomeSkill> list = JsonUtil.parseArray(data, HomeSkill.class);
                    callback.onResult(resultCode, desc, list);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getHomeSkills exception", null);
        }
    }

    /**
     * The type=all variant of the delegated message query; it writes into the caller's Bundle just
     * as deleteSkillMessage does.
     */
    public void getSkillAllMessage(String homeId, String skillId, Bundle params, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSkillAllMessage callback is null");
            return;
        }

        if (params == null) {
            Log.warn(true, TAG, "getSkillAllMessage params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        params.putString("type", "all");
        getSkillMessages(homeId, skillId, params, callback);
    }

    /**
     * Checks run in a fixed order: version gate (-5), then homeId and skillId (-4), then the
     * binder (-1). The remote reply goes through deliverDeviceList, which only parses data when
     * resultCode is 0.
     */
    public void getSkillDeviceList(String homeId, String skillId, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSkillDeviceList callback is null");
            return;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "getSkillDeviceList version not match");
            callback.onResult(-5, "version is not support", null);
            return;
        }

        if (!StringUtil.checkParamIsLegal(homeId, 40)
            || TextUtils.isEmpty(skillId)) {
            Log.warn(true, TAG, "getSkillDeviceList params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSkillDeviceList, aiLifeService is null");
            callback.onResult(-1, "getSkillDeviceList is null", null);
            return;
        }
        try {
            aiLifeService.getSkillDeviceList(homeId, skillId, new ICommCallback.Stub() {
                @Override
                public void onResult(String cmd, int resultCode, String desc, String data)
                    throws RemoteException {
                    deliverDeviceList(resultCode, desc, data, callback);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSkillDeviceList exception", null);
        }
    }

    /**
     * Builds a fresh Bundle holding only type=top, so no caller data is changed. There is no
     * callback check here; getSkillMessages makes it and returns silently on null.
     */
    public void getSkillTopMessage(String homeId, String skillId, BaseCallback<String> callback) {
        Bundle params = new Bundle();
        params.putString("type", "top");
        getSkillMessages(homeId, skillId, params, callback);
    }

    /**
     * Pushes skill data for a home. The list must be non-null and non-empty, or -4 is reported. It
     * crosses the binder as one JSON string from JsonUtil.toJsonString, together with an empty
     * options Bundle.
     */
    public void updateSkillData(String homeId, List<SkillDataEntity> skillDataList, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "updateSkillData callback is null");
            return;
        }

        if (!StringUtil.checkParamIsLegal(homeId, 40)
            || skillDataList == null || skillDataList.isEmpty()) {
            Log.warn(true, TAG, "updateSkillData params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "updateSkillData, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.updateSkillData(homeId, JsonUtil.toJsonString(skillDataList),
                new Bundle(), new ICommCallback.Stub() {
                    @Override
                    public void onResult(String cmd, int resultCode, String desc, String data)
                        throws RemoteException {
                        callback.onResult(resultCode, desc, data);
                    }
                });
        } catch (RemoteException e) {
            callback.onResult(-1, "updateSkillData exception", null);
        }
    }
}
