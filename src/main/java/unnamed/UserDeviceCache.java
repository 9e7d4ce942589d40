/*
 * Caches per-user device records in a map keyed by device ID, built from HiLinkDeviceEntity
 * objects. refreshDevices passes each entity through createDeviceTable and buildDeviceTable, which
 * fill in the user, room, home, role, display name and a JSON copy of the entity. It then swaps
 * the finished map in as a whole. Display names that equal a product default name from
 * MainHelpStore, optionally followed by a numbered suffix, are rewritten with the locale's default
 * name. Readers receive list copies, either of the whole cache or filtered by whether the device
 * ID has a colon.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.table.UserDeviceTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDeviceCache {
    public static final String TAG = "uda";

    public static final String STATUS_ONLINE = "online";

    public static final long DEFAULT_ROOM_ID = 0L;

    /**
     * Accepts an empty suffix or one bracketed number such as "(2)", which is what may follow a
     * default name.
     */
    public static final String PATTERN_SUFFIX = "^(\\(\\d+\\))?$";

    public static final String LANG_CN = "zh-CN";

    public static UserDeviceCache instance = new UserDeviceCache();

    /**
     * Volatile because refreshDevices replaces the whole map reference, and readers must see
     * either the old map or the new one.
     */
    public volatile Map<String, UserDeviceTable> devices = new ConcurrentHashMap();

    public static UserDeviceCache getInstance() {
        return instance;
    }

    public static boolean isChineseLocale() {
        // Exact comparison, so "zh-TW" or "zh" count as non-Chinese.
        return TextUtils.equals("zh-CN",BaseDeviceEnvironment.getLanguage());
    }

    public UserDeviceTable getDevice(String deviceId){
        return this.devices.get(deviceId);
    }

    public final UserDeviceTable createDeviceTable(String uid, String homeId, HiLinkDeviceEntity entity, boolean isOnlyMyDevice) {
        if (entity == null)
            return null;
        // Devices of protocol type 4 or 16 are always marked online
        if (entity.getDeviceInfo() != null) {
            if (TextUtils.equals(entity.getDeviceInfo().getProtType(), "4") || TextUtils.equals(entity.getDeviceInfo().getProtType(), "16"))
                entity.setStatus("online");
        }
        // An empty uid falls back to the environment's current user.
        return buildDeviceTable(TextUtils.isEmpty(uid) ? BaseDeviceEnvironment.getCurrentUserId() : uid,homeId,entity,isOnlyMyDevice);
    }

    public final void applyRole(UserDeviceTable tb, HiLinkDeviceEntity entity, boolean isOnlyMyDevice) {
        if (entity == null)
            return;
        if (tb == null)
            return;
        // Role "family" stays family. "owner", or any other role when isOnlyMyDevice is false,
        // becomes owner. Another role with isOnlyMyDevice true becomes family. For example,
        // "guest" with false gives "owner".
        String role = "family";
        if (!TextUtils.equals(entity.getRole(), "family")) {
            if (TextUtils.equals(entity.getRole(), "owner") || !isOnlyMyDevice) {
                role = "owner";
            } else {
                role = "family";
            }
        }
        tb.setRole(role);
    }

    public final String resolveDeviceName(DeviceInfoEntity info, HiLinkDeviceEntity record) {
        if (record == null || info == null)
            return "";
        MainHelpEntity help = MainHelpStore.getInstance().get(info.getProductId());
        // Without help data for the product, the record's name is returned as is and not written
        // back.
        if (help == null) {
            return record.getDeviceName();
        }
        String deviceName = record.getDeviceName();
        String spreadStr = "";
        // An empty name is also replaced by the localized default name
        boolean matched = true;
        if (!TextUtils.isEmpty(deviceName)) {
            // The Chinese default name is tried before the English one. With a default "Lamp" and
            // name "Lamp(3)", spreadStr is "(3)" and the result is the localized default plus
            // "(3)".
            if (matchesSpreading(help.getDeviceNameSpreading(), deviceName)) {
                spreadStr = deviceName.substring(help.getDeviceNameSpreading().length());
            } else if (matchesSpreading(help.getDeviceNameSpreadingEn(), deviceName)) {
                spreadStr = deviceName.substring(help.getDeviceNameSpreadingEn().length());
            } else {
                // A name that does not start with a default, or has another suffix, is kept
                // unchanged.
                matched = false;
            }
        }
        if (matched) {
            deviceName = getLocalizedName(help) + spreadStr;
        }
        // Writing back into the entity means the later JSON copy in buildDeviceTable carries the
        // resolved name.
        record.setDeviceName(deviceName);
        return deviceName;
    }

    public final boolean matchesSpreading(String spreading, String deviceName) {
        boolean result = true;
        if (spreading == null || deviceName == null) {
            result = false;
        } else if (!deviceName.startsWith(spreading)) {
            result = false;
        } else {
            String suffix = deviceName.substring(spreading.length());
            if (TextUtils.isEmpty(suffix)) {
                result = true;
            } else {
                // String.matches must cover the whole suffix, so "Lamp (2)" with a space or
                // "Lamp2" is not matched.
                result = suffix.matches(PATTERN_SUFFIX);
            }
        }
        return result;
    }

    public final String getLocalizedName(MainHelpEntity helpz) {
        if (helpz == null) return "";
        String spread;
        // When the environment has no language set, LanguageUtil decides the locale instead.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getLanguage())) {
            spread = LanguageUtil.isChineseLocale() ? helpz.getDeviceNameSpreading() : helpz.getDeviceNameSpreadingEn();
        } else {
            spread = isChineseLocale() ? helpz.getDeviceNameSpreading(): helpz.getDeviceNameSpreadingEn();
        }
        FuzzLogUtil.fuzzyInfo(spread);
        return spread;
    }

    public void refreshDevices(List<HiLinkDeviceEntity> list) {
        if (list == null)
            return;
        // A fresh map is filled and published at the end, so devices absent from the list are
        // dropped. Readers never see a half-built map.
        Map<String, UserDeviceTable> newDevices = new ConcurrentHashMap();
        String currentUid = BaseDeviceEnvironment.getCurrentUserId();
        // A null element throws at entity.getHomeId(). ConcurrentHashMap also rejects a null
        // device ID or a null table.
        for (HiLinkDeviceEntity entity : list) {
            // With isOnlyMyDevice false, every role other than "family" becomes owner.
            UserDeviceTable tb = createDeviceTable(currentUid, entity.getHomeId(), entity, false);
            // If two entities share a device ID, the later one wins.
            newDevices.put(entity.getDeviceId(), tb);
        }
        this.devices = newDevices;
    }

    public final UserDeviceTable buildDeviceTable(String currentUid, String homeId, HiLinkDeviceEntity entity, boolean isOnlyMyDevice) {
        if (entity == null)
            return null;
        UserDeviceTable tb = new UserDeviceTable();
        tb.setUserId(currentUid);
        // DEFAULT_ROOM_ID is passed as the fallback value for the conversion.
        tb.setRoomId(CompatUtil.convertToLong(entity.getRoomId(),DEFAULT_ROOM_ID));
        tb.setRoomName(entity.getRoomName());
        tb.setDeviceId(entity.getDeviceId());
        String id = entity.getHomeId();
        // Home ID precedence is the homeId argument, then the entity's home ID, then the
        // environment's current home.
        if (TextUtils.isEmpty(homeId)) {
            if (TextUtils.isEmpty(id)) {
                id = BaseDeviceEnvironment.getCurrentHomeId();
                CommonLibUtil.fuzzyData(id);
            }
            tb.setHomeId(id);
        } else {
            tb.setHomeId(homeId);
        }
        applyRole(tb, entity, isOnlyMyDevice);
        DeviceInfoEntity info = entity.getDeviceInfo();
        if (info == null) {
            // Only logged. The name then resolves to "", and device type and product ID stay
            // unset.
            Log.error(TAG, new Object[] { "devInfo is null" });
        }
        // Must run before toJSONString, because resolveDeviceName updates the entity's name that
        // the JSON serializes.
        tb.setDeviceName(resolveDeviceName(info, entity));
        tb.setDeviceInfo(JSON.toJSONString(entity));
        if (info != null) {
            tb.setDeviceType(info.getDeviceType());
            tb.setProductId(info.getProductId());
        }
        tb.setGatewayId(entity.getGatewayId());
        return tb;
    }

    public List<UserDeviceTable> getAllDevices() {
        // Returns a copy, so callers can iterate or change the list without affecting the cache.
        return new ArrayList(devices.values());
    }

    /**
     * Returns the cached devices whose product ID passes
     * {@link DeviceScanHelper#isAccessoryOrEyeWear} and whose device ID
     * matches the given colon condition.
     *
     * @param expectColon       If true, the device ID must contain a colon;
     *                          if false, it must not contain one.
     * @return                  A list of the matching devices.
     */
    private List<UserDeviceTable> filterDevices(boolean expectColon) {
        List<UserDeviceTable> all = getAllDevices();
        if (all.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList result = new ArrayList();
        for (UserDeviceTable table : all) {
            // Null tables, null IDs and products failing the accessory or eyewear check are
            // skipped before the colon test.
            if (table == null || table.getDeviceId() == null || !DeviceScanHelper.isAccessoryOrEyeWear(table.getProductId())) continue;
            boolean hasColon = table.getDeviceId().contains(":");
            if (expectColon == hasColon) {
                result.add(table);
            }
        }
        return result;
    }

    /**
     * Get the cached devices whose IDs contain a colon
     * and whose product passes the accessory check.
     *
     * @return  a list of the matching devices as they are
     *          at the moment.
     */
    public List<UserDeviceTable> getDevicesWithColonId() {
        return filterDevices(true);
    }

    /**
     * Get the cached devices whose IDs do not contain a
     * colon and whose product passes the accessory check.
     *
     * @return  a list of the matching devices as they are
     *          at the moment.
     */
    public List<UserDeviceTable> getDevicesWithoutColonId() {
        return filterDevices(false);
    }

    public void clearDevices() {
        // Clears whichever map is current; a refreshDevices running at the same time may replace
        // it afterwards.
        devices.clear();
    }
}
