/*
 * Holds one list entry: an optional scene card, an int data-type code and a full-span flag.
 * Equality and hashing use only the card's scenario id, and that id is empty when no card is set,
 * so two entries without cards compare equal.
 */
package com.huawei.hiscenario.hiplay.ui.bean;

import android.text.TextUtils;

import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

public class SceneListDataItem {
    /**
     * Values repeat across these constants (3 and 0 each appear in more than one name), so a code
     * alone does not tell which group it came from.
     */
    public static final int AUTO_SCENE = 3;
    public static final int DIVIDER_AUTO_TYPE = 4;
    public static final int DIVIDER_MANUAL_TYPE = 3;
    public static final int DIVIDING_LINE = 5;
    public static final int EMPTY_SCENE_JUMP_TIP = 6;
    public static final int EMPTY_SCENE_TYPE = 2;
    public static final int MANUAL_SCENE = 1;
    public static final int MIXED_SCENE = 0;
    public static final int SCENE_TYPE = 0;
    public static final int SCENE_PLACEHOLDER_TYPE = 1;

    private static final int DEFAULT_PRIME_VALUE = 31;

    private CardInfo mSceneItem;

    private int mDataType;

    private boolean mIsFullSpan = false;

    public void setSceneItem(CardInfo item) {
        mSceneItem = item;
    }

    public CardInfo getSceneItem() {
        return mSceneItem;
    }

    public void setDataType(int type) {
        mDataType = type;
    }

    public String getSceneId() {
        return mSceneItem != null ? mSceneItem.getScenarioCardId() : "";
    }

    public boolean isFullSpan() {
        return mIsFullSpan;
    }

    public void setFullSpan(boolean isFullSpan) {
        mIsFullSpan = isFullSpan;
    }

    public int getDataType() {
        return mDataType;
    }

    public int getSceneType() {
        // Returns -1 when no card is set, so callers can tell a missing card apart from any type
        // the card reports.
        return mSceneItem == null ? -1 : mSceneItem.getType();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SceneListDataItem)) {
            return false;
        } else {
            SceneListDataItem other = (SceneListDataItem) obj;
            // TextUtils.equals also treats two null ids as equal.
            return TextUtils.equals(getSceneId(), other.getSceneId());
        }
    }

    @Override
    public int hashCode() {
        String sceneId = getSceneId();
        // must depend only on the scene id, as equals does
        int result = 1;
        // The result is 31 plus the id's hash, or 31 for a null id, which matches equals because
        // only the id is used.
        return result * DEFAULT_PRIME_VALUE + (sceneId == null ? 0 : sceneId.hashCode());
    }
}
