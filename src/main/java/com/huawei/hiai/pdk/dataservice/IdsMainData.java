/*
 * Packs a data request into one Parcelable: an id, a string map of parameters and three nested
 * Parcelable parts. DatabusKeys holds seven positional string keys, EntitiesCommonKeys holds
 * eight, and IdsDataValues holds one value with its type, timestamp and tag. Every class writes
 * its fields in a fixed order and reads them back in that same order, and the nested parts go
 * through writeParcelable, so any of them may be null. IdsDataValues sends long strings through
 * shared memory. On the sender, setValue copies them into a MemoryFile and parcels its descriptor
 * along with a binder callback. On the receiver, getValue reads the bytes once and fires that
 * callback so the sender can release the memory.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import hiai.client.pdk.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 流式服务请求骨干类
 *
 */
public class IdsMainData implements Parcelable {

    /**
     * 流式服务中entities的id
     */
    public String id;

    /**
     * 流式服务请求时附加的参数
     */
    public Map<String, String> params;



    /**
     * 新的databus中请求各个key字段的配置
     */
    public DatabusKeys databusKeys;

    /**
     * 新的databus中请求各个value值的配置
     */
    public IdsDataValues dataValues;

    /**
     * 流式服务请求各个key字段的值
     */
    public EntitiesCommonKeys commonKeys;

    /**
     * Must read in writeToParcel's order. This class's loader is passed so readParcelable can
     * resolve the nested classes' CREATOR fields.
     */
    public IdsMainData(Parcel in) {
        this.id = in.readString();
        // A map written as null by writeMap reads back as null here, not as an empty map.
        this.params = in.readHashMap(IdsMainData.class.getClassLoader());
        this.databusKeys = in.readParcelable(IdsMainData.class.getClassLoader());
        this.dataValues = in.readParcelable(IdsMainData.class.getClassLoader());
        this.commonKeys = in.readParcelable(IdsMainData.class.getClassLoader());
    }

    /**
     * Leaves every field null; set the parts through the setters or public fields before
     * parcelling.
     */
    public IdsMainData() {

    }

    public String getId() {
        return id;
    }

    public void setDatabusKeys(DatabusKeys databusKeys) {
        this.databusKeys = databusKeys;
    }

    public void setCommonKeys(EntitiesCommonKeys commonKeys) {
        this.commonKeys = commonKeys;
    }

    public void setDataValues(IdsDataValues dataValues) {
        this.dataValues = dataValues;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public DatabusKeys getDatabusKeys() {
        return databusKeys;
    }

    public EntitiesCommonKeys getCommonKeys() {
        return commonKeys;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static final Parcelable.Creator<IdsMainData> CREATOR = new Parcelable.Creator<IdsMainData>() {
        @Override
        public IdsMainData createFromParcel(Parcel in) {
            return new IdsMainData(in);
        }

        @Override
        public IdsMainData[] newArray(int size) {
            return new IdsMainData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public IdsDataValues getDataValues() {
        return dataValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeMap sends each entry through Parcel.writeValue, so keys and values must be types
        // Parcel can write; Strings are.
        dest.writeMap(this.params);
        // writeParcelable records the class name before the contents, so a null part is written as
        // a null marker and read back as null rather than failing.
        dest.writeParcelable(this.databusKeys, flags);
        // flags are passed on unchanged, but IdsDataValues.writeToParcel does not read them.
        dest.writeParcelable(this.dataValues, flags);
        dest.writeParcelable(this.commonKeys, flags);
    }




    /**
     * Seven positional string keys, filled through the Builder or from a Parcel; any key left
     * unset stays null and round-trips as null.
     */
    public static class DatabusKeys implements Parcelable {

        /**
         * Reads firstKey through seventhKey in the exact order writeToParcel writes them.
         */
        public DatabusKeys(Parcel in) {
            this.firstKey = in.readString();
            this.secondKey = in.readString();
            this.thirdKey = in.readString();
            this.fourthKey = in.readString();
            this.fifthKey = in.readString();
            this.sixthKey = in.readString();
            this.seventhKey = in.readString();
        }
        /**
         * A null builder leaves all seven keys null; otherwise each key copies the Builder field
         * of the same name.
         */
        public DatabusKeys(Builder builder) {
            if (builder != null) {
               this.firstKey = Builder.getFirstKey(builder);
               this.secondKey = Builder.getSecondKey(builder);
               this.thirdKey = Builder.getThirdKey(builder);
               this.fourthKey = Builder.getFourthKey(builder);
               this.fifthKey = Builder.getFifthKey(builder);
               this.sixthKey = Builder.getSixthKey(builder);
               this.seventhKey = Builder.getSeventhKey(builder);
            }
        }
        public String firstKey;
        public String secondKey;
        public String thirdKey;
        public String fourthKey;
        public String fifthKey;
        public String sixthKey;
        public String seventhKey;


        public String getFifthKey() {
            return fifthKey;
        }

        public String getSecondKey() {
            return secondKey;
        }

        public String getThirdKey() {
            return thirdKey;
        }

        public String getFourthKey() {
            return fourthKey;
        }


        public String getFirstKey() {
            return firstKey;
        }

        public String getSixthKey() {
            return sixthKey;
        }

        public String getSeventhKey() {
            return seventhKey;
        }


        public static final Parcelable.Creator<DatabusKeys> CREATOR = new Parcelable.Creator<DatabusKeys>() {
            @Override
            public DatabusKeys createFromParcel(Parcel in) {
                return new DatabusKeys(in);
            }

            @Override
            public DatabusKeys[] newArray(int size) {
                return new DatabusKeys[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.firstKey);
            dest.writeString(this.secondKey);
            dest.writeString(this.thirdKey);
            dest.writeString(this.fourthKey);
            dest.writeString(this.fifthKey);
            dest.writeString(this.sixthKey);
            dest.writeString(this.seventhKey);
        }

        /**
         * Set only the keys needed and call build(); the rest stay null.
         */
        public static class Builder {

            public String firstKey;
            public String secondKey;
            public String thirdKey;
            public String fourthKey;
            public String fifthKey;
            public String sixthKey;
            public String seventhKey;

            public static String getFirstKey(Builder builder) {
                return builder.firstKey;
            }

            public static String getSecondKey(Builder builder) {
                return builder.secondKey;
            }

            public static String getThirdKey(Builder builder) {
                return builder.thirdKey;
            }

            public static String getFourthKey(Builder builder) {
                return builder.fourthKey;
            }

            public static String getFifthKey(Builder builder) {
                return builder.fifthKey;
            }

            public static String getSixthKey(Builder builder) {
                return builder.sixthKey;
            }

            public static String getSeventhKey(Builder builder) {
                return builder.seventhKey;
            }

            public Builder setFirstKey(String firstKey) {
                this.firstKey = firstKey;
                return this;
            }

            public Builder setSecondKey(String secondKey) {
                this.secondKey = secondKey;
                return this;
            }

            public Builder setThirdKey(String thirdKey) {
                this.thirdKey = thirdKey;
                return this;
            }

            public Builder setFourthKey(String fourthKey) {
                this.fourthKey = fourthKey;
                return this;
            }

            public Builder setFifthKey(String fifthKey) {
                this.fifthKey = fifthKey;
                return this;
            }

            public Builder setSixthKey(String sixthKey) {
                this.sixthKey = sixthKey;
                return this;
            }

            public Builder setSeventhKey(String seventhKey) {
                this.seventhKey = seventhKey;
                return this;
            }

            public DatabusKeys build() {
                return new DatabusKeys(this);
            }
        }
    }

    /**
     * Follows the same pattern as DatabusKeys with an eighth key. The fields are declared in a
     * different order (secondKey first), but only the order in writeToParcel and the Parcel
     * constructor decides the wire layout.
     */
    public static class EntitiesCommonKeys implements Parcelable {

        /**
         * Reads firstKey through eighthKey in writeToParcel's order.
         */
        public EntitiesCommonKeys(Parcel in) {
            this.firstKey = in.readString();
            this.secondKey = in.readString();
            this.thirdKey = in.readString();
            this.fourthKey = in.readString();
            this.fifthKey = in.readString();
            this.sixthKey = in.readString();
            this.seventhKey = in.readString();
            this.eighthKey = in.readString();

        }
        /**
         * A null builder leaves all eight keys null.
         */
        public EntitiesCommonKeys(Builder builder) {
            if (builder != null) {
                this.firstKey = Builder.getFirstKey(builder);
                this.secondKey = Builder.getSecondKey(builder);
                this.thirdKey = Builder.getThirdKey(builder);
                this.fourthKey = Builder.getFourthKey(builder);
                this.fifthKey = Builder.getFifthKey(builder);
                this.sixthKey = Builder.getSixthKey(builder);
                this.seventhKey = Builder.getSeventhKey(builder);
                this.eighthKey = Builder.getEighthKey(builder);
            }
        }

        public static final String TAG = EntitiesCommonKeys.class.getSimpleName();
        public String secondKey;

        public String firstKey;

        public String thirdKey;

        public String fourthKey;

        public String fifthKey;

        public String sixthKey;

        public String seventhKey;

        public String eighthKey;


        public String getSixthKey() {
            return sixthKey;
        }

        public String getThirdKey() {
            return thirdKey;
        }

        public String getFourthKey() {
            return fourthKey;
        }

        public String getFifthKey() {
            return fifthKey;
        }

        public String getFirstKey() {
            return firstKey;
        }

        public String getSeventhKey() {
            return seventhKey;
        }

        public String getEighthKey() {
            return eighthKey;
        }


        public String getSecondKey() {
            return secondKey;
        }

        public static final Parcelable.Creator<EntitiesCommonKeys> CREATOR = new Parcelable.Creator<EntitiesCommonKeys>() {
            @Override
            public EntitiesCommonKeys createFromParcel(Parcel in) {
                return new EntitiesCommonKeys(in);
            }

            @Override
            public EntitiesCommonKeys[] newArray(int size) {
                return new EntitiesCommonKeys[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order is firstKey to eighthKey, whatever order the fields are declared in.
            dest.writeString(this.firstKey);
            dest.writeString(this.secondKey);
            dest.writeString(this.thirdKey);
            dest.writeString(this.fourthKey);
            dest.writeString(this.fifthKey);
            dest.writeString(this.sixthKey);
            dest.writeString(this.seventhKey);
            dest.writeString(this.eighthKey);
        }

        public static class Builder {
            public String secondKey;
            public String firstKey;
            public String thirdKey;
            public String fourthKey;
            public String fifthKey;
            public String sixthKey;
            public String seventhKey;
            public String eighthKey;

            public static String getFirstKey(Builder builder) {
                return builder.firstKey;
            }

            public static String getSecondKey(Builder builder) {
                return builder.secondKey;
            }

            public static String getThirdKey(Builder builder) {
                return builder.thirdKey;
            }

            public static String getFourthKey(Builder builder) {
                return builder.fourthKey;
            }

            public static String getFifthKey(Builder builder) {
                return builder.fifthKey;
            }

            public static String getSixthKey(Builder builder) {
                return builder.sixthKey;
            }

            public static String getSeventhKey(Builder builder) {
                return builder.seventhKey;
            }

            public static String getEighthKey(Builder builder) {
                return builder.eighthKey;
            }

            public Builder setFirstKey(String firstKey) {
                this.firstKey = firstKey;
                return this;
            }

            public Builder setSecondKey(String secondKey) {
                this.secondKey = secondKey;
                return this;
            }

            public Builder setThirdKey(String thirdKey) {
                this.thirdKey = thirdKey;
                return this;
            }

            public Builder setFourthKey(String fourthKey) {
                this.fourthKey = fourthKey;
                return this;
            }

            public Builder setFifthKey(String fifthKey) {
                this.fifthKey = fifthKey;
                return this;
            }

            public Builder setSixthKey(String sixthKey) {
                this.sixthKey = sixthKey;
                return this;
            }

            public Builder setSeventhKey(String seventhKey) {
                this.seventhKey = seventhKey;
                return this;
            }

            public Builder setEighthKey(String eighthKey) {
                this.eighthKey = eighthKey;
                return this;
            }

            public EntitiesCommonKeys build() {
                return new EntitiesCommonKeys(this);
            }
        }
    }

    /**
     * Holds one string value plus type, timestamp and tag. storageMode records whether the string
     * travels inline in the Parcel or through a shared-memory descriptor that is handed back to
     * the sender once read.
     */
    public static class IdsDataValues implements Parcelable {
        public static final String TAG = IdsDataValues.class.getSimpleName();

        public static final Parcelable.Creator<IdsDataValues> CREATOR = new Parcelable.Creator<IdsDataValues>() {
            @Override
            public IdsDataValues createFromParcel(Parcel in) {
                return new IdsDataValues(in);
            }

            @Override
            public IdsDataValues[] newArray(int size) {
                return new IdsDataValues[size];
            }
        };

        /**
         * Set by setValue on the sender when the value goes to shared memory, or by the Parcel
         * constructor on the receiver when the flag says one follows. It is null while the value
         * is inline.
         */
        public ParcelFileDescriptor fileDescriptor;

        /**
         * Exists only on the sending side: writeToParcel does not send it, so an instance rebuilt
         * from a Parcel never has one.
         */
        public MemoryFile memoryFile;

        /**
         * The receiver calls this back after reading a shared-memory value (see getValue). On that
         * call, the sender closes its MemoryFile and its descriptor, so the memory stays alive
         * until the other side has read it.
         */
        public DataServiceMemoryFileCallback callback = new DataServiceMemoryFileCallback.Stub() {
            @Override
            public void onDataReady() {
                LogUtil.info(TAG, "IDataServiceMemoryFileCallback onResult");
                if (memoryFile != null) {
                    LogUtil.info(TAG, "onResult memory close");
                    memoryFile.close();
                }
                // The descriptor closed here is the one writeMemoryFile duplicated from the
                // MemoryFile, so it must be closed on its own after the MemoryFile.
                if (fileDescriptor != null) {
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        LogUtil.error(TAG, "onResult fileDescriptor close IOException");
                    }
                }
            }
        };

        /**
         * Holds the string only while storageMode is 101; in mode 102 it is null until getValue
         * fills it from shared memory.
         */
        public String value;

        public int type;

        public long timestamp;

        public String tag;

        /**
         * Counts UTF-8 bytes, not chars, and is set only by writeMemoryFile; readMemoryFile uses
         * it to know how many bytes to read. A 160000-char string of two-byte characters such as é
         * gives 320000.
         */
        public int valueLength;

        /**
         * 101 means value is inline and 102 means it sits behind fileDescriptor. Only setValue and
         * getValue change it; a fresh instance has 0, which getValue treats like inline because it
         * is not 102.
         */
        public int storageMode;

        public IdsDataValues() {

        }

        public IdsDataValues(Parcel in) {
            this.value = in.readString();
            this.type = in.readInt();
            this.timestamp = in.readLong();
            this.tag = in.readString();
            this.storageMode = in.readInt();
            this.valueLength = in.readInt();
            // A flag of 1 means writeToParcel wrote a descriptor next; with 0 nothing follows, and
            // reading one anyway would misalign the binder read that follows.
            if (in.readInt() == 1) {
                this.fileDescriptor = in.readFileDescriptor();
            }
            // On the receiving side this replaces the local Stub with a proxy. Calling it then
            // runs onDataReady in the sending process.
            this.callback = DataServiceMemoryFileCallback.Stub.asInterface(in.readStrongBinder());
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        /**
         * A null value, or one under 160000 chars, stays inline with storageMode 101. A longer
         * value is UTF-8 encoded into a MemoryFile and sent as a file descriptor with storageMode
         * 102, leaving value null; if the MemoryFile cannot be made, it stays inline. For example,
         * a 200000-char ASCII string gives valueLength 200000.
         */
        public void setValue(String value) {
            // values of 160000 chars or more are passed through shared memory (mode 102) instead of the parcel (mode 101)
            if (value == null || value.length() < 160000) {
                storageMode = 101;
                this.value = value;
                return;
            }
            // writeMemoryFile also sets valueLength and memoryFile. It returns null if any step
            // fails, and the value then stays inline with storageMode 101.
            fileDescriptor = writeMemoryFile(value);
            if (fileDescriptor == null) {
                storageMode = 101;
                this.value = value;
                return;
            }
            // Clearing value makes writeToParcel send a null string, so the content goes only
            // through the descriptor.
            storageMode = 102;
            this.value = null;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Reading is one-shot. The first call in mode 102 fills value from shared memory, switches
         * to 101 and fires the callback, so later calls return the stored string without touching
         * the descriptor. A failed read still switches the mode and leaves value as an empty
         * string.
         */
        public String getValue() {
            if (storageMode == 102) {
                value = readMemoryFile(fileDescriptor, valueLength);
                storageMode = 101;
                try {
                    // Fires even if the read returned an empty string. A RemoteException, e.g.
                    // when the sending process has died, is only logged and the value is still
                    // returned.
                    sendMemoryFileResponse();
                } catch (RemoteException e) {
                    LogUtil.error(TAG, "getValue memoryFileCallback RemoteException");
                }
            }
            return value;
        }

        /**
         * Reads up to valueLen bytes from the start of the descriptor in chunks of at most 8192,
         * then decodes them as UTF-8. It returns an empty string for a non-positive length, a null
         * descriptor, zero bytes read or an IOException; a short read returns what was read. E.g.
         * valueLen 20000 reads 8192, 8192, then 3616.
         */
        private String readMemoryFile(ParcelFileDescriptor parcelFileDescriptor, int valueLen) {
            LogUtil.info(TAG, "getMemoryFile is called");
            if (valueLen <= 0) {
                LogUtil.error(TAG, "getMemoryFile invalid error");
                return "";
            }
            if (parcelFileDescriptor == null) {
                LogUtil.error(TAG, "getMemoryFile parcelFileDescriptor is null");
                return "";
            }
            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
            try (FileInputStream fis = new FileInputStream(fd)) {
                // A value shorter than 8192 bytes gets a buffer of exactly its own length.
                int chunkSize = Math.min(valueLen, 8192);
                byte[] buffer = new byte[chunkSize];
                ByteArrayOutputStream shareData = new ByteArrayOutputStream(chunkSize);
                int remaining = valueLen;
                while (remaining > 0) {
                    // Asks for no more than remaining, so the loop never reads past valueLen; read
                    // may return fewer bytes than asked, and the loop just goes around again.
                    int readLen = fis.read(buffer, 0, Math.min(buffer.length, remaining));
                    // -1 means the data ended before valueLen bytes arrived; whatever was read so
                    // far is kept and decoded.
                    if (readLen == -1) {
                        break;
                    }
                    shareData.write(buffer, 0, readLen);
                    remaining -= readLen;
                }
                if (shareData.size() == 0) {
                    LogUtil.error(TAG, "getMemoryFile shareData error");
                    return "";
                }
                return new String(shareData.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException ex) {
                LogUtil.error(TAG, "getMemoryFile IOException");
            }
            return "";
        }


        /**
         * Encodes the string as UTF-8, sizes a MemoryFile to exactly that many bytes, writes them
         * at offset 0, and duplicates its descriptor into a ParcelFileDescriptor that can be
         * parcelled. valueLength is set even when this returns null, and memoryFile is set
         * whenever the MemoryFile could be created.
         */
        private ParcelFileDescriptor writeMemoryFile(String values) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            byte[] shareData = new byte[0];
            try {
                // The Java platform guarantees UTF-8 support, so this catch is not expected to
                // run; if it did, shareData would stay empty.
                shareData = values.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                LogUtil.error(TAG, "getMemoryFile UnsupportedEncodingException");
            }
            valueLength = shareData.length;
            try {
                memoryFile = new MemoryFile("IdsDataValue", valueLength);
                memoryFile.writeBytes(shareData, 0, 0, shareData.length);
                // getFileDescriptor is looked up reflectively on MemoryFile; each of the four
                // catches below logs one way this or the MemoryFile calls can fail, and all of
                // them leave the result null.
                Object result = MemoryFile.class.getDeclaredMethod("getFileDescriptor").invoke(memoryFile);
                // dup yields a descriptor separate from the one the MemoryFile owns, which is why
                // onDataReady closes the two separately.
                parcelFileDescriptor = ParcelFileDescriptor.dup(
                        result instanceof FileDescriptor ? (FileDescriptor) result : null);
            } catch (IOException ex) {
                LogUtil.error(TAG, "getMemoryFile IOException");
            } catch (NoSuchMethodException ex) {
                LogUtil.error(TAG, "getMemoryFile NoSuchMethodException");
            } catch (IllegalAccessException ex) {
                LogUtil.error(TAG, "getMemoryFile IllegalAccessException");
            } catch (InvocationTargetException ex) {
                LogUtil.error(TAG, "getMemoryFile InvocationTargetException");
            }
            return parcelFileDescriptor;
        }

        /**
         * Does nothing when the Parcel carried no binder, since asInterface on a null binder gives
         * null.
         */
        private void sendMemoryFileResponse() throws RemoteException {
            LogUtil.info(TAG, "memoryFileResponse is called");
            if (callback != null) {
                callback.onDataReady();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // In mode 102 this writes null; the content travels through the descriptor written
            // below.
            dest.writeString(this.value);
            dest.writeInt(this.type);
            dest.writeLong(this.timestamp);
            dest.writeString(this.tag);
            dest.writeInt(this.storageMode);
            dest.writeInt(this.valueLength);
            // A null descriptor cannot be written, so a 1 or 0 flag tells the Parcel constructor
            // whether to call readFileDescriptor.
            if (this.fileDescriptor != null) {
                dest.writeInt(1);
                dest.writeFileDescriptor(this.fileDescriptor.getFileDescriptor());
            } else {
                dest.writeInt(0);
            }
            // Sends the callback Stub as a binder so the receiving process can reach onDataReady
            // in this process; a callback set to null goes out as a null binder.
            dest.writeStrongBinder(this.callback == null ? null : this.callback.asBinder());
        }

    }
}
