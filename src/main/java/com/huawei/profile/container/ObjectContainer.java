/*
 * Typed list of items with an optional title, subtitle and note, usable as an ItemContainer and
 * passed between processes as a Parcelable. The element class is parceled first, as a
 * Serializable, so the reading side can pick the class loader for the item list. The three strings
 * follow, each behind a 1 or 0 presence int. Constructors chain down to the two-argument form, and
 * each longer form sets one more string.
 */
package com.huawei.profile.container;

import android.os.Parcel;
import android.os.Parcelable;

import base.profile.common.container.ItemContainer;
import base.profile.common.util.OptionalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjectContainer<T> implements ItemContainer<T>, Parcelable {
    /**
     * Values of the presence int written before each optional string; writeToParcel and the Parcel
     * constructor use the literals 1 and 0 directly.
     */
    public static final int FLAG_ABSENT = 0;
    public static final int FLAG_PRESENT = 1;
    /**
     * Shared instance backed by Collections.emptyList(), so adding a non-null item to it throws
     * UnsupportedOperationException.
     */
    public static final ObjectContainer EMPTY = new ObjectContainer(Object.class, Collections.emptyList());
    public static final Creator<ObjectContainer> CREATOR = new Creator<ObjectContainer>() {

        public ObjectContainer createFromParcel(Parcel source) {
            return new ObjectContainer(source);
        }

        public ObjectContainer[] newArray(int size) {
            return new ObjectContainer[size];
        }
    };
    public List<T> items;
    public String note;
    public String subtitle;
    public String title;
    public Class<T> type;

    public ObjectContainer(Class<T> type) {
        // Starts with a new modifiable ArrayList, so add works right away.
        this(type, (List) new ArrayList());
    }

    public ObjectContainer(Class<T> type, List<T> items) {
        // Every other constructor chains through here, so this is the single place type is checked
        // for null; items may still be null.
        if (type == null) {
            throw new IllegalArgumentException();
        }
        this.type = type;
        this.items = items;
    }

    public ObjectContainer(Class<T> type, List<T> items, String title) {
        this((Class) type, (List) items);
        this.title = title;
    }

    public ObjectContainer(Class<T> type, List<T> items, String title, String subtitle) {
        this((Class) type, (List) items, title);
        this.subtitle = subtitle;
    }

    public ObjectContainer(Class<T> type, List<T> items, String title, String subtitle, String note) {
        this((Class) type, (List) items, title, subtitle);
        this.note = note;
    }

    public ObjectContainer(Parcel in) {
        // If the class reads back as null, type stays null and items becomes an empty list.
        // Otherwise items are read with the element class's loader, and a null list stays null.
        this.type = (Class) OptionalUtils.ofNullable(in.readSerializable()).orElse(null);
        this.items = this.type != null ? (List) OptionalUtils.ofNullable(in.readArrayList(this.type.getClassLoader())).orElse(null) : Collections.emptyList();
        // Each optional string is preceded by a presence flag.
        if (in.readInt() == 1) {
            this.title = in.readString();
        } else {
            this.title = null;
        }
        if (in.readInt() == 1) {
            this.subtitle = in.readString();
        } else {
            this.subtitle = null;
        }
        if (in.readInt() == 1) {
            this.note = in.readString();
        } else {
            this.note = null;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order here, class then list then title, subtitle and note each behind a flag, must
        // mirror the Parcel constructor. writeList needs every item to be a type Parcel can write,
        // such as a Parcelable, String or Serializable.
        dest.writeSerializable(this.type);
        dest.writeList(this.items);
        if (this.title != null) {
            dest.writeInt(1);
            dest.writeString(this.title);
        } else {
            dest.writeInt(0);
        }
        if (this.subtitle != null) {
            dest.writeInt(1);
            dest.writeString(this.subtitle);
        } else {
            dest.writeInt(0);
        }
        if (this.note != null) {
            dest.writeInt(1);
            dest.writeString(this.note);
        } else {
            dest.writeInt(0);
        }
    }

    public boolean add(T item) {
        // Null items are refused with false, so add never puts a null into the list.
        if (item != null) {
            return this.items.add(item);
        }
        return false;
    }

    public boolean remove(T item) {
        return this.items.remove(item);
    }

    /**
     * The interface method delegates to remove, so both behave the same.
     */
    @Override
    public boolean removeItem(T item) {
        return remove(item);
    }

    public void clear() {
        this.items.clear();
    }

    /**
     * Same effect as clear; both empty the list in place rather than replacing it.
     */
    public void clearItems() {
        this.items.clear();
    }

    public String getTitle() {
        return this.title;
    }

    public Class getType() {
        return this.type;
    }

    public List<T> getItems() {
        return this.items;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getNote() {
        return this.note;
    }

    /**
     * Ignores this instance and builds a new container from the parcel.
     */
    public ObjectContainer fromParcel(Parcel in) {
        return new ObjectContainer(in);
    }
}
