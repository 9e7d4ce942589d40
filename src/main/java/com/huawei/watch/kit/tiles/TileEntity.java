/*
 * Packs a tile's display data into a Bundle, which holds RemoteViews under
 * KEY_TILE_COMPONENT_PROVIDER and an update delay under KEY_TILE_UPDATE_DELAY. It also carries a
 * list of TileAnimationData, and sends both through a Parcel. TileEntityBuilder fills the Bundle
 * and the list, and the getters read the Bundle back with defaults. The parcel layout is the
 * Bundle, an animation count, and then each TileAnimationData written inline; the Parcel
 * constructor reads them back with TileAnimationData.CREATOR in the same order.
 */
package com.huawei.watch.kit.tiles;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 磁贴组件对象
 **/
public class TileEntity implements Parcelable {
    /**
     * Key of remote views in tile object.
     */
    public static final String KEY_TILE_COMPONENT_PROVIDER = "TILE_COMPONENT_PROVIDER";

    /**
     * Key of update delay in tile object.
     */
    public static final String KEY_TILE_UPDATE_DELAY = "TILE_UPDATE_DELAY";
    /**
     * Default update delay.
     */
    public static final int DEFAULT_UPDATE_DELAY = -1;
    /**
     * Default id
     */
    public static final int DEFAULT_ID = 0;
    /**
     * Max animation count.
     */
    public static final int MAX_TILES = 100;
    /**
     * CREATOR是强制的，否则extends Parcelable这个类时，会报错
     */
    public static final Parcelable.Creator<TileEntity> CREATOR = new Parcelable.Creator<TileEntity>() {
        @Override
        public TileEntity createFromParcel(final Parcel source) {
            return new TileEntity(source);
        }

        @Override
        public TileEntity[] newArray(final int size) {
            return new TileEntity[size];
        }
    };
    /**
     * The reference is final, but the Bundle itself stays mutable. When built by
     * TileEntityBuilder, it is the builder's own extras instance.
     */
    public final Bundle tileComponent;
    /**
     * Null when no animation was added, or when a parsed count was zero, negative or above
     * MAX_TILES.
     */
    public List<TileAnimationData> animations;

    /**
     * 构造函数
     *
     * @param tileComponent tileComponent
     * @param animations 动画列表
     */
    public TileEntity(final Bundle tileComponent, List<TileAnimationData> animations) {
        this.tileComponent = tileComponent;
        this.animations = animations;
    }

    /**
     * 构造函数
     *
     * @param in Parcel
     */
    public TileEntity(final Parcel in) {
        // Passes this class's loader so the Bundle can later unparcel the RemoteViews it holds.
        this.tileComponent = in.readBundle(TileEntity.class.getClassLoader());
        int size = in.readInt();
        // A count of 3 reads three TileAnimationData records back to back; a count of 0 or 101
        // returns here with animations left null.
        if (size <= 0 || size > MAX_TILES) {
            return;
        }
        animations = new ArrayList<>();
        for (int i = 0; i < size; i ++) {
            // Each record is read straight from the stream because writeToParcel wrote it
            // directly, with no type marker in front.
            animations.add(TileAnimationData.CREATOR.createFromParcel(in));
        }
    }

    /**
     * 磁贴动画列表
     *
     * @return 磁贴动画列表
     */
    public List<TileAnimationData> getAnimations() {
        return animations;
    }

    /**
     * 获取remoteViews
     *
     * @return remoteViews
     */
    @Nullable
    public RemoteViews getRemoteViews() {
        if (tileComponent != null) {
            // Returns null when the key is absent.
            return tileComponent.getParcelable(KEY_TILE_COMPONENT_PROVIDER);
        }
        return null;
    }

    /**
     * 获取update delay
     *
     * @return update delay
     */
    public long getUpdateDelay() {
        if (tileComponent != null) {
            // Falls back to DEFAULT_UPDATE_DELAY (-1) when the key was never set, for example on a
            // builder whose setUpdateDelay was not called.
            return tileComponent.getLong(KEY_TILE_UPDATE_DELAY, DEFAULT_UPDATE_DELAY);
        }
        return DEFAULT_UPDATE_DELAY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TileEntity{" +
                "mTileComponent=" + tileComponent +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(tileComponent);
        // Both a null list and an empty list write count 0, so both read back as null.
        if (animations == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(animations.size());
            for (TileAnimationData data : animations) {
                // Records are written without a type marker, so the reader must already know they
                // are TileAnimationData.
                data.writeToParcel(dest, flags);
            }
        }
    }

    /**
     * 磁贴组件建造者
     **/
    public static final class TileEntityBuilder {
        public final Bundle extras;
        public List<TileAnimationData> animations;

        /**
         * 构造函数
         */
        public TileEntityBuilder() {
            // One Bundle per builder. build() hands this same instance to the entity, so builder
            // calls made after build() also change entities already built.
            extras = new Bundle();
        }

        /**
         * 设置更新延时
         *
         * @param value value
         * @return {TileEntityBuilder} TileEntityBuilder
         */
        public TileEntityBuilder setUpdateDelay(final long value) {
            extras.putLong(KEY_TILE_UPDATE_DELAY, value);
            return this;
        }

        /**
         * 设置Tile
         *
         * @param value value
         * @return {TileEntityBuilder} TileEntityBuilder
         */
        public TileEntityBuilder setRemoteViews(@Nullable RemoteViews value) {
            if (value == null) {
                // Passing null removes any RemoteViews set earlier, so getRemoteViews then returns
                // null.
                extras.remove(KEY_TILE_COMPONENT_PROVIDER);
            } else {
                extras.putParcelable(KEY_TILE_COMPONENT_PROVIDER, value);
            }
            return this;
        }

        /**
         * 添加动画
         *
         * @param animation animation
         * @return {TileEntityBuilder} tileEntityBuilder
         */
        public TileEntityBuilder addAnimation(final TileAnimationData animation) {
            // The list is created on the first add, so a builder with no animations yields a null
            // list.
            if (animations == null) {
                animations = new ArrayList<>();
            }
            animations.add(animation);
            return this;
        }

        /**
         * build
         *
         * @return TileEntity
         */
        public TileEntity build() {
            return new TileEntity(extras, animations);
        }
    }
}
