/*
 * Binder-side listener for device and home events, assembled with the nested Builder, which
 * records one callback per event kind plus a map from event type string to the uid list for that
 * kind. build hands the builder's own map to the new listener, so the two share one map instance.
 * Each incoming onEvent goes unchanged, together with this listener, to DeviceEventDispatcher, so
 * the dispatcher can reach the callbacks and the map held here. clear empties the map and drops
 * several callbacks once the listener is no longer wanted.
 */
package com.huawei.ailife.service.kit.callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.huawei.ailife.service.aidl.IEventListener;
import unnamed.DeviceEventDispatcher;
import unnamed.DeviceRepository;
import unnamed.SingletonListUtil;

/**
 * Extending the AIDL stub lets an instance be passed to the remote service as its event callback,
 * so onEvent is invoked through binder.
 */
public class DeviceListener extends IEventListener.Stub {
    /** 设备信息事件 */
    public static final String DEVICE_INFO_TYPE = "deviceInfo";

    /** 设备添加事件 */
    public static final String DEVICE_ADD_TYPE = "deviceAdd";

    /** 设备删除事件 */
    public static final String DEVICE_DELETE_TYPE = "deviceDelete";

    /** 房间信息事件 */
    public static final String ROOM_INFO_TYPE = "roomInfo";

    /** profile数据事件 */
    public static final String PROFILE_DATA_TYPE = "profileData";

    /** 设备服务事件 */
    public static final String DEVICE_SERVICE_TYPE = "deviceService";

    /** 挂接上报事件 */
    public static final String DEVICE_ATTACH_TYPE = "deviceAttach";

    /** 设备移动app事件 */
    public static final String DEVICE_MOVED_TYPE = "deviceMovedApp";

    /** 家庭技能变更事件 */
    public static final String HOME_SKILL_CHANGED = "homeSkillChanged";

    /** 家庭数据变更事件 */
    public static final String HOME_DATA_CHANGE = "homeDataChange";

    /** 用户家庭变更事件 */
    public static final String USER_HOME_CHANGE = "userHomeChange";

    /**
     * Callback fields are public and also reachable through getters and setters; each stays null
     * for any event kind the builder was not given.
     */
    public ProfileDataListener mProfileDataListener;

    public DeviceAddListener mDeviceAddListener;

    public DeviceDeleteListener mDeviceDeleteListener;

    public DeviceAttachListener mDeviceAttachListener;

    public DeviceInfoListener mDeviceInfoListener;

    public RoomInfoListener mRoomInfoListener;

    public HomeSkillListener mHomeSkillListener;

    public DeviceMovedListener mDeviceMovedListener;

    public DeviceHomeDataChangeListener mDeviceHomeDataChangeListener;

    public UserHomeChangeListener mUserHomeChangeListener;

    /**
     * Keys are the event type constants above; values are the uids registered for that type, or
     * DeviceRepository.emptyList() for types that take no uids. Becomes null after clear.
     */
    public Map<String, List<String>> mDeviceMap;

    /**
     * Copies only the callbacks; the device map is attached afterwards by Builder.build through
     * setDeviceMap.
     */
    private DeviceListener(Builder builder) {
        this.mProfileDataListener = builder.mProfileDataListener;
        this.mDeviceInfoListener = builder.mDeviceInfoListener;
        this.mDeviceAddListener = builder.mDeviceAddListener;
        this.mDeviceDeleteListener = builder.mDeviceDeleteListener;
        this.mDeviceAttachListener = builder.mDeviceAttachListener;
        this.mRoomInfoListener = builder.mRoomInfoListener;
        this.mHomeSkillListener = builder.mHomeSkillListener;
        this.mDeviceMovedListener = builder.mDeviceMovedListener;
        this.mDeviceHomeDataChangeListener = builder.mDeviceHomeDataChangeListener;
        this.mUserHomeChangeListener = builder.mUserHomeChangeListener;
    }

    /**
     * 清空设备映射和部分监听器
     */
    public void clear() {
        // Empties the map in place before dropping the reference; because build passes the
        // builder's own map, that Builder's map is emptied too.
        if (this.mDeviceMap != null) {
            this.mDeviceMap.clear();
            this.mDeviceMap = null;
        }

        // Six callbacks are nulled here; the room info, home skill, device moved and home data
        // change callbacks keep their values.
        this.mProfileDataListener = null;
        this.mDeviceAttachListener = null;
        this.mDeviceDeleteListener = null;
        this.mDeviceInfoListener = null;
        this.mDeviceAddListener = null;
        this.mUserHomeChangeListener = null;
    }

    public DeviceAddListener getDeviceAddListener() {
        return mDeviceAddListener;
    }

    public DeviceAttachListener getDeviceAttachListener() {
        return mDeviceAttachListener;
    }

    public DeviceDeleteListener getDeviceDeleteListener() {
        return mDeviceDeleteListener;
    }

    public DeviceHomeDataChangeListener getDeviceHomeDataChangeListener() {
        return mDeviceHomeDataChangeListener;
    }

    public DeviceInfoListener getDeviceInfoListener() {
        return mDeviceInfoListener;
    }

    public Map<String, List<String>> getDeviceMap() {
        return mDeviceMap;
    }

    public DeviceMovedListener getDeviceMovedListener() {
        return mDeviceMovedListener;
    }

    public HomeSkillListener getHomeSkillListener() {
        return mHomeSkillListener;
    }

    public ProfileDataListener getProfileDataListener() {
        return mProfileDataListener;
    }

    public RoomInfoListener getRoomInfoListener() {
        return mRoomInfoListener;
    }

    public UserHomeChangeListener getUserHomeChangeListener() {
        return mUserHomeChangeListener;
    }

    @Override
    public void onEvent(String eventType, String eventDesc) {
        // Passes the raw event type and description on without checking them; this listener is
        // passed along so the dispatcher can use the stored callbacks and map.
        DeviceEventDispatcher.dispatch(eventType, eventDesc, this);
    }

    /**
     * Setters change only the callback; unlike the Builder add methods they leave mDeviceMap
     * untouched, so no event type entry is added or removed.
     */
    public void setDeviceAddListener(DeviceAddListener deviceAddListener) {
        this.mDeviceAddListener = deviceAddListener;
    }

    public void setDeviceAttachListener(DeviceAttachListener deviceAttachListener) {
        this.mDeviceAttachListener = deviceAttachListener;
    }

    public void setDeviceDeleteListener(DeviceDeleteListener deviceDeleteListener) {
        this.mDeviceDeleteListener = deviceDeleteListener;
    }

    public void setDeviceHomeDataChangeListener(
        DeviceHomeDataChangeListener deviceHomeDataChangeListener) {
        this.mDeviceHomeDataChangeListener = deviceHomeDataChangeListener;
    }

    public void setDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        this.mDeviceInfoListener = deviceInfoListener;
    }

    /**
     * Stores the given map by reference, without copying it.
     */
    public void setDeviceMap(Map<String, List<String>> deviceMap) {
        this.mDeviceMap = deviceMap;
    }

    public void setDeviceMovedListener(DeviceMovedListener deviceMovedListener) {
        this.mDeviceMovedListener = deviceMovedListener;
    }

    public void setHomeSkillListener(HomeSkillListener homeSkillListener) {
        this.mHomeSkillListener = homeSkillListener;
    }

    public void setProfileDataListener(ProfileDataListener profileDataListener) {
        this.mProfileDataListener = profileDataListener;
    }

    public void setRoomInfoListener(RoomInfoListener roomInfoListener) {
        this.mRoomInfoListener = roomInfoListener;
    }

    public void setUserHomeChangeListener(
        UserHomeChangeListener userHomeChangeListener) {
        this.mUserHomeChangeListener = userHomeChangeListener;
    }

    /**
     * Each add method stores one callback and puts an entry keyed by its event type, replacing any
     * earlier entry for that key, so calling the same add method twice keeps only the last
     * callback and uid list.
     */
    public static class Builder {
        public ProfileDataListener mProfileDataListener;

        public DeviceAddListener mDeviceAddListener;

        public DeviceDeleteListener mDeviceDeleteListener;

        public DeviceAttachListener mDeviceAttachListener;

        public DeviceInfoListener mDeviceInfoListener;

        public RoomInfoListener mRoomInfoListener;

        public HomeSkillListener mHomeSkillListener;

        public DeviceMovedListener mDeviceMovedListener;

        public DeviceHomeDataChangeListener mDeviceHomeDataChangeListener;

        public UserHomeChangeListener mUserHomeChangeListener;

        public Map<String, List<String>> mDeviceMap;

        public Builder() {
            // Created up front so the add methods can put entries without a null check; build
            // passes this same instance to the listener.
            mDeviceMap = new HashMap<String, List<String>>();
        }

        public Builder addProfileDataListener(String uid, ProfileDataListener profileDataListener) {
            this.mProfileDataListener = profileDataListener;
            // Wraps the single uid through SingletonListUtil so this overload stores a list under
            // the same key as the List overload.
            ArrayList<String> uids = SingletonListUtil.singletonArrayList(uid);
            mDeviceMap.put(PROFILE_DATA_TYPE, uids);
            return this;
        }

        public Builder addProfileDataListener(List<String> uids,
            ProfileDataListener profileDataListener) {
            this.mProfileDataListener = profileDataListener;
            // The caller's list is stored by reference, so later changes to it show up in the map.
            mDeviceMap.put(PROFILE_DATA_TYPE, uids);
            return this;
        }

        public Builder addDeviceAddListener(DeviceAddListener deviceAddListener) {
            this.mDeviceAddListener = deviceAddListener;
            // Event types with no uid filter still get an entry holding
            // DeviceRepository.emptyList(), so the map has a key for every type the listener was
            // built for.
            mDeviceMap.put(DEVICE_ADD_TYPE, DeviceRepository.emptyList());
            return this;
        }

        public Builder addDeviceAttachListener(DeviceAttachListener deviceAttachListener) {
            this.mDeviceAttachListener = deviceAttachListener;
            mDeviceMap.put(DEVICE_ATTACH_TYPE, DeviceRepository.emptyList());
            return this;
        }

        public Builder addDeviceDeleteListener(DeviceDeleteListener deviceDeleteListener) {
            this.mDeviceDeleteListener = deviceDeleteListener;
            mDeviceMap.put(DEVICE_DELETE_TYPE, DeviceRepository.emptyList());
            return this;
        }

        public Builder addDeviceHomeDataChangeListener(
            DeviceHomeDataChangeListener deviceHomeDataChangeListener) {
            this.mDeviceHomeDataChangeListener = deviceHomeDataChangeListener;
            mDeviceMap.put(HOME_DATA_CHANGE, DeviceRepository.emptyList());
            return this;
        }

        public Builder addDeviceInfoListener(List<String> uids, DeviceInfoListener deviceInfoListener) {
            this.mDeviceInfoListener = deviceInfoListener;
            // Like the profile data list, this uid list is stored exactly as given, with no copy
            // or null check.
            mDeviceMap.put(DEVICE_INFO_TYPE, uids);
            return this;
        }

        public Builder addDeviceMovedListener(DeviceMovedListener deviceMovedListener) {
            this.mDeviceMovedListener = deviceMovedListener;
            mDeviceMap.put(DEVICE_MOVED_TYPE, DeviceRepository.emptyList());
            return this;
        }

        public Builder addHomeSkillListener(HomeSkillListener homeSkillListener) {
            this.mHomeSkillListener = homeSkillListener;
            mDeviceMap.put(HOME_SKILL_CHANGED, DeviceRepository.emptyList());
            return this;
        }

        public Builder addRoomInfoListener(RoomInfoListener roomInfoListener) {
            this.mRoomInfoListener = roomInfoListener;
            mDeviceMap.put(ROOM_INFO_TYPE, DeviceRepository.emptyList());
            return this;
        }

        public Builder addUserHomesChangeListener(UserHomeChangeListener userHomeChangeListener) {
            this.mUserHomeChangeListener = userHomeChangeListener;
            mDeviceMap.put(USER_HOME_CHANGE, DeviceRepository.emptyList());
            return this;
        }

        public DeviceListener build() {
            DeviceListener deviceListener = new DeviceListener(this);
            // The map is attached after construction, so the listener and this Builder share one
            // map; later add calls on the Builder also change the built listener's map.
            deviceListener.setDeviceMap(mDeviceMap);
            return deviceListener;
        }
    }
}
