/*
 * Lists the tile lifecycle states and parcels each one as its constant name. Reading uses valueOf,
 * so both sides must share the same names. An unknown or missing name throws instead of mapping to
 * a default.
 */
package com.huawei.watch.kit.tiles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 磁贴状态
 **/
public enum TileStatus implements Parcelable {
    /**
     * 磁贴准备阶段
     */
    TILE_PREPARE,
    /**
     * 磁贴组件被选中
     */
    TILE_SELECTED,
    /**
     * 磁贴组件被隐藏
     */
    TILE_HIDE,
    /**
     * 磁贴数据更新
     */
    TILE_UPDATE;
    /**
     * CREATOR是强制的，否则extends Parcelable这个类时，会报错
     */
    public static final Parcelable.Creator<TileStatus> CREATOR = new Parcelable.Creator<TileStatus>() {
        @Override
        public TileStatus createFromParcel(final Parcel source) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null string.
            return TileStatus.valueOf(source.readString());
        }

        @Override
        public TileStatus[] newArray(final int size) {
            return new TileStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name());
    }
}
