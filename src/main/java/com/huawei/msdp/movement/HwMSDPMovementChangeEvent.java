/*
 * Moves a batch of movement events through Android Parcels. writeToParcel writes the event count
 * and then the typed event array. CREATOR reads the count back, checks it with isEventCountValid,
 * and only then reads the array. A count outside 0 to MAX_EVENT_COUNT, or a null parcel, gives an
 * event with no events. The events are kept as a fixed-size list over the array given to the
 * constructor.
 */
package com.huawei.msdp.movement;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;

public class HwMSDPMovementChangeEvent implements Parcelable {
    public static final Creator<HwMSDPMovementChangeEvent> CREATOR = new Creator<HwMSDPMovementChangeEvent>() {
        public HwMSDPMovementChangeEvent createFromParcel(Parcel source) {
            if (source == null) {
                return new HwMSDPMovementChangeEvent(new HwMSDPMovementEvent[0]);
            }
            int eventCount2 = source.readInt();
            // A count such as 1200 or -1 sizes the array to 0, so the array never gets more than
            // 1000 slots and a negative size never reaches it.
            HwMSDPMovementEvent[] changeEvents = new HwMSDPMovementEvent[(HwMSDPMovementChangeEvent.isEventCountValid(eventCount2) ? eventCount2 : 0)];
            // Returns before reading the array, so the parcel's remaining data is left unread.
            if (!HwMSDPMovementChangeEvent.isEventCountValid(eventCount2)) {
                return new HwMSDPMovementChangeEvent(changeEvents);
            }
            source.readTypedArray(changeEvents, HwMSDPMovementEvent.CREATOR);
            return new HwMSDPMovementChangeEvent(changeEvents);
        }

        public HwMSDPMovementChangeEvent[] newArray(int size) {
            return new HwMSDPMovementChangeEvent[size];
        }
    };
    public static final int MAX_EVENT_COUNT = 1000;
    public final List<HwMSDPMovementEvent> events;

    public HwMSDPMovementChangeEvent(HwMSDPMovementEvent[] movementChangeEvents) {
        if (movementChangeEvents == null) {
            throw new InvalidParameterException("Parameter 'movementChangeEvents' must not be null.");
        }
        // Arrays.asList wraps the caller's array without copying it. Later writes to that array
        // show up in events, and the list cannot grow or shrink.
        this.events = Arrays.asList(movementChangeEvents);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        HwMSDPMovementEvent[] eventArray = (HwMSDPMovementEvent[]) this.events.toArray(new HwMSDPMovementEvent[0]);
        // This count is what createFromParcel reads first, so the write order here and the read
        // order there must stay matched.
        dest.writeInt(eventArray.length);
        dest.writeTypedArray(eventArray, flags);
    }

    public String toString() {
        return "";
    }

    public static boolean isEventCountValid(int eventCount) {
        return isValidEventCount(eventCount);
    }

    public static boolean isValidEventCount(int eventCount) {
        // Both ends are inclusive: 0 and 1000 pass, and 1001 fails.
        return eventCount >= 0 && eventCount <= MAX_EVENT_COUNT;
    }

    public Iterable<HwMSDPMovementEvent> getEvents() {
        return this.events;
    }
}
