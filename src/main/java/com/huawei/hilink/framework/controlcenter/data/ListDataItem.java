/*
 * Wraps one list card, which holds a scene or a device entity plus an int view-type tag taken from
 * the constants below. Identity rests only on the card id, so equals and hashCode ignore the type
 * tag. A device card and a scene card with the same id count as equal.
 */
package com.huawei.hilink.framework.controlcenter.data;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.kit.utils.FuzzyData;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import androidx.annotation.Nullable;

public class ListDataItem {
    public static final int SCENE_TYPE = 0;

    /**
     * The tags are consecutive offsets from SCENE_TYPE, running from 0 to 10, so inserting a new
     * one shifts every later value.
     */
    public static final int DEVICE_TYPE = SCENE_TYPE + 1;

    public static final int EMPTY_TYPE = SCENE_TYPE + 2;

    public static final int FIRST_DEVICE_TYPE = SCENE_TYPE + 3;

    public static final int EMPTY_DEVICE_TYPE = SCENE_TYPE + 4;

    public static final int DIVIDING_LINE = SCENE_TYPE + 5;

    public static final int DEVICE_USING_ANC_LAYOUT_TYPE = SCENE_TYPE + 6;

    public static final int FIRST_DEVICE_USING_ANC_LAYOUT_TYPE = SCENE_TYPE + 7;

    public static final int SCENE_PLACEHOLDER_TYPE = SCENE_TYPE + 8;

    public static final int DEVICE_PLACEHOLDER_TYPE = SCENE_TYPE + 9;

    public static final int WATCH_SCENE_MORE_ITEM = SCENE_TYPE + 10;

    private static final int DEFAULT_PRIME_VALUE = 31;

    private CardInfo mSceneItem;

    private HiPlayDeviceCardEntity mDeviceItem;

    private int mDataType;

    /**
     * The device id wins when both entities are set. For example, device "d1" with scene "s1"
     * gives "d1", a scene alone gives its scenario id, and neither gives "".
     */
    public String getCardId() {
        return mDeviceItem != null ? mDeviceItem.getDeviceId()
            : mSceneItem != null ? mSceneItem.getScenarioId() : "";
    }

    public int getDataType() {
        return mDataType;
    }

    public HiPlayDeviceCardEntity getDeviceItem() {
        return mDeviceItem;
    }

    public CardInfo getSceneItem() {
        return mSceneItem;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public void setDeviceItem(HiPlayDeviceCardEntity deviceItem) {
        this.mDeviceItem = deviceItem;
    }

    public void setSceneItem(CardInfo sceneItem) {
        this.mSceneItem = sceneItem;
    }

    @Override
    public int hashCode() {
        // 与equals保持一致，仅由卡片id决定
        String id = getCardId();
        // Guards a null id coming from an entity getter. Two items with no entity share the empty
        // id, so they hash alike and are equal.
        return (id == null) ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ListDataItem)) {
            return false;
        }
        ListDataItem that = (ListDataItem) obj;
        return TextUtils.equals(this.getCardId(), that.getCardId());
    }

    @Override
    public String toString() {
        // The scene title is passed through FuzzyData.fuzzy before it appears in the string; the
        // device item is printed through its own toString.
        return "ListDataItem{"
            + "mDataType=" + mDataType + ", "
            + "mSceneItem=" + (mSceneItem == null ? null : FuzzyData.fuzzy(mSceneItem.getTitle()))
            + ", mDeviceItem=" + mDeviceItem + '}';
    }
}
