/*
 * Records, for a list card laid out as up to two rows of two slots, which card id sits in each
 * slot and how many elements each card holds. It answers layout questions from those counts.
 * Callers set the slot ids and put counts by card id in any order. The checks sum the two slot
 * counts of a row, treating an empty or unknown id as 0.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base.model;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录列表卡片两行中各卡片项的元素个数
 */
public class DeviceControlItemModel {
    public static final String TAG = "DeviceControlItemModel";
    public String oneLineOneId;
    public String oneLineTwoId;
    public String twoLineOneId;
    public String twoLineTwoId;
    /**
     * Element count per card id; putting the same id again overwrites its count.
     */
    public Map<String, Integer> itemCounts = new HashMap<>(10);

    public void setOneLineOneId(String oneLineOneId) {
        this.oneLineOneId = oneLineOneId;
    }

    public void setOneLineTwoId(String oneLineTwoId) {
        this.oneLineTwoId = oneLineTwoId;
    }

    public void setTwoLineOneId(String twoLineOneId) {
        this.twoLineOneId = twoLineOneId;
    }

    public void setTwoLineTwoId(String twoLineTwoId) {
        this.twoLineTwoId = twoLineTwoId;
    }

    public void putItemCount(String cardId, int itemCount) {
        // Empty ids are refused, so the map never holds an empty key.
        if (TextUtils.isEmpty(cardId)) {
            Log.warn(true, TAG, "putItemCount TextUtils.isEmpty(cardId)");
            return;
        }
        itemCounts.put(cardId, itemCount);
    }

    /**
     * Returns 0 for an empty id or an id with no recorded count.
     */
    public final int getItemCount(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return 0;
        }
        final Integer integer = itemCounts.get(cardId);
        return integer != null ? integer : 0;
    }

    /**
     * 判断是不是 oneline 0 2 且 twoLine 0 2
     *
     * @return 是不是 oneline 0 2 且 twoLine 0 2
     */
    public boolean isBothLineBothTwoItem() {
        // For example, counts 1 and 1 in row one and 2 and 0 in row two give 2 and 2, so this
        // returns true.
        final int oneLineCount = getItemCount(oneLineOneId) + getItemCount(oneLineTwoId);
        final int twoLineCount = getItemCount(twoLineOneId) + getItemCount(twoLineTwoId);
        return oneLineCount == 2 && twoLineCount == 2;
    }

    /**
     * 判断是不是oneLine 2
     *
     * @return 第一行元素个数是不是 2 个
     */
    public boolean isOneLineTwoItem() {
        final int oneLineCount = getItemCount(oneLineOneId) + getItemCount(oneLineTwoId);
        return oneLineCount == 2;
    }

    /**
     * 判断是不是twoLineCount 2
     *
     * @return 第二行元素个数是不是 2 个
     */
    public boolean isTwoLineTwoItem() {
        final int twoLineCount = getItemCount(twoLineOneId) + getItemCount(twoLineTwoId);
        return twoLineCount == 2;
    }

    /**
     * 判断是不是单行卡片
     *
     * @return 第二行是否为空
     */
    public boolean isSingleLine() {
        // Decided only by whether both second-row slot ids are empty, whatever the counts.
        return TextUtils.isEmpty(twoLineOneId) && TextUtils.isEmpty(twoLineTwoId);
    }
}
