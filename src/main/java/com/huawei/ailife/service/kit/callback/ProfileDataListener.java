package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.ProfileDataChangeEntity;

import java.util.List;

/**
 * Profile data changes of the subscribed devices, one at a time or in a batch.
 */
public interface ProfileDataListener {
    void onProfileDataChange(ProfileDataChangeEntity profileDataChangeEntity);

    void onProfileDataChange(List<ProfileDataChangeEntity> profileDataChangeEntities);
}
