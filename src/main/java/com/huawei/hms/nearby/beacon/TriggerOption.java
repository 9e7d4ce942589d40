package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Parameters About Task
 */
public class TriggerOption implements Parcelable {

    /**
     * Creator constant. This {@code Creator} instance can be used to retrieve the containing type.
     */
    public static final Parcelable.Creator<TriggerOption> CREATOR = new Parcelable.Creator<TriggerOption>(){

        @Override
        public TriggerOption createFromParcel(Parcel in) {
            return new TriggerOption(in);
        }

        @Override
        public TriggerOption[] newArray(int size) {
            return new TriggerOption[size];
        }
    };

    /**
     * Trigger Mode.
     */
    private int triggerMode;

    /**
     * Trigger Class Name.
     */
    private String triggerClassName;

    /**
     * Constructor of <code>TriggerOption</code> through <code>Parcel</code>.
     *
     * @param in - Normal <code>Parcel</code> of <code>TriggerOption</code>
     */
    public TriggerOption(Parcel in) {
        // Reads mode before class name, the same order writeToParcel uses. Changing one side alone
        // swaps the fields on receipt.
        this.triggerMode = in.readInt();
        this.triggerClassName = in.readString();
    }

    /**
     * Constructor of <code>TriggerOption</code>.
     *
     * @param theClassName - trigger class name
     * @param type - trigger mode
     */
    private TriggerOption(String theClassName, int type){
        // Private, so apart from unparceling, instances come only from Builder.build. Note the
        // argument order, class name before mode.
        this.triggerClassName = theClassName;
        this.triggerMode = type;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types
     *         marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get the trigger class name
     *
     * @return  a string - the trigger class name
     */
    public String getTriggerClassName() {
        return triggerClassName;
    }

    /**
     * get the trigger mode
     *
     * @return trigger mode
     */
    public int getTriggerMode() {
        return triggerMode;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param  dest - The Parcel in which the object should be written.
     * @param  flags - Additional flags about how the object should be written.
     *                    May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Mode first, then class name, matching the Parcel constructor.
        dest.writeInt(this.triggerMode);
        dest.writeString(this.triggerClassName);
    }

    /**
     * The Builder for <code>TriggerOption</code>.
     * The <code>Builder</code> class includes itself in instances of <code>Builder</code> which allow the return object to be used for subsequent method calls
     */
    public static final class Builder {

        /**
         * Trigger Mode.
         */
        private int triggerMode;

        /**
         * Trigger Class Name.
         */
        private String triggerClassName;

        /**
         * Generate a TriggerOption with the previously set parameters
         *
         * @return A {@link TriggerOption} instance
         */
        public TriggerOption build(){
            return new TriggerOption(this.triggerClassName, this.triggerMode);
        }

        /**
         * Set Trigger Class Name.
         *
         * @param triggerClassName trigger class name
         * @return this {@code Builder}
         */
        public Builder setTriggerClassName(String triggerClassName) {
            this.triggerClassName = triggerClassName;
            return this;
        }

        /**
         * Set trigger mode
         *
         * @param triggerMode trigger mode
         * @return this {@code Builder}
         */
        public Builder setTriggerMode(int triggerMode){
            this.triggerMode = triggerMode;
            return this;
        }
    }
}
