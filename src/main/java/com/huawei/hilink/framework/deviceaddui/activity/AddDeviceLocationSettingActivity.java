/*
 * Lets the user pick a home and a room for a device being added, with the home list first built
 * from HomeGetManager's caches and then refreshed from a remote home query. onCreate calls
 * initData, which builds entities, wires the adapter and views, and starts getHomeListFromRemote
 * with three attempts; each failed getHomes call retries after 300 ms with one attempt fewer. A
 * successful result caches only owner homes and fires one getRooms query per home. An
 * AtomicInteger countdown rebuilds the list once the last reply arrives. homeEntities is the list
 * shared with the adapter, and home and room choices live in inherited fields such as targetHomeId
 * and selectedRoomIndex.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hilink.framework.deviceaddui.adapter.AddDeviceLocationAdapter;
import com.huawei.hilink.framework.deviceaddui.dialog.BaseDialogFragment;
import com.huawei.hilink.framework.deviceaddui.dialog.DialogFactoryUtil;
import com.huawei.hilink.framework.deviceaddui.dialog.EditDialogInfo;
import com.huawei.hilink.framework.deviceaddui.dialog.EditTextDialogFragment;
import com.huawei.hilink.framework.deviceaddui.dialog.LoadDialog;
import com.huawei.hilink.framework.deviceaddui.entity.AddDeviceLocationEntity;
import com.huawei.hilink.framework.deviceaddui.entity.AddRoomNameEntity;
import com.huawei.hilink.framework.deviceaddui.listener.OnStringResultListener;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.deviceaddui.utils.HomesManagerUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.RoomUtil;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DeviceEnvironment;

/**
 * Relies on the superclass for settingRelativeLayout, nextStepButton, roomNameList, targetHomeId,
 * currentHomeId, selectedRoomIndex, loadRoomInfo and createRoomAndModify.
 */
public class AddDeviceLocationSettingActivity extends HomeAndRoomSelectDialogActivity {
    public static final String TAG = "AddDeviceLocationSettingActivity";

    // 可用状态透明度
    public static final float ALPHA_ENABLED2 = 1.0F;

    // 不可用状态透明度
    public static final float ALPHA_DISABLED2 = 0.38F;

    // 房间最大数量
    public static final int MAX_ROOM_COUNT = 64;

    // 房间名字最大长度
    public static final int MAX_ROOM_NAME_LENGTH = 30;

    // 重试获取家庭间隔时间
    public static final int RETRY_DELAY_MILLIS = 300;

    // 无效index
    public static final int INVALID_INDEX = -1;

    /**
     * Query type passed unchanged to every getRooms and createRoomAndModify call in this class.
     */
    public static final int ROOM_QUERY_TYPE = 3;

    // 家庭列表数据
    public List<AddDeviceLocationEntity> homeEntities = new ArrayList<>(10);

    /**
     * Created over homeEntities in initAdapter, so any method that touches it must run after
     * initData.
     */
    public AddDeviceLocationAdapter adapter;

    /**
     * Shown by onRetryClick; dismissed whenever updateViewVisibility runs, which happens after a
     * list refresh or once retries run out.
     */
    public LoadDialog loadDialog2;

    public HwRecyclerView roomRecyclerView;

    // 创建家庭入口
    public TextView addHomeView;

    // 无网络图标
    public ImageView noWifiIcon;

    // 加载失败文本
    public TextView loadingFailText;

    // 点击重试
    public TextView retryView;

    // 选中家庭的index
    public int selectedHomeIndex;

    /**
     * The activity itself, set in onCreate and used as the context of the room list's layout
     * manager.
     */
    public Context context2;

    /**
     * Last text typed in the room-name dialog; it outlives each dialog and becomes the preset
     * content the next time the dialog opens.
     */
    public String presetRoomName = "";

    /**
     * Opens the room-name dialog for the home at position; the callback passes the name to
     * addRoomToHome with the same row view.
     */
    public final void requestRoomCreate(View view, int position) {
        showRoomCreateDialog(new OnRoomCreateListener() {
            @Override
            public void onRoomCreate(String roomName) {
                addRoomToHome(position, view, roomName);
            }
        });
    }

    /**
     * 创建房间监听
     */
    public interface OnRoomCreateListener {
        /**
         * 创建房间
         *
         * @param roomName 房间名称
         */
        void onRoomCreate(String roomName);
    }

    /**
     * 获取房间查询结果回调.
     *
     * @param homeNum 尚未返回结果的家庭数
     * @param entityList 家庭列表
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param objRoomLst 房间列表结果
     */
    public final void onGetRoomsResult(AtomicInteger homeNum, List<HomeInfoEntity> entityList, int errCode,
        String errMsg, Object objRoomLst) {
        // Only the callback that brings the count to zero calls onAllRoomsFetched, and only its
        // errCode is passed on. Example: two homes start the count at 2, the first reply makes it
        // 1 and does nothing, and the second makes it 0 and triggers the rebuild.
        if (homeNum.decrementAndGet() == 0) {
            onAllRoomsFetched(entityList, homeNum, errCode);
        }
    }

    /**
     * getHomeListFromRemote获取家庭列表回调
     */
    public final void onGetHomesResult(int retryCount, int errCode, String errMsg,
        List<HomeInfoEntity> homeInfoEntities) {
        Log.info(true, TAG, "getFirstHomeId \uff0c errorCode = ", errCode, "errorMsg = ", errMsg);
        // A zero code with a non-null list goes to caching; any other outcome schedules
        // retryFetchHomes on the main thread after RETRY_DELAY_MILLIS. Starting from 3, requests
        // go out with 3, 2 and 1, and the call with 0 stops and updates the views.
        if (errCode == 0 && null != homeInfoEntities) {
            cacheOwnedHomes(homeInfoEntities);
        } else {
            Log.error(true, TAG, "get home failed");
            ThreadPoolUtil.executeInMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    retryFetchHomes(retryCount);
                }
            }, RETRY_DELAY_MILLIS);
        }
    }

    /**
     * Nothing happens unless errCode is 0 and the counter is zero. The list is rebuilt from the
     * caches, then address and address point are copied from the fetched HomeInfoEntity objects
     * onto entities with the same home id, because buildHomeEntities sets neither. refreshList is
     * posted through runOnUiThread since this may run inside a query callback.
     */
    public final void onAllRoomsFetched(List<HomeInfoEntity> entityList, AtomicInteger homeNum, int errCode) {
        if (errCode == 0 && homeNum.get() == 0) {
            buildHomeEntities();
            for (HomeInfoEntity homeInfoEntity : entityList) {
                if (null == homeInfoEntity) {
                    continue;
                }
                AddDeviceLocationEntity entity = findEntityByHomeId(homeInfoEntity.getHomeId());
                if (null == entity) {
                    continue;
                }
                entity.setAddress(homeInfoEntity.getAddress());
                entity.setAddressPoint(homeInfoEntity.getAddressPoint());
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    /**
     * Replaces HomeGetManager's home, name and room caches with the owner homes from the result;
     * null entries and homes with any other role are dropped. Each getRooms call takes the home id
     * from the name map's value and the name from its key.
     */
    public final void cacheOwnedHomes(List<HomeInfoEntity> homeInfoEntities) {
        HomeGetManager.clearHomeInfoMap();
        HomeGetManager.removeHomeNameList();
        HomeGetManager.removeRoomsMap();
        for (HomeInfoEntity homeInfoEntity : homeInfoEntities) {
            // 只缓存自己创建的家庭
            if (homeInfoEntity == null || !TextUtils.equals(homeInfoEntity.getRole(), "owner")) {
                continue;
            }
            HomeGetManager.setHomesName(homeInfoEntity.getName(), homeInfoEntity.getHomeId());
            HomeGetManager.setHomeInfoMap(homeInfoEntity.getHomeId(), homeInfoEntity);
        }
        LinkedHashMap<String, String> homeNameList = HomeGetManager.getHomesName();
        // The counter holds one pending count per cached home, and each getRooms callback
        // decrements it. With no owned homes no query starts, so onAllRoomsFetched runs directly.
        AtomicInteger homeSize = new AtomicInteger(homeNameList.size());
        if (homeSize.get() == 0) {
            onAllRoomsFetched(homeInfoEntities, homeSize, 0);
        }
        // Every query callback shares homeSize and the full, unfiltered result list, which
        // onAllRoomsFetched later uses to copy addresses.
        for (String name : homeNameList.keySet()) {
            LauncherServiceUtil.getRooms(homeNameList.get(name), name, ROOM_QUERY_TYPE,
                (errCode, errMsg, objRoomLst) -> onGetRoomsResult(homeSize, homeInfoEntities, errCode, errMsg,
                    objRoomLst));
        }
    }

    /**
     * Linear search by home id; returns null for an empty list or no match, and the first match if
     * ids repeat.
     */
    public final AddDeviceLocationEntity findEntityByHomeId(String homeId) {
        if (null == homeEntities || homeEntities.size() == 0) {
            return null;
        }
        for (AddDeviceLocationEntity entity : homeEntities) {
            if (null == entity) {
                continue;
            }
            if (TextUtils.equals(entity.getHomeId(), homeId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Rebuilds homeEntities from HomeGetManager's cached homes, looking up each home's rooms by
     * home name. Example: a room map {Living=null, Study=12} gives recommended rooms [Living] and
     * user rooms [Study]. Homes with no room map are skipped, so the adapter never sees them.
     */
    public final void buildHomeEntities() {
        homeEntities.clear();
        Collection<HomeInfoEntity> homeInfoEntities = HomeGetManager.getHomeInfoMap().values();

        // 遍历的是家庭
        for (HomeInfoEntity homeInfoEntity : homeInfoEntities) {
            if (null == homeInfoEntity) {
                continue;
            }
            List<String> recommendRoomList = new ArrayList<>();
            List<String> userRoomList = new ArrayList<>();
            LinkedHashMap<String, Long> roomMap = HomeGetManager.getRoomsMap().get(homeInfoEntity.getName());
            if (null == roomMap) {
                continue;
            }

            // 遍历房间Map
            for (Map.Entry<String, Long> room : roomMap.entrySet()) {
                if (null == room) {
                    continue;
                }
                if (room.getValue() == null) {
                    recommendRoomList.add(room.getKey());
                } else {
                    userRoomList.add(room.getKey());
                }
            }
            AddDeviceLocationEntity entity = new AddDeviceLocationEntity();
            entity.setHomeId(homeInfoEntity.getHomeId());
            entity.setHomeName(homeInfoEntity.getName());
            entity.setRecommendRoomList(recommendRoomList);
            entity.setUserRoomList(userRoomList);
            // The entity is fully filled by now, but a home with an empty id or name is discarded
            // here instead of added.
            if (TextUtils.isEmpty(homeInfoEntity.getHomeId()) || TextUtils.isEmpty(homeInfoEntity.getName())) {
                continue;
            }
            homeEntities.add(entity);
        }
    }

    /**
     * Ends the retry chain when retryCount reaches zero or there is no app context, updating the
     * views so the failure state can appear. Otherwise it asks DeviceMgrOpenApi for homes with the
     * app package name, and the callback carries retryCount forward for the next retry.
     */
    public final void getHomeListFromRemote(int retryCount) {
        Context appContext = DeviceEnvironment.getAppContext();
        if (retryCount <= 0 || null == appContext) {
            Log.warn(true, TAG, "getHomeListFromRemote failed");
            updateViewVisibility();
            return;
        }
        DeviceMgrOpenApi.getHomes(
            (errCode, errMsg, homeInfoEntities) -> onGetHomesResult(retryCount, errCode, errMsg, homeInfoEntities),
            appContext.getPackageName());
    }

    /**
     * 初始化适配器
     */
    public final void initAdapter() {
        // The click listener is attached before the first notify, and initViews later binds this
        // adapter to the recycler view.
        adapter = new AddDeviceLocationAdapter(this);
        adapter.init(homeEntities);
        setItemClickListener();
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Order matters: the adapter must exist before selectFirstHome and initViews use it, and
        // the views must be looked up before updateViewVisibility or any fetch outcome toggles
        // them. The first list shown is the one built from the cached data here.
        buildHomeEntities();
        initAdapter();
        selectFirstHome();
        initViews();
        getHomeListFromRemote(3);
        updateViewVisibility();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        roomRecyclerView = settingRelativeLayout.findViewById(R.id.room_detail_recyclerView);
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false));
        roomRecyclerView.setAdapter(adapter);
        addHomeView = settingRelativeLayout.findViewById(R.id.add_home);
        noWifiIcon = settingRelativeLayout.findViewById(R.id.no_wifi_icon);
        loadingFailText = settingRelativeLayout.findViewById(R.id.home_loading_fail_text);
        retryView = settingRelativeLayout.findViewById(R.id.click_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClick(view);
            }
        });
        // Outside CN the create-home entry is hidden, and the create-home setup below is skipped.
        if (!CountryManager.getInstance().isCn()) {
            addHomeView.setVisibility(View.GONE);
            return;
        }
        addHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddHomeClick(view);
            }
        });
        // Dims the create-home entry when HomesManagerUtils reports that no more homes can be
        // created.
        updateCreateHomeAlpha();
    }

    /**
     * 创建加载对话框
     */
    public final void createLoadDialog() {
        loadDialog2 = new LoadDialog(this);
    }

    /**
     * Checks a typed room name against a copy of the inherited roomNameList. Empty names and names
     * already in the list show a toast; names over 30 characters or containing characters
     * EditTextDialogFragment rejects return false without a toast here. Example: a 31-character
     * name fails at the length check.
     */
    public final boolean isNewRoomNameValid(String room) {
        if (TextUtils.isEmpty(room)) {
            ToastUtil.showShortToast(getApplicationContext(), R.string.add_room_name_not_empty);
            return false;
        }
        List<String> roomNames = new ArrayList<>(roomNameList);
        if (roomNames.contains(room)) {
            ToastUtil.showShortToast(getApplicationContext(), R.string.add_room_not_contains_haved_room);
            return false;
        }
        if (room.length() > MAX_ROOM_NAME_LENGTH) {
            return false;
        }
        if (EditTextDialogFragment.isContainsSpecialCharacters(room)) {
            return false;
        }
        if (roomNames.contains(room)) {
            ToastUtil.showShortToast(getApplicationContext(), R.string.add_room_not_contains_haved_room);
            return false;
        }
        return true;
    }

    /**
     * Adds newRoom to the user rooms of the home at position and to roomNameList, skipping either
     * list if the name is already there, then selects the last user room. Out-of-range positions
     * return at once, and a null user room list leaves the selection unchanged.
     */
    public final void addRoomToHome(int position, View view, String newRoom) {
        if (position < 0 || position >= homeEntities.size()) {
            return;
        }
        AddDeviceLocationEntity entity = homeEntities.get(position);
        List<String> roomNameList = entity.getUserRoomList();
        if (roomNameList != null && !roomNameList.contains(newRoom)) {
            roomNameList.add(newRoom);
        }
        if (null != this.roomNameList && !this.roomNameList.contains(newRoom)) {
            this.roomNameList.add(newRoom);
        }
        // Example: a home with two user rooms gets a third, count becomes 3 and selectRoomAt
        // selects index 2.
        int count = 0;
        if (null != roomNameList) {
            count = roomNameList.size();
        }
        if (0 == count) {
            return;
        }
        selectRoomAt(view, position, entity, count);
    }

    /**
     * Callback of the room query for a newly created home; code and message are not used, and the
     * cached room map is read instead.
     */
    public final void refreshRooms(String home, final AddDeviceLocationEntity entity, int code, String message,
        Object room) {
        loadRoomsAndUpdate(home, entity);
    }

    /**
     * Records the new home's name and id in HomeGetManager, makes it the target home and loads its
     * room info, then queries its rooms. The entity built here reaches homeEntities only through
     * refreshRooms and loadRoomsAndUpdate.
     */
    public final void onHomeCreated(String home, String id) {
        HomeGetManager.setHomesName(home, id);
        targetHomeId = id;
        currentHomeId = home;
        loadRoomInfo();
        final AddDeviceLocationEntity entity = new AddDeviceLocationEntity();
        entity.setHomeId(id);
        entity.setHomeName(home);
        entity.setUserRoomList(new ArrayList<String>());
        LauncherServiceUtil.getRooms(id, home, ROOM_QUERY_TYPE,
            (code, errMsg, res) -> refreshRooms(home, entity, code, errMsg, res));
    }

    /**
     * 创建新家庭
     */
    public final void createNewHome() {
        // The callback receives the created home's name and id, in that order, and hands them to
        // onHomeCreated.
        HomesManagerUtils.getInstance().createHome(this, (homeName, homeId) -> onHomeCreated(homeName, homeId));
    }

    /**
     * Runs after a completed fetch: updates visibility, gives the rebuilt list to the adapter, and
     * auto-selects the home when only one exists.
     */
    public final void refreshList() {
        updateViewVisibility();
        adapter.update(homeEntities);
        selectFirstHome();
    }

    /**
     * Each retry spends one attempt.
     */
    public final void retryFetchHomes(int retryCount) {
        getHomeListFromRemote(retryCount - 1);
    }

    /**
     * 点击创建家庭按钮
     */
    public final void onAddHomeClick(View view) {
        // Clicks within 800 ms of the previous one are ignored, and the create-home limit is
        // checked before creation starts.
        if (ClickUtil.isFastDoubleClick(800L)) {
            return;
        }
        if (!HomesManagerUtils.getInstance().checkCreateHomeState()) {
            ToastUtil.showShortToast(R.string.create_home_over_limit);
            return;
        }
        createNewHome();
    }

    public final void onRetryFetch() {
        getHomeListFromRemote(3);
    }

    /**
     * 点击点击重试按钮
     */
    public final void onRetryClick(View view) {
        // Shows the loading dialog, then restarts the full three-attempt chain after
        // RETRY_DELAY_MILLIS; updateViewVisibility dismisses the dialog when the list refreshes or
        // retries run out.
        if (ClickUtil.isFastDoubleClick(800L)) {
            return;
        }
        if (loadDialog2 != null) {
            loadDialog2.setMessage(R.string.home_loading);
            loadDialog2.show();
        }
        ThreadPoolUtil.executeInMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                onRetryFetch();
            }
        }, RETRY_DELAY_MILLIS);
    }

    /**
     * Appends the created home, selects it in the adapter, clears the room choice to -1 and
     * redraws the new last row; the create-home alpha is rechecked because the number of homes has
     * changed.
     */
    public final void onRoomCreated(final AddDeviceLocationEntity entity, List<String> roomNameListHi) {
        entity.setRecommendRoomList(roomNameListHi);
        homeEntities.add(entity);
        adapter.setSelectedHome(targetHomeId);
        selectedRoomIndex = -1;
        adapter.setSelectRoom(selectedRoomIndex, true);
        adapter.update(homeEntities.size() - 1, entity);
        updateCreateHomeAlpha();
    }

    /**
     * 显示创建房间的弹框
     */
    public void showRoomCreateDialog(OnRoomCreateListener listener) {
        // Overridable hook that here only shows the room-name dialog.
        showRoomNameDialog(listener);
    }

    /**
     * Collects the recommended rooms of the home (entries with a null value) from the cached room
     * map and passes them to onRoomCreated on the UI thread. If the cache has no map for this home
     * name, it returns early and the new home is never added to the list.
     */
    public final void loadRoomsAndUpdate(String home, final AddDeviceLocationEntity entity) {
        final List<String> roomNameListHi = new ArrayList<>();
        LinkedHashMap<String, Long> roomListHiMap = HomeGetManager.getRoomsMap().get(home);
        if (null == roomListHiMap) {
            return;
        }
        for (Map.Entry<String, Long> room : roomListHiMap.entrySet()) {
            if (null == room) {
                continue;
            }
            if (room.getValue() == null) {
                roomNameListHi.add(room.getKey());
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRoomCreated(entity, roomNameListHi);
            }
        });
    }

    /**
     * 根据房间数量修改添加房间透明度
     *
     * @param view 房间View
     */
    public final void updateAddRoomAlpha(View view) {
        // Example: with 63 known room names the view keeps full alpha; at 64 or more it is dimmed.
        if (roomNameList.size() < MAX_ROOM_COUNT) {
            view.setAlpha(ALPHA_ENABLED2);
        } else {
            view.setAlpha(ALPHA_DISABLED2);
        }
    }

    /**
     * 创建家庭个数动态透明度
     */
    public final void updateCreateHomeAlpha() {
        boolean enabled = HomesManagerUtils.getInstance().checkCreateHomeState();
        setViewEnabledAlpha(addHomeView, enabled);
    }

    public final void selectFirstHome() {
        // Auto-selection happens only when exactly one home is listed; with zero or several,
        // targetHomeId and currentHomeId keep their values.
        if (null != homeEntities && homeEntities.size() == 1 && null != homeEntities.get(0)) {
            targetHomeId = homeEntities.get(0).getHomeId();
            currentHomeId = homeEntities.get(0).getHomeName();
            adapter.setSelectedHome(targetHomeId);
        }
    }

    /**
     * A null view is logged and skipped, so callers need not check it; the flag chooses full alpha
     * (1.0) or dimmed (0.38).
     */
    public void setViewEnabledAlpha(View view, boolean hasRoom) {
        if (null == view) {
            Log.error(true, TAG, "view is null");
            return;
        }
        if (hasRoom) {
            view.setAlpha(ALPHA_ENABLED2);
        } else {
            view.setAlpha(ALPHA_DISABLED2);
        }
    }

    /**
     * 设置房间点击事件
     */
    public final void setItemClickListener() {
        adapter.setOnItemClickListener(new AddDeviceLocationAdapter.OnItemClickListener() {
            @Override
            public void onRoomAdd(View view, int position) {
                requestRoomCreate(view, position);
            }

            @Override
            public void onRoomSelect(View view, int position, String roomName, int roomIndex) {
                // Selecting an existing room records its index, passes its name to
                // createRoomAndModify for the target home with a listener that only logs, and
                // brightens the next-step button.
                selectedRoomIndex = roomIndex;

                createRoomAndModify(targetHomeId, roomName, ROOM_QUERY_TYPE, new OnRoomCreateListener() {
                    @Override
                    public void onRoomCreate(String name) {
                        Log.info(true, TAG, "Create room finish.");
                    }
                });
                setViewEnabledAlpha(nextStepButton, true);
            }

            @Override
            public void onHomeAddressClick(View view, int position) {
                // Tapping a home address clears the room choice.
                selectedRoomIndex = INVALID_INDEX;
            }

            @Override
            public void onHomeSelect(int pos, boolean flagSelectHome) {
                // Unchecked events are ignored. selectedHomeIndex is stored before the range
                // check, so even an out-of-range position becomes the row refreshed on a
                // configuration change. Only a valid position switches the target home, reloads
                // its rooms, clears the room choice and dims the next-step button.
                if (!flagSelectHome) {
                    Log.info(true, TAG, "not checked");
                    return;
                }
                selectedHomeIndex = pos;
                if (pos >= 0 && pos < homeEntities.size()) {
                    targetHomeId = homeEntities.get(pos).getHomeId();
                    currentHomeId = homeEntities.get(pos).getHomeName();

                    loadRoomInfo();
                    selectedRoomIndex = INVALID_INDEX;
                    setViewEnabledAlpha(nextStepButton, false);
                }
            }
        });
    }

    /**
     * 显示房间名称对话框
     *
     * @param listener 监听
     */
    public final void showRoomNameDialog(final OnRoomCreateListener listener) {
        // Sets the dialog's messages for empty content, illegal characters and overlong names. The
        // result listener then runs RoomUtil's check and isNewRoomNameValid before creating the
        // room in the target home.
        EditDialogInfo dialogInfo = new EditDialogInfo(getString(R.string.add_room_name), null);
        dialogInfo.setContentErrorWaring(getString(R.string.common_ui_naming_prompt), true);
        dialogInfo
            .setIllegalCharWaring(getString(R.string.modify_family_name_can_not_contains_special_characters));
        dialogInfo.setOkButtonText(getString(R.string.homecommon_sdk_dialog_ok_text));
        dialogInfo.setWordsLengthOverWaring(getString(R.string.modify_device_name_max_word_limit_exceeded));
        AddRoomNameEntity entity = new AddRoomNameEntity();
        entity.setActivity(this);
        entity.setDialogInfo(dialogInfo);
        entity.setListener(new OnStringResultListener() {
            @Override
            public void onResult(String result) {
                if (!RoomUtil.isValidRoomName(result)) {
                    RoomUtil.showInvalidRoomNameToast();
                    return;
                }

                if (!isNewRoomNameValid(result)) {
                    return;
                }

                // 弹窗获取房间名成功，添加到该家庭下并自动选中改房间
                createRoomAndModify(targetHomeId, result, ROOM_QUERY_TYPE, listener);
            }
        });
        entity.setChangeListener(null);
        entity.setChangeNewListener(null);
        entity.setEditErrorEd(false);
        entity.setPresetContent(presetRoomName);
        // Each text change is copied into presetRoomName, so a dialog that is closed and reopened
        // shows the last text typed.
        entity.setTextWatcher(new EditTextDialogFragment.OnTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable, EditText editText) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    presetRoomName = s.toString();
                }
            }
        });
        DialogFactoryUtil.showEditDialog(entity);
    }

    /**
     * Dismisses the loading dialog, then switches between the list state and the failure state by
     * hasRoomsAndHomes. In the failure state the retry views show and the next-step button gets
     * full alpha. In the list state the button is dimmed until a room is picked, and the
     * create-home entry reappears only in CN.
     */
    public final synchronized void updateViewVisibility() {
        if (null != loadDialog2) {
            loadDialog2.dismiss();
        }
        if (!hasRoomsAndHomes()) {
            roomRecyclerView.setVisibility(View.GONE);
            addHomeView.setVisibility(View.GONE);
            noWifiIcon.setVisibility(View.VISIBLE);
            loadingFailText.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.VISIBLE);
            setViewEnabledAlpha(nextStepButton, true);
        } else {
            roomRecyclerView.setVisibility(View.VISIBLE);
            if (CountryManager.getInstance().isCn()) {
                addHomeView.setVisibility(View.VISIBLE);
            }
            noWifiIcon.setVisibility(View.GONE);
            loadingFailText.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            setViewEnabledAlpha(nextStepButton, false);
        }
    }

    /**
     * Selects index count minus one, the last user room, in both selectedRoomIndex and the
     * adapter, redraws that home's row, brightens the next-step button and rechecks the add-room
     * alpha of the tapped view.
     */
    public final void selectRoomAt(View view, int position, AddDeviceLocationEntity entity, int count) {
        int selectedIndex = count - 1;
        selectedRoomIndex = selectedIndex;
        adapter.setSelectRoom(selectedIndex, true);
        adapter.update(position, entity);
        setViewEnabledAlpha(nextStepButton, true);
        updateAddRoomAlpha(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Redraws the selected home row, and after the layout has been redone resets the dialog
        // width to the container's new width.
        super.onConfigurationChanged(configuration);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(selectedHomeIndex);
            }
        });
        settingRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                BaseDialogFragment.setDialogWidth(settingRelativeLayout.getWidth());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The next-step button starts dimmed, and the load dialog exists before initData so that
        // updateViewVisibility can dismiss it. Posting the width read defers it until the layout
        // has been measured, so getWidth returns a real size.
        super.onCreate(savedInstanceState);
        context2 = AddDeviceLocationSettingActivity.this;
        setViewEnabledAlpha(nextStepButton, false);
        createLoadDialog();
        initData();
        settingRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                BaseDialogFragment.setDialogWidth(settingRelativeLayout.getWidth());
            }
        });
    }
}
