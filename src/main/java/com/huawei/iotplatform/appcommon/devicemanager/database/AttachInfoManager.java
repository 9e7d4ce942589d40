/*
 * Keeps per-package attach records: each AttachInfo is identified by a package name and maps
 * device ids to AttachDeviceState, and it is stored through BaseCache in the AttachInfo table of
 * the database that DataBaseHelper opens. The two updateAttachStatus overloads build a device-id
 * map either from AttachDeviceItems sharing one attach state or from HiLinkDeviceEntities carrying
 * subscribe and registry data. update(String, Map) merges that map into the stored record and
 * writes it back. dealDeviceListChange walks every stored record on a background executor and asks
 * DeviceMgrOpenApi for each package's devices.
 */
package com.huawei.iotplatform.appcommon.devicemanager.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AttachInfo;
import unnamed.AttachInfo.AttachDeviceItem;
import unnamed.AttachInfo.AttachDeviceState;
import unnamed.ThreadTaskExecutor;

/**
 * class AttachInfoManager
 */
public class AttachInfoManager extends BaseCache<AttachInfo>
{
    private static final String TAG_INFO = AttachInfoManager.class.getSimpleName();
    
    private static final String TABLE_NAME = "AttachInfo";
    
    /**
     * Private so the only instance is the one the holder creates.
     */
    private AttachInfoManager()
    {
    }
    
    /**
     * static inner class
     * 
     */
    public static final class AttachInfoManagerHolder
    {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call; JVM class initialization runs this once.
         */
        private static final AttachInfoManager INSTANCE = new AttachInfoManager();
        
        private AttachInfoManagerHolder()
        {
        }
    }
    
    @Override
    public String getKeyField(AttachInfo cacheData)
    {
        if (null == cacheData)
        {
            // A null record gets the empty key rather than throwing.
            return "";
        }
        // The id holds the package name, as update assigns it.
        return cacheData.getId();
    }
    
    
    /**
     * update  cache data
     * @param cacheData cacheData
     */
    public void update(AttachInfo cacheData)
    {
        if (null == cacheData)
        {
            return;
        }
        put(cacheData);
    }
    
    /**
     * update attach status
     * @param packageName packageName
     * @param attachState attachState
     * @param attachDevices attachDevices
     */
    public void updateAttachStatus(String packageName, int attachState, List<AttachDeviceItem> attachDevices)
    {
        AttachInfoManager mgr = AttachInfoManager.getInstance();
        // getUpdatedAttachInfo changes any state objects already cached for these devices in
        // place, before the merge below writes them back.
        Map<String, AttachDeviceState> states = getUpdatedAttachInfo(packageName, attachState, attachDevices);
        mgr.update(packageName, states);
    }
    
    /**
     * update
     * @param packageName packageName
     * @param attachDevices attachDevices
     */
    public void update(String packageName, Map<String, AttachDeviceState> attachDevices)
    {
        // A null map or an empty package name is ignored; an empty map still creates an empty
        // record for a new package or re-saves an existing one.
        if (null == attachDevices || TextUtils.isEmpty(packageName))
        {
            return;
        }
        AttachInfo attachInfo = get(packageName);
        if (null == attachInfo)
        {
            attachInfo = new AttachInfo();
            attachInfo.id = packageName;
            // A new record takes the caller's map object itself as its device map.
            attachInfo.attachDevices = attachDevices;
            put(attachInfo);
            return;
        }
        Map<String, AttachDeviceState> devices = attachInfo.getAttachDevices();
        if (null == devices)
        {
            devices = new ConcurrentHashMap<String, AttachDeviceState>();
            attachInfo.attachDevices = devices;
        }
        // The maps are merged, not replaced: a stored {A, B} updated with {B', C} becomes {A, B',
        // C}, and devices missing from the input keep their old state.
        for (Map.Entry<String, AttachDeviceState> attachDeviceEntry : attachDevices.entrySet())
        {
            if (null == attachDeviceEntry)
            {
                Log.warn(true, TAG_INFO, "attachInfoEntry is null");
                continue;
            }
            String key = attachDeviceEntry.getKey();
            // Entries with a null or empty device id are dropped here, which is where the HiLink
            // path's missing ids end up.
            if (TextUtils.isEmpty(key))
            {
                Log.warn(true, TAG_INFO, "key is null");
                continue;
            }
            devices.put(key, attachDeviceEntry.getValue());
        }
        // Written back even when no entry changed, because the map was changed in place on the
        // cached object.
        put(attachInfo);
    }
    
    /**
     * update attach Status
     * @param packageName packageName
     * @param hiLinkDeviceEntitys hiLinkDeviceEntitys
     */
    public void updateAttachStatus(String packageName, List<HiLinkDeviceEntity> hiLinkDeviceEntitys)
    {
        // A null or empty list leaves the stored record untouched.
        if (null == hiLinkDeviceEntitys || hiLinkDeviceEntitys.isEmpty())
        {
            return;
        }
        
        Map<String, AttachDeviceState> states = new HashMap<String, AttachDeviceState>();
        for (HiLinkDeviceEntity deviceEntity : hiLinkDeviceEntitys)
        {
            if (null == deviceEntity)
            {
                continue;
            }
            
            AttachDeviceState state = new AttachDeviceState();
            state.deviceId = deviceEntity.getDeviceId();
            // Subscribe and registry times go through CompatUtil.getLong with 0L as the default
            // argument.
            state.subscribeTime = CompatUtil.getLong(deviceEntity.getSubscribeTime(), 0L);
            state.subscribeStatus = deviceEntity.getSubscribeStatus();
            state.registryTime = CompatUtil.getLong(deviceEntity.getRegistryTime(), 0L);
            // Keyed by device id, so for duplicate ids the later entity wins.
            states.put(deviceEntity.getDeviceId(), state);
        }
        AttachInfoManager attachMgr = AttachInfoManager.getInstance();
        attachMgr.update(packageName, states);
    }
    
    /**
     * get Instance
     * @return AttachInfoManager
     */
    public static AttachInfoManager getInstance()
    {
        return AttachInfoManagerHolder.INSTANCE;
    }
    
    private Map<String, AttachDeviceState> getUpdatedAttachInfo(String packageName, int attachState, List<AttachDeviceItem> attachDevices)
    {
        // An empty or null list returns this empty map, which update then merges without changes.
        Map<String, AttachDeviceState> states = new ConcurrentHashMap<>();
        if (null == attachDevices || attachDevices.isEmpty())
        {
            return states;
        }
        // The stored record is read so existing state objects can be reused, keeping fields such
        // as subscribe times that this path never sets.
        AttachInfo attachInfo = getInstance().get(packageName);
        Map<String, AttachDeviceState> attachDeviceInfo = null;
        if (null == attachInfo)
        {
            attachDeviceInfo = new ConcurrentHashMap<String, AttachDeviceState>();
        }
        else
        {
            attachDeviceInfo = attachInfo.getAttachDevices();
        }
        for (AttachDeviceItem deviceState : attachDevices)
        {
            if (null == deviceState || TextUtils.isEmpty(deviceState.getDeviceId()))
            {
                continue;
            }
            AttachDeviceState state = null;
            if (null != attachDeviceInfo && attachDeviceInfo.containsKey(deviceState.getDeviceId()))
            {
                state = attachDeviceInfo.get(deviceState.getDeviceId());
            }
            else
            {
                state = new AttachDeviceState();
            }
            
            // Covers a stored map that holds the key with a null value.
            if (null == state)
            {
                continue;
            }
            // Every listed device gets the same attachState; only the attach state and device info
            // are overwritten.
            state.setAttachState(attachState);
            state.setDeviceInfo(deviceState.getDeviceInfo());
            states.put(deviceState.getDeviceId(), state);
        }
        return states;
    }
    
    /**
     * dealDeviceListChange
     */
    public void dealDeviceListChange()
    {
        // The work is handed to ThreadTaskExecutor rather than done on the calling thread.
        ThreadTaskExecutor.getInstance().execute(() -> {
            List<AttachInfo> attachInfoList = get();
            if (null == attachInfoList || attachInfoList.isEmpty())
            {
                return;
            }
            for (AttachInfo attachInfo : attachInfoList)
            {
                if (null == attachInfo)
                {
                    continue;
                }
                String packageName = attachInfo.getId();
                if (TextUtils.isEmpty(packageName))
                {
                    continue;
                }
                // Called once per stored package with null as the second argument; any result is
                // not handled here.
                DeviceMgrOpenApi.getDevicesWithPackage(packageName, null);
            }
        });
    }
    
    @Override
    public Class<AttachInfo> getDataClass()
    {
        return AttachInfo.class;
    }
    
    @Override
    public SQLiteDatabase getDatabase()
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance();
        if (null == dbHelper)
        {
            Log.warn(true, getTag(), "DataBaseHelper not init");
            return null;
        }
        try
        {
            // Opening can throw SQLiteException; it is logged and null is returned, the same as
            // when the helper is missing.
            return DataBaseHelper.getInstance().getDatabase();
        }
        catch (SQLiteException exception)
        {
            Log.error(true, getTag(), "getDatabase error");
        }
        return null;
    }
    
    @Override
    public String getTag()
    {
        return TAG_INFO;
    }
    
    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }
}
