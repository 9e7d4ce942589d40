package com.huawei.watch.kit.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.huawei.watch.kit.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动画内容
 **/
public class TileAnimationData implements Parcelable {
    /**
     * Invalid view id constant.
     */
    public static final int INVALID_VIEW_ID = 0;
    /**
     * Default animation view id.
     */
    public static final int DEFAULT_VIEW_ID = 0;
    /**
     * Max animation count.
     */
    public static final int MAX_ANIMATIONS = 500;
    public static final String TAG = "TileAnimationData";
    public int viewId;
    public boolean oneShot;
    public LinkedHashMap<Integer, Integer> animationList;
    /**
     * CREATOR是强制的，否则extends Parcelable这个类时，会报错
     */
    public static final Parcelable.Creator<TileAnimationData> CREATOR = new Parcelable.Creator<TileAnimationData>() {
        @Override
        public TileAnimationData createFromParcel(final Parcel source) {
            return new TileAnimationData(source);
        }

        @Override
        public TileAnimationData[] newArray(final int size) {
            return new TileAnimationData[size];
        }
    };

    /**
     * Stores the given map itself, not a copy.
     */
    public TileAnimationData(final int viewId, final LinkedHashMap<Integer, Integer> animationList,
                              boolean oneShot) {
        this.viewId = viewId;
        this.animationList = animationList;
        this.oneShot = oneShot;
    }

    /**
     * 构造函数
     *
     * @param in 待解析的Parcel
     */
    public TileAnimationData(final Parcel in) {
        // A null parcel leaves viewId 0, oneShot false and animationList null.
        if (in == null) {
            return;
        }
        viewId = in.readInt();
        oneShot = in.readBoolean();
        int size = in.readInt();
        // A count of zero, a negative count, or more than MAX_ANIMATIONS leaves animationList null;
        // entries beyond MAX_ANIMATIONS are still consumed so the rest of the parcel stays aligned.
        if (size <= 0) {
            return;
        }
        if (size > MAX_ANIMATIONS) {
            for (int i = 0; i < size; i ++) {
                in.readInt();
                in.readInt();
            }
            return;
        }
        animationList = new LinkedHashMap<>();
        // LinkedHashMap keeps entries in parcel order, so playback order survives the round trip;
        // a repeated id keeps its first position but takes the later interval.
        for (int i = 0; i < size; i ++) {
            int id = in.readInt();
            int interval = in.readInt();
            animationList.put(id, interval);
        }
    }

    /**
     * 获取动画列表
     *
     * @return 动画列表
     */
    public LinkedHashMap<Integer, Integer> getAnimationList() {
        return animationList;
    }

    /**
     * 获取动画viewId
     *
     * @return viewId
     */
    public int getViewId() {
        return viewId;
    }

    /**
     * 是否执行一次
     *
     * @return 是否执行一次
     */
    public boolean isOneShot() {
        return oneShot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "viewId: " + viewId + "list: " + animationList + "isOneShot: " + oneShot;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        if (dest == null) {
            return;
        }
        dest.writeInt(viewId);
        dest.writeBoolean(oneShot);
        // A null or empty list is written as count 0, which the reader turns back into a null
        // list, not an empty one.
        if (animationList == null || animationList.size() == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(animationList.size());
            // Each entry is written as key then value, matching the id, interval reads in the
            // parcel constructor.
            for (Map.Entry<Integer, Integer> entry : animationList.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeInt(entry.getValue());
            }
        }
    }

    public static final class TileAnimationDataBuilder {
        public int viewId;
        public LinkedHashMap<Integer, Integer> animationList;
        public boolean oneShot;

        /**
         * 构造函数
         */
        public TileAnimationDataBuilder() {
            // INVALID_VIEW_ID and DEFAULT_VIEW_ID are both 0, so a builder whose id is never set
            // triggers the invalid-id warning in build.
            viewId = DEFAULT_VIEW_ID;
        }

        /**
         * Set the view id
         *
         * @param value {int} The view id
         * @return {TileAnimationDataBuilder} TileAnimationDataBuilder
         */
        public TileAnimationDataBuilder setViewId(final int value) {
            viewId = value;
            return this;
        }

        /**
         * Set the animation list
         *
         * @param list {LinkedHashMap} The animation resource id list
         * @return {TileAnimationDataBuilder} TileAnimationDataBuilder
         */
        public TileAnimationDataBuilder setAnimationList(final LinkedHashMap<Integer, Integer> list) {
            animationList = list;
            return this;
        }

        /**
         * Set the switch
         *
         * @param value {boolean} Whether the animation should be executed only once.
         * @return {TileAnimationDataBuilder} TileAnimationDataBuilder
         */
        public TileAnimationDataBuilder setOneShot(final boolean value) {
            oneShot = value;
            return this;
        }

        /**
         * build
         *
         * @return build
         */
        public TileAnimationData build() {
            // Invalid id and null list only log a warning; build still returns the object.
            if (viewId == INVALID_VIEW_ID) {
                LogUtil.warn(TAG, "The view resource id is invalid.");
            }
            if (animationList == null) {
                LogUtil.warn(TAG, "The animation resource list is null.");
            }
            return new TileAnimationData(viewId, animationList, oneShot);
        }
    }
}
