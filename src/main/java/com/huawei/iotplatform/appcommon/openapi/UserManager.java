/*
 * Keeps one cached user record, holding a user id and a list of home ids, under a fixed save name,
 * with get and set supplied by the SpDataCache base. When no record is cached, the readers return
 * an empty string or a new empty list. Each setter loads the current record or creates one,
 * changes a single field and writes the whole record back. One shared instance is exposed through
 * getInstance.
 */
package com.huawei.iotplatform.appcommon.openapi;

import com.huawei.iotplatform.appcommon.data.UserEntity;
import com.huawei.iotplatform.appcommon.homebase.datacache.SpDataCache;

import java.util.ArrayList;
import java.util.List;

public class UserManager extends SpDataCache<UserEntity>
{
    public static final String TAG = "UserManager";

    public static final String USER_INFO_SAVE_NAME = "user_iot_info";

    public static UserManager INSTANCE = new UserManager();

    public static UserManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Tells the base cache which type the stored record has.
     */
    @Override // com.huawei.iotplatform.appcommon.homebase.datacache.SpDataCache
    public Class<UserEntity> getDataClass()
    {
        return UserEntity.class;
    }

    public String getFirstHomeId()
    {
        UserEntity userEntity = get();
        if (userEntity == null)
        {
            return "";
        }
        List<String> homeIds = userEntity.getHomeList();
        // Only the first home id is returned; a null or empty list gives "", the same as a missing
        // record.
        if (homeIds != null && !homeIds.isEmpty())
        {
            return homeIds.get(0);
        }
        return "";
    }

    public List<String> getHomeList()
    {
        UserEntity userEntity = get();
        if (userEntity == null)
        {
            // A new empty list is returned only when no record exists; otherwise the record's own
            // list is handed back.
            return new ArrayList<>();
        }
        return userEntity.getHomeList();
    }

    @Override // com.huawei.iotplatform.appcommon.homebase.datacache.SpDataCache
    public String getSaveName()
    {
        return USER_INFO_SAVE_NAME;
    }

    public String getUid()
    {
        UserEntity userEntity = get();
        if (userEntity == null)
        {
            return "";
        }
        return userEntity.getUserId();
    }

    public void setHomeList(List<String> homeList)
    {
        // Reading before writing keeps the stored user id when only the home list changes.
        UserEntity userEntity = get();
        if (userEntity == null)
        {
            userEntity = new UserEntity();
        }
        userEntity.setHomeList(homeList);
        set(userEntity);
    }

    public void setUserId(String userId)
    {
        UserEntity userEntity = get();
        if (userEntity == null)
        {
            // A fresh record carries nothing but the id set below until setHomeList is called.
            userEntity = new UserEntity();
        }
        userEntity.setUserId(userId);
        set(userEntity);
    }
}
