/*
 * Manages the current device's entries in the device profile service through one shared
 * ClientAgent: it lists devices, adds a device, adds a service and a service characteristic to a
 * device, deletes devices and deletes a service. Most operations check their inputs and the agent,
 * then on a pooled thread call the agent directly if it is connected, or first connect and run the
 * same call from the listener's onConnect; deleteServiceOfDevice does this on the caller's thread.
 * syncDeviceProfileData chains these steps: it decides from the cached or fetched device list
 * whether the current device is present, adds it if not, then adds the "harmonyFamilyGroup"
 * service and a characteristic built from the family group users. Results reach callers through
 * DevProCallback, SyncCallback or CommonCallback, and the last fetched device list is cached in
 * profileList, which disconnect clears.
 */
package com.huawei.hilink.framework.credential.manager;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.credential.callback.CommonCallback;
import com.huawei.hilink.framework.credential.callback.DevProCallback;
import com.huawei.hilink.framework.credential.callback.SyncCallback;
import com.huawei.hilink.framework.credential.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.credential.entity.DeviceUsersEntity;
import com.huawei.hilink.framework.credential.util.CredentialUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.profile.profile.DeviceProfile;
import com.huawei.profile.profile.ServiceCharacteristicProfile;
import com.huawei.profile.profile.ServiceProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DeviceEnvironment;
import unnamed.ClientAgent;
import unnamed.ConnectionListener2;

/**
 * Singleton reached through getInstance; its state (the agent and the cached list) is shared by
 * every caller and by the pooled threads that run the agent calls.
 */
public class DeviceProfileManager {
    /**
     * Monitor used only to guard the first creation of instance in getInstance.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = DeviceProfileManager.class.getSimpleName();

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile DeviceProfileManager instance;

    /**
     * Cache of the device list last returned by ClientAgent.getDevices; it is replaced on each
     * fetch, handed to most callbacks as their list argument, and set to null by disconnect, so
     * readers must allow for null.
     */
    private List<DeviceProfile> profileList = new ArrayList<>(10);

    /**
     * Created with the object and null when no application context is available; getDevicesAsync,
     * deleteDeviceAsync and deleteServiceOfDevice try to create it again in that case, while the
     * put paths only report or log the missing agent.
     */
    private ClientAgent clientAgent = createClientAgent();

    /**
     * Double-checked locking: the unlocked check avoids taking LOCK after the first call, and the
     * second check inside the lock stops two threads that both saw null from building two
     * managers.
     */
    public static DeviceProfileManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceProfileManager();
                }
            }
        }

        return instance;
    }

    /**
     * 将家庭组用户信息同步到当前设备的Profile
     *
     * @param cloudData 家庭组用户列表
     * @param isSuccess true为成功，false为失败
     */
    public void syncDeviceProfileData(List<DeviceUsersEntity> cloudData, final DevProCallback isSuccess) {
        // Empty user data is a failure with nothing written; the callback still receives the
        // cached list, which may be null after disconnect.
        if (cloudData == null || cloudData.size() <= 0) {
            Log.warn(true, TAG, new Object[] {"syncDeviceProfileData cloudData null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, profileList);
            }
            return;
        }
        Log.info(true, TAG, new Object[] {"cloudData = ", cloudData.toString()});

        List<String> dataSource = new ArrayList<>();

        // 缓存的DeviceProfile列表为空时先拉取设备列表，再判断当前设备是否已存在
        dataSource.add("cloud_local_domain");
        // The field is read once into a local so the null check, the size check and the later use
        // all see the same list even if disconnect nulls the field meanwhile.
        List<DeviceProfile> cachedList = profileList;
        if (cachedList != null && cachedList.size() > 0) {
            boolean existProfile = CredentialUtil.checkExistDeviceProfiler(cachedList);
            handleSyncResult(existProfile, cloudData, isSuccess);
        } else {
            // With no cached list, fetches the list from the "cloud_local_domain" source without
            // refresh; the fetch also fills profileList, so a later sync can use the cache.
            getDevicesProfile(false, dataSource, (isGetSuccess, result) -> {
                Log.info(true, TAG, new Object[] {" get isSuccess result = ", isGetSuccess});
                // A failed or null fetch is treated as "current device not present", so the sync
                // goes on to add the device itself rather than stopping.
                if (!isGetSuccess || result == null) {
                    handleSyncResult(false, cloudData, isSuccess);
                } else {
                    boolean existProfile = CredentialUtil.checkExistDeviceProfiler(result);
                    handleSyncResult(existProfile, cloudData, isSuccess);
                }
            });
        }
    }

    /**
     * Chooses the write chain: when the current device is already in the list only the service and
     * characteristic are written, otherwise the device is put first. Empty user data here reports
     * failure with the cached list.
     */
    private void handleSyncResult(boolean existProfile, List<DeviceUsersEntity> cloudData, final DevProCallback isSuccess) {
        if (cloudData != null && cloudData.size() > 0) {
            if (existProfile) {
                includeCurrentDeviceProfile(cloudData, isSuccess);
            } else {
                putNotIncludedDeviceProfile(cloudData, isSuccess);
            }
        } else {
            if (isSuccess != null) {
                isSuccess.onResult(false, profileList);
            }
        }
    }

    /**
     * Puts the harmonyFamilyGroup service on the current device and, only after that succeeds, the
     * characteristic; the caller gets the characteristic result, or false if the service put
     * failed, with a null list in both cases.
     */
    private void includeCurrentDeviceProfile(List<DeviceUsersEntity> cloudData, final DevProCallback isSuccess) {
        Log.info(true, TAG, new Object[] {"includeCurrentDeviceProfiler "});
        putServiceOfCurrentDevice((isPutSuccess, result) -> {
            Log.info(true, TAG, new Object[] {"include isPutServiceResult = ", isPutSuccess});
            if (isPutSuccess) {
                putFamilyGroupCharacteristic(cloudData, (isPutCharacteristicResult, resultData) -> {
                    Log.info(true, TAG, new Object[] {"include isPutCharacteristicResult = ", isPutCharacteristicResult});
                    if (isSuccess != null) {
                        isSuccess.onResult(isPutCharacteristicResult, null);
                    }
                });
            } else {
                if (isSuccess != null) {
                    isSuccess.onResult(false, null);
                }
            }
        });
    }

    /**
     * Three dependent steps run in order, device, then service, then characteristic, each started
     * from the previous step's callback; the first failure ends the chain with false and a null
     * list, and later steps are not attempted.
     */
    private void putNotIncludedDeviceProfile(List<DeviceUsersEntity> cloudData, final DevProCallback isSuccess) {
        Log.info(true, TAG, new Object[] {"notIncludeCurrentDeviceProfiler "});
        putCurrentDeviceProfile((isPutDevicesSuccess, result) -> {
            Log.info(true, TAG, new Object[] {"isPutDevicesResult result = ", isPutDevicesSuccess});
            if (isPutDevicesSuccess) {
                putServiceOfCurrentDevice((isPutSuccess, result2) -> {
                    Log.info(true, TAG, new Object[] {"not Include isPutServiceResult = ", isPutSuccess});
                    if (isPutSuccess) {
                        putFamilyGroupCharacteristic(cloudData, (isPutCharacteristicResult, resultData) -> {
                            Log.info(true, TAG, new Object[] {"isPutCharacteristicResult = ", isPutCharacteristicResult});
                            if (isSuccess != null) {
                                isSuccess.onResult(isPutCharacteristicResult, null);
                            }
                        });
                    } else {
                        if (isSuccess != null) {
                            isSuccess.onResult(false, null);
                        }
                    }
                });
            } else {
                if (isSuccess != null) {
                    isSuccess.onResult(false, null);
                }
            }
        });
    }

    /**
     * 获取家庭内Device列表
     *
     * @param refresh 是否刷新
     * @param dataSource 获取的domain列表
     * @param result 通过回调返回获取的DeviceProfile列表
     */
    public void getDevicesProfile(boolean refresh, List<String> dataSource, final DevProCallback result) {
        // A null source list is only logged; no callback is made.
        if (dataSource == null) {
            Log.warn(true, TAG, new Object[] {"getDevicesProfile dataSource null"});
            return;
        }
        getDevicesAsync(refresh, dataSource, result);
    }

    /**
     * Work runs on ThreadPoolUtil so the agent calls happen off the caller's thread; the agent is
     * recreated here if it was null at construction.
     */
    private void getDevicesAsync(final boolean refresh, final List<String> dataSource, final DevProCallback isSuccess) {
        if (clientAgent == null) {
            clientAgent = createClientAgent();
        }
        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"getDevices mClientAgent null"});
            return;
        }
        ThreadPoolUtil.execute(() -> getDevicesNow(refresh, dataSource, isSuccess));
    }

    /**
     * When the agent is connected the list is fetched at once; otherwise a connect is started and
     * the fetch is repeated from the listener's onConnect through onGetDevicesConnected.
     */
    private void getDevicesNow(final boolean refresh, final List<String> dataSource, final DevProCallback isSuccess) {
        if (clientAgent.hasConnected()) {
            Log.info(true, TAG, new Object[] {"getDevices getDevices"});
            // Replaces the shared cache with the fetched list, which is also the very list the
            // callback receives.
            profileList = clientAgent.getDevices(refresh, dataSource);
            if (isSuccess != null) {
                isSuccess.onResult(true, profileList);
            }
        } else {
            ConnectionListener2 connectionListener = createConnectListener((isConnectSuccess, result) -> onGetDevicesConnected(refresh, dataSource, isSuccess, isConnectSuccess, result));

            Log.info(true, TAG, new Object[] {"getDevices connect start"});
            clientAgent.connect(connectionListener);
        }
    }

    /**
     * isSuccess2 is the connection result; the listener from createConnectListener passes true
     * from onConnect and onDisconnect does not call back, so this runs after a connect. On a false
     * result it returns without invoking the callback.
     */
    private void onGetDevicesConnected(boolean refresh, List<String> dataSource, DevProCallback isSuccess, boolean isSuccess2, List<DeviceProfile> result) {
        Log.info(true, TAG, new Object[] {"getDevices connect result ", isSuccess2});
        if (isSuccess2) {
            profileList = clientAgent.getDevices(refresh, dataSource);
        } else {
            Log.info(true, TAG, new Object[] {"mClientAgent connect fail"});
            return;
        }
        if (isSuccess != null) {
            isSuccess.onResult(true, profileList);
        }
    }

    /**
     * 新增设备
     *
     * @param dataSource 设备信息
     * @param extras 附加字段信息
     * @param result 通过回调返回结果和缓存的DeviceProfile列表
     */
    public void putDevicesProfile(final DeviceProfile dataSource, final Bundle extras, final DevProCallback result) {
        // A null profile is only logged; no callback is made.
        if (dataSource == null) {
            Log.warn(true, TAG, new Object[] {"putDevices dataSource null"});
            return;
        }
        putDeviceAsync(dataSource, extras, result);
    }

    /**
     * Unlike the fetch path this does not try to recreate a missing agent.
     */
    private void putDeviceAsync(final DeviceProfile dataSource, final Bundle extras, final DevProCallback isSuccess) {
        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"putDevices mClientAgent null"});
            return;
        }
        ThreadPoolUtil.execute(() -> putDeviceNow(dataSource, extras, isSuccess));
    }

    /**
     * Whether the put succeeds or fails, the callback gets the put result together with the cached
     * list, which this call does not refresh.
     */
    private void putDeviceNow(final DeviceProfile dataSource, final Bundle extras, final DevProCallback isSuccess) {
        if (clientAgent.hasConnected()) {
            Log.info(true, TAG, new Object[] {"putDevices hasConnected"});
            boolean result = clientAgent.putDevice(dataSource, extras);
            Log.info(true, TAG, new Object[] {"putDevices result = ", result});
            if (isSuccess != null) {
                isSuccess.onResult(result, profileList);
            }
        } else {
            ConnectionListener2 connectionListener = createConnectListener((isConnectSuccess, result) -> onPutDeviceConnected(dataSource, extras, isSuccess, isConnectSuccess, result));

            Log.info(true, TAG, new Object[] {"putDevices connect start"});
            clientAgent.connect(connectionListener);
        }
    }

    /**
     * Runs after connecting; a false connection result leaves isPutSuccess false so the callback
     * still reports failure.
     */
    private void onPutDeviceConnected(DeviceProfile dataSource, Bundle extras, DevProCallback isSuccess, boolean isSuccess2, List<DeviceProfile> result) {
        Log.info(true, TAG, new Object[] {"putDevices connect result ", isSuccess2});
        boolean isPutSuccess = false;
        if (isSuccess2) {
            isPutSuccess = clientAgent.putDevice(dataSource, extras);
        }
        if (isSuccess != null) {
            isSuccess.onResult(isPutSuccess, profileList);
        }
    }

    /**
     * 删除家庭中的设备，删除失败的设备会重试一次
     *
     * @param deleteMap 待删除的Map数据
     * @param result true为成功，false为失败
     */
    public void deleteDevicesProfile(Map<String, DeviceInfoEntity> deleteMap, final SyncCallback result) {
        // A null or empty map reports failure with a null map at once, before any delete is tried.
        if (deleteMap == null || deleteMap.entrySet().isEmpty()) {
            if (result != null) {
                result.onSyncResult(false, null);
            }
            return;
        }
        // The first pass deletes every entry; if any fails, only the failed entries go to a second
        // pass, and its outcome is final. Example: three devices with one failure on the first
        // pass leads to a second pass over that one; if it succeeds the caller gets true and an
        // empty map.
        deleteDevicesInternal(deleteMap, (isSuccess, failedMap) -> {
            Log.info(true, TAG, new Object[] {"deleteDevicesProfile first result =  ", isSuccess});
            if (!isSuccess) {
                deleteDevicesInternal(failedMap, (isSuccessSecond, failedMapSecond) -> {
                    Log.info(true, TAG, new Object[] {"deleteDevicesProfile second result =  ", isSuccessSecond});
                    if (result != null) {
                        result.onSyncResult(isSuccessSecond, failedMapSecond);
                    }
                });
            } else {
                // Success on the first pass hands over that pass's failure map, which is empty in
                // that case.
                if (result != null) {
                    result.onSyncResult(true, failedMap);
                }
            }
        });
    }

    /**
     * Starts one asynchronous delete per entry and reports once, after every entry has either been
     * skipped or answered, with overall success and the map of entries whose delete returned
     * false.
     */
    private void deleteDevicesInternal(Map<String, DeviceInfoEntity> failedMap, final SyncCallback result) {
        // Collects failed entries; callbacks from pooled threads may add to it concurrently, hence
        // the synchronized put below.
        Map<String, DeviceInfoEntity> failDeleteMap = new HashMap<>(10);
        if (failedMap == null || failedMap.entrySet().isEmpty()) {
            Log.warn(true, TAG, new Object[] {"deleteDevices deleteMap null"});
            if (result != null) {
                result.onSyncResult(false, failDeleteMap);
            }
            return;
        }

        // Countdown of entries still pending, starting at the map size; whichever decrement
        // reaches zero, from the loop or from a delete callback, sends the single final result.
        // Example: with two entries, the first answer takes it to 1 and the second to 0, which
        // triggers the report.
        AtomicInteger successCount = new AtomicInteger(failedMap.size());
        // Stays true unless some delete reports failure; it may be written from several threads,
        // hence atomic.
        AtomicBoolean deleteSuccess = new AtomicBoolean(true);
        Set<String> set = failedMap.keySet();
        for (String dataSource : set) {
            DeviceInfoEntity deleteInfo = failedMap.get(dataSource);
            // An entry with no device ID is skipped: it counts down but is neither added to the
            // failure map nor marks the run as failed, so it is never retried. If every entry is
            // like this, the result is true with an empty map, delivered on the calling thread.
            if (deleteInfo == null || TextUtils.isEmpty(deleteInfo.getDevId())) {
                Log.warn(true, TAG, new Object[] {"deleteDevices infoEntity error"});
                if (successCount.decrementAndGet() == 0 && result != null) {
                    result.onSyncResult(deleteSuccess.get(), failDeleteMap);
                }
                continue;
            }

            deleteDeviceAsync(deleteInfo.getDevId(), (isSuccess, deviceList) -> {
                Log.info(true, TAG, new Object[] {"deleteDevicesProfile result = ", isSuccess});
                if (!isSuccess) {
                    // Locking on the map itself serialises puts from callbacks running on
                    // different pool threads.
                    synchronized (failDeleteMap) {
                        failDeleteMap.put(dataSource, deleteInfo);
                    }
                    deleteSuccess.set(false);
                }
                // Each entry decrements exactly once, here or in the skip branch above, so the
                // result is sent exactly once per pass.
                if (successCount.decrementAndGet() == 0 && result != null) {
                    result.onSyncResult(deleteSuccess.get(), failDeleteMap);
                }
            });
        }
    }

    /**
     * An empty ID returns without a callback; deleteDevicesInternal filters such IDs out before
     * calling. With no agent available the callback reports false on the caller's thread, which
     * still lets the countdown in deleteDevicesInternal finish.
     */
    private void deleteDeviceAsync(String dataSource, final DevProCallback isSuccess) {
        if (TextUtils.isEmpty(dataSource)) {
            Log.warn(true, TAG, new Object[] {"deviceId null"});
            return;
        }

        if (clientAgent == null) {
            clientAgent = createClientAgent();
        }

        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"mClientAgent null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }
        ThreadPoolUtil.execute(() -> deleteDeviceNow(dataSource, isSuccess));
    }

    /**
     * Deletes by device ID directly when connected, else connects first and deletes from
     * onDeleteDeviceConnected; the callback gets the delete result with the cached list.
     */
    private void deleteDeviceNow(String deviceId, final DevProCallback isSuccess) {
        if (clientAgent.hasConnected()) {
            Log.info(true, TAG, new Object[] {"deleteDevices hasConnected"});
            boolean isDeleteSuccess = clientAgent.deleteDevice(deviceId);
            if (isSuccess != null) {
                isSuccess.onResult(isDeleteSuccess, profileList);
            }
        } else {
            ConnectionListener2 connectionListener = createConnectListener((isConnectSuccess, result) -> onDeleteDeviceConnected(deviceId, isSuccess, isConnectSuccess, result));

            Log.info(true, TAG, new Object[] {"deleteDevices connect start"});
            clientAgent.connect(connectionListener);
        }
    }

    /**
     * A false connection result is reported as a failed delete rather than dropped, keeping the
     * countdown in deleteDevicesInternal moving.
     */
    private void onDeleteDeviceConnected(String deviceId, DevProCallback isSuccess, boolean isSuccessConnect, List<DeviceProfile> result) {
        Log.info(true, TAG, new Object[] {"deleteDevices connect result ", isSuccessConnect});
        boolean isDeleteSuccess = false;
        if (isSuccessConnect) {
            isDeleteSuccess = clientAgent.deleteDevice(deviceId);
            Log.info(true, TAG, new Object[] {"deleteDevices result ", isDeleteSuccess});
        }
        if (isSuccess != null) {
            isSuccess.onResult(isDeleteSuccess, profileList);
        }
    }

    /**
     * Requires a service profile, a non-empty device ID and extras; a missing one, or a missing
     * agent, reports false with a null list on the caller's thread.
     */
    private void putServiceOfDeviceAsync(final String deviceId, final ServiceProfile dataSource, final Bundle extras, final DevProCallback isSuccess) {
        if (dataSource == null || TextUtils.isEmpty(deviceId) || extras == null) {
            Log.warn(true, TAG, new Object[] {"putServiceOfDevice dataSource null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }

        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"putServiceOfDevice mClientAgent null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }

        ThreadPoolUtil.execute(() -> putServiceOfDeviceNow(deviceId, dataSource, extras, isSuccess));
    }

    /**
     * Same connect-then-call pattern as the other operations: a direct call when connected,
     * otherwise the put runs from onPutServiceOfDeviceConnected after connecting.
     */
    private void putServiceOfDeviceNow(final String deviceId, final ServiceProfile dataSource, final Bundle extras, final DevProCallback isSuccess) {
        if (clientAgent.hasConnected()) {
            Log.info(true, TAG, new Object[] {"hasConnected putServiceOfDevice start"});
            boolean result = clientAgent.putServiceOfDevice(deviceId, dataSource, extras);
            Log.info(true, TAG, new Object[] {"putServiceOfDevice result = ", result});
            if (isSuccess != null) {
                isSuccess.onResult(result, profileList);
            }
        } else {
            ConnectionListener2 connectionListener = createConnectListener((isConnectSuccess, result) -> onPutServiceOfDeviceConnected(deviceId, dataSource, extras, isSuccess, isConnectSuccess, result));

            Log.info(true, TAG, new Object[] {"putServiceOfDevice connect start"});
            clientAgent.connect(connectionListener);
        }
    }

    /**
     * A false connection result leaves putSuccess false, so failure is still reported to the
     * callback.
     */
    private void onPutServiceOfDeviceConnected(String deviceId, ServiceProfile dataSource, Bundle extras, DevProCallback isSuccess, boolean isSuccess2, List<DeviceProfile> result) {
        Log.info(true, TAG, new Object[] {"putServiceOfDevice connect result ", isSuccess2});
        boolean putSuccess = false;
        if (isSuccess2) {
            putSuccess = clientAgent.putServiceOfDevice(deviceId, dataSource, extras);
            Log.info(true, TAG, new Object[] {"putServiceOfDevice result = ", putSuccess});
        }

        if (isSuccess != null) {
            isSuccess.onResult(putSuccess, profileList);
        }
    }

    /**
     * 使用ServiceCharacteristicProfile新增DeviceProfile中的Characteristic列表项
     *
     * @param domain 设备ID
     * @param serviceName 服务名称
     * @param dataSource 待插入的特征信息
     * @param extras 附加字段信息
     * @param result 通过回调返回结果和缓存的DeviceProfile列表
     */
    public void putServiceCharacteristic(String domain, String serviceName, final ServiceCharacteristicProfile dataSource, Bundle extras, final DevProCallback result) {
        // Public entry point; the checks on device ID, profile and extras happen in
        // putServiceCharacteristicAsync, and serviceName is passed through unchecked.
        putServiceCharacteristicAsync(domain, serviceName, dataSource, extras, result);
    }

    /**
     * A missing profile, device ID or extras, or a missing agent, reports false with a null list
     * before any pooled thread is used.
     */
    private void putServiceCharacteristicAsync(final String deviceId, final String serviceName, final ServiceCharacteristicProfile dataSource, final Bundle extras, final DevProCallback isSuccess) {
        if (dataSource == null || TextUtils.isEmpty(deviceId) || extras == null) {
            Log.warn(true, TAG, new Object[] {"putServiceCharacteristic dataSource null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }

        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"putServiceCharacteristic mClientAgent null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }

        ThreadPoolUtil.execute(() -> putServiceCharacteristicNow(deviceId, serviceName, dataSource, extras, isSuccess));
    }

    /**
     * When connected, writes the characteristic at once; otherwise connects and writes it from
     * onPutServiceCharacteristicConnected.
     */
    private void putServiceCharacteristicNow(final String deviceId, final String serviceName, final ServiceCharacteristicProfile dataSource, final Bundle extras, final DevProCallback isSuccess) {
        if (clientAgent.hasConnected()) {
            Log.info(true, TAG, new Object[] {"putServiceCharacteristic start hasConnected"});
            boolean result = clientAgent.putServiceCharacteristic(deviceId, serviceName, dataSource, extras);
            Log.info(true, TAG, new Object[] {"putServiceCharacteristic result = ", result});
            if (isSuccess != null) {
                isSuccess.onResult(result, profileList);
            }
        } else {
            ConnectionListener2 connectionListener = createConnectListener((isConnectSuccess, result) -> onPutServiceCharacteristicConnected(deviceId, serviceName, dataSource, extras, isSuccess, isConnectSuccess, result));

            Log.info(true, TAG, new Object[] {"putServiceCharacteristic connect start"});
            clientAgent.connect(connectionListener);
        }
    }

    /**
     * A false connection result is reported as a failed write with the cached list.
     */
    private void onPutServiceCharacteristicConnected(String deviceId, String serviceName, ServiceCharacteristicProfile dataSource, Bundle extras, DevProCallback isSuccess, boolean isSuccess2, List<DeviceProfile> result) {
        Log.info(true, TAG, new Object[] {"putServiceCharacteristic connect result ", isSuccess2});
        boolean putSuccess = false;
        if (isSuccess2) {
            putSuccess = clientAgent.putServiceCharacteristic(deviceId, serviceName, dataSource, extras);
        }
        if (isSuccess != null) {
            isSuccess.onResult(putSuccess, profileList);
        }
    }

    /**
     * Adds this device's own profile, as built by CredentialUtil.getDeviceProfile, to the profile
     * service; a null profile reports false at once.
     */
    private void putCurrentDeviceProfile(final DevProCallback isSuccess) {
        DeviceProfile deviceProfile = CredentialUtil.getDeviceProfile();
        if (deviceProfile == null) {
            Log.error(true, TAG, new Object[] {"deviceProfile null"});
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }
        Bundle extras = new Bundle();
        // Each write in the sync chain sets "uploadCloudImmediately" to false in its extras.
        extras.putBoolean("uploadCloudImmediately", false);
        putDevicesProfile(deviceProfile, extras, (isSuccess2, result) -> forwardResult(isSuccess, isSuccess2, result));
    }

    /**
     * Forwards only the success flag and replaces the list with null, so sync callers never
     * receive the cached list from this step.
     */
    private static void forwardResult(DevProCallback isSuccess, boolean isSuccess2, List<DeviceProfile> result) {
        if (isSuccess != null) {
            isSuccess.onResult(isSuccess2, null);
        }
    }

    /**
     * Builds a service profile with needCloud and needNearField off, whose ID and type are both
     * "harmonyFamilyGroup", for the current device and puts it; an empty current device ID reports
     * false.
     */
    private void putServiceOfCurrentDevice(final DevProCallback isSuccess) {
        String currentDeviceId = CredentialUtil.getCurrentDeviceId();
        if (TextUtils.isEmpty(currentDeviceId)) {
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            Log.info(true, TAG, new Object[] {"putServiceOfDevice devId null"});
            return;
        }

        ServiceProfile serviceProfile = new ServiceProfile();
        serviceProfile.setNeedCloud(false);
        serviceProfile.setNeedNearField(false);
        serviceProfile.setId("harmonyFamilyGroup");
        serviceProfile.setType("harmonyFamilyGroup");
        serviceProfile.setDeviceId(currentDeviceId);

        Bundle extras = new Bundle();
        extras.putBoolean("uploadCloudImmediately", false);
        putServiceOfDeviceAsync(currentDeviceId, serviceProfile, extras, isSuccess);
    }

    /**
     * Builds the characteristic for the "harmonyFamilyGroup" service of the current device; an
     * empty device ID or empty user list reports false without writing.
     */
    private void putFamilyGroupCharacteristic(List<DeviceUsersEntity> cloudData, final DevProCallback isSuccess) {
        String currentDeviceId = CredentialUtil.getCurrentDeviceId();
        if (TextUtils.isEmpty(currentDeviceId) || cloudData == null || cloudData.isEmpty()) {
            if (isSuccess != null) {
                isSuccess.onResult(false, null);
            }
            return;
        }
        ServiceCharacteristicProfile serviceCharacteristicProfile = new ServiceCharacteristicProfile();
        serviceCharacteristicProfile.setNeedCloud(false);
        serviceCharacteristicProfile.setNeedNearField(false);
        serviceCharacteristicProfile.setDeviceId(currentDeviceId);
        serviceCharacteristicProfile.setId("harmonyFamilyGroup");
        // CredentialUtil.getCharacteristicData is given the users and a callback that receives a
        // home and an account authorization group and hands them to putAuthorizationGroups, which
        // adds each non-null group as an attribute.
        CredentialUtil.getCharacteristicData(cloudData, (homeAuthorizationGroup, accountAuthorizationGroup) -> putAuthorizationGroups(serviceCharacteristicProfile, homeAuthorizationGroup, accountAuthorizationGroup));

        // A "timestamp" attribute with the current time in milliseconds is added to each
        // characteristic written.
        serviceCharacteristicProfile.addAttribute("timestamp", System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putBoolean("uploadCloudImmediately", false);
        // The service name matches the ID of the service put by putServiceOfCurrentDevice.
        putServiceCharacteristic(currentDeviceId, "harmonyFamilyGroup", serviceCharacteristicProfile, extras, isSuccess);
    }

    /**
     * A null group is left out instead of being stored as an attribute.
     */
    private static void putAuthorizationGroups(ServiceCharacteristicProfile serviceCharacteristicProfile, Map homeAuthorizationGroup, Map accountAuthorizationGroup) {
        if (homeAuthorizationGroup != null) {
            serviceCharacteristicProfile.addAttribute("HomeAuthorizationGroup", homeAuthorizationGroup);
        }

        if (accountAuthorizationGroup != null) {
            serviceCharacteristicProfile.addAttribute("AccountAuthorizationGroup", accountAuthorizationGroup);
        }
    }

    /**
     * Returns null instead of an agent when DeviceEnvironment gives no application context;
     * callers check for null.
     */
    private ClientAgent createClientAgent() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.info(true, TAG, new Object[] {"BaseUtil.getAppContext() null"});
            return null;
        }
        return new ClientAgent(context);
    }

    /**
     * Adapts a DevProCallback to a connection listener: onConnect reports true with the current
     * cached list, and onDisconnect only logs and does not invoke the callback.
     */
    private ConnectionListener2 createConnectListener(DevProCallback result) {
        return new ConnectionListener2() {
            @Override
            public void onConnect() {
                if (result == null) {
                    Log.info(true, TAG, new Object[] {"onConnect callback null"});
                    return;
                }
                result.onResult(true, profileList);
            }

            @Override
            public void onDisconnect() {
                Log.info(true, TAG, new Object[] {"onDisconnect"});
            }
        };
    }

    /**
     * 断开设备对象和service的连接
     */
    public void disconnect() {
        // Clears the list object and drops the reference; any caller still holding a list passed
        // to a callback from a fetch sees it emptied. The next sync then fetches a fresh list
        // because the cache is null.
        if (profileList != null) {
            profileList.clear();
            profileList = null;
        }
        // Without an agent there is nothing to disconnect.
        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"mClientAgent null"});
            return;
        }

        boolean isDisConnect = false;
        // The agent's disconnect is called only when it is connected; the agent object is kept so
        // later operations can connect it again.
        if (clientAgent.hasConnected()) {
            isDisConnect = clientAgent.disconnect();
        }
        Log.info(true, TAG, new Object[] {"clientAgent disconnect result = ", isDisConnect});
    }

    /**
     * 删除当前设备的harmonyFamilyGroup服务数据
     */
    public void clearProfileInfo() {
        // Variant without a caller callback: the result is only logged. An empty current device ID
        // is reported as failure by deleteServiceOfDevice.
        String deviceId = CredentialUtil.getCurrentDeviceId();
        deleteServiceOfDevice(deviceId, "harmonyFamilyGroup", (isSuccess, resultData) -> Log.info(true, TAG, new Object[] {"clearProfileInfo result ", isSuccess}));
    }

    /**
     * 清空本地设备列表缓存，并删除当前设备的harmonyFamilyGroup服务数据
     */
    public void clearProfileInfo(CommonCallback result) {
        // Resets the stored device list under this key to an empty string before the service
        // delete, whatever its outcome.
        SharedPreferencesUtil.setString("home_vision_device_list_key", "");
        String deviceId = CredentialUtil.getCurrentDeviceId();

        deleteServiceOfDevice(deviceId, "harmonyFamilyGroup", (isSuccess, resultData) -> {
            Log.info(true, TAG, new Object[] {"clearProfileInfo result ", isSuccess});
            if (result == null) {
                return;
            }
            // Maps the boolean onto CommonCallback codes: 0 for success, -1 for failure.
            if (isSuccess) {
                result.onResult(0, "clear Profile", null);
            } else {
                result.onResult(-1, "clear Profile", null);
            }
        });
    }

    /**
     * Unlike the other operations this runs the agent call on the caller's thread when already
     * connected. An empty device ID or service name, or a missing agent, reports false.
     */
    private void deleteServiceOfDevice(String devId, String serviceName, final DevProCallback result) {
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(serviceName)) {
            Log.warn(true, TAG, new Object[] {"deleteService param is null"});
            if (result != null) {
                result.onResult(false, null);
            }
            return;
        }

        if (clientAgent == null) {
            clientAgent = createClientAgent();
        }

        if (clientAgent == null) {
            Log.warn(true, TAG, new Object[] {"deleteService mClientAgent null"});
            if (result != null) {
                result.onResult(false, null);
            }
            return;
        }

        // The agent takes a list of service names; this wraps the single name.
        List<String> serviceNameList = Arrays.asList(new String[]{serviceName});

        if (clientAgent.hasConnected()) {
            Log.info(true, TAG, new Object[] {"deleteDevices hasConnected"});
            BaseBundle retBundle = clientAgent.deleteServiceOfDevice(devId, serviceNameList, true, null);

            // A null result bundle is logged and the callback is not invoked.
            if (retBundle == null) {
                Log.warn(true, TAG, new Object[] {"deleteService Bundle result null"});
                return;
            }
            // Success only when "retCode" is present and 0; a missing key reads as -1 and counts
            // as failure.
            int errorCode = retBundle.getInt("retCode", -1);
            if (result != null) {
                result.onResult(errorCode == 0, null);
            }
        } else {
            ConnectionListener2 connListener = createConnectListener((isSuccess2, result2) -> {
                Log.info(true, TAG, new Object[] {"deleteDevices connect result ", isSuccess2});
                // Starts as an empty bundle so that, if the connect result is false, the missing
                // "retCode" reads as -1 and failure is reported instead of the callback being
                // skipped.
                BaseBundle retBundle = new Bundle();
                if (isSuccess2) {
                    retBundle = clientAgent.deleteServiceOfDevice(devId, serviceNameList, true, null);
                }
                if (retBundle == null) {
                    Log.warn(true, TAG, new Object[] {"deleteService Bundle result null"});
                    return;
                }
                int errorCode = retBundle.getInt("retCode", -1);
                Log.info(true, TAG, new Object[] {"deleteService errorCode = ", errorCode});
                if (result != null) {
                    result.onResult(errorCode == 0, null);
                }
            });

            Log.info(true, TAG, new Object[] {"deleteService connect start"});
            clientAgent.connect(connListener);
        }
    }
}
