/*
 * Represents one of two kinds of beacon identifier. An Eddystone UID is kept as hex strings for a
 * 10-byte namespace and a 6-byte instance; an iBeacon is kept as a UUID with 16-bit major and
 * minor. Instances come from parse, which decodes a Message's raw content by its type string, or
 * from Builder, which picks a private constructor from the last type-setting call. Fields are
 * assigned only in constructors, so equals and hashCode stay stable for an instance.
 */
package com.huawei.hms.nearby.message;

import android.text.TextUtils;

import com.huawei.hms.nearby.CompareUtils;
import com.huawei.hms.nearby.HexUtils;
import com.huawei.hms.nearby.common.internal.ParcelUtils;

import java.util.Arrays;
import java.util.UUID;

import unnamed.NumberSuffixAppender;
import unnamed.VarargAppender;
import unnamed.TwoStringConcat;

public class BeaconId {
    public static final int EDDYSTONE_NAMESPACE_LENGTH = 10;

    public static final int BEACON_TYPE_IBEACON = 1;

    public static final int EDDYSTONE_INSTANCE_LENGTH = 6;

    /**
     * 16 bytes, which is 32 hex characters.
     */
    public static final int EDDYSTONE_UID_LENGTH = EDDYSTONE_NAMESPACE_LENGTH + EDDYSTONE_INSTANCE_LENGTH;

    /**
     * 16-byte UUID plus a two-byte major and a two-byte minor.
     */
    public static final int IBEACON_ID_LENGTH = 20;

    public static final int BEACON_TYPE_EDDYSTONE_UID = 2;

    private static final int IBEACON_UUID_LENGTH = 16;

    private static final int IBEACON_MAJOR_LENGTH = 2;

    /**
     * Zero for Eddystone ids, as is mMinor.
     */
    private short mMajor;

    private short mMinor;

    private UUID mIBeaconUuid;

    /**
     * Full Eddystone UID in hex; null for iBeacon ids.
     */
    private String mHexId;

    private int mType;

    /**
     * Id length in bytes: 16 for Eddystone, 20 for iBeacon.
     */
    private int mLength;

    private String mHexNamespace;

    private String mHexInstance;

    private BeaconId(String hexId) {
        // Requires exactly 32 characters; the characters themselves are not checked to be hex
        // digits.
        ParcelUtils.checkArgument(hexId != null && hexId.length() == EDDYSTONE_UID_LENGTH * 2,
                "%s is null or length is not 32.", "hexId");
        mMajor = 0;
        mMinor = 0;
        mIBeaconUuid = null;
        mType = BEACON_TYPE_EDDYSTONE_UID;
        mLength = EDDYSTONE_UID_LENGTH;
        mHexId = hexId;
        if (hexId.length() >= EDDYSTONE_UID_LENGTH * 2) {
            // The first 20 characters become the namespace and the next 12 the instance.
            mHexNamespace = hexId.substring(0, EDDYSTONE_NAMESPACE_LENGTH * 2);
            mHexInstance = hexId.substring(EDDYSTONE_NAMESPACE_LENGTH * 2, EDDYSTONE_UID_LENGTH * 2);
        }
    }

    /**
     * Neither part is length-checked here; mHexId is formed by TwoStringConcat.concat of namespace
     * and instance.
     */
    private BeaconId(String hexNamespace, String hexInstance) {
        ParcelUtils.checkNotNull(hexNamespace);
        ParcelUtils.checkNotNull(hexInstance);
        mMajor = 0;
        mMinor = 0;
        mIBeaconUuid = null;
        mType = BEACON_TYPE_EDDYSTONE_UID;
        mLength = EDDYSTONE_UID_LENGTH;
        mHexId = TwoStringConcat.concat(hexNamespace, hexInstance);
        mHexNamespace = hexNamespace;
        mHexInstance = hexInstance;
    }

    private BeaconId(UUID iBeaconUUID, short major, short minor) {
        ParcelUtils.checkNotNull(iBeaconUUID);
        mType = BEACON_TYPE_IBEACON;
        mLength = IBEACON_UUID_LENGTH + IBEACON_MAJOR_LENGTH * 2;
        mHexId = null;
        mHexInstance = null;
        mHexNamespace = null;
        mMajor = major;
        mMinor = minor;
        mIBeaconUuid = iBeaconUUID;
    }

    /**
     * Reads two bytes big-endian: 0x01, 0x02 gives 258, and 0xFF, 0xFF gives -1 after the short
     * cast. An offset below 0, or at or past the end, gives 0.
     */
    private static short readShort(byte[] bytes, int off) {
        if (off < 0 || off >= bytes.length) {
            return 0;
        }
        return (short) (((bytes[off] & 0xFF) * 256 + (bytes[off + 1] & 0xFF)) & 0xffff);
    }

    public static BeaconId parse(Message message) {
        ParcelUtils.checkNotNull(message);
        byte[] content = message.getContent();
        // Requires non-empty content and one of the two beacon type strings.
        ParcelUtils.checkArgument(content.length > 0, "%s length is 0.", "content");
        ParcelUtils.checkArgument(
                message.getType().equals("_eddystone_uid") || message.getType().equals("_ibeacon_id"),
                "%s is not beacon type.", "type");
        String hex = HexUtils.toHexString(content);
        // Hex length must be 32 (16 bytes) or 40 (20 bytes), checked apart from the type. A
        // 20-byte _eddystone_uid uses only its first 32 characters, and a 16-byte _ibeacon_id
        // reads major and minor as 0 because offset 16 is at the end.
        ParcelUtils.checkArgument((hex.length() == EDDYSTONE_UID_LENGTH * 2)
                || (hex.length() == (IBEACON_UUID_LENGTH + IBEACON_MAJOR_LENGTH * 2)*2), "Length of message content is wrong.");

        if (message.getType().equals("_eddystone_uid")) {
            String namespace = hex.substring(0, EDDYSTONE_NAMESPACE_LENGTH * 2);
            String instance = hex.substring(EDDYSTONE_NAMESPACE_LENGTH * 2, EDDYSTONE_UID_LENGTH * 2);
            return new BeaconId(namespace, instance);
        } else {
            // Turn the 32 hex digits into the 8-4-4-4-12 UUID form.
            StringBuilder uuidStr = new StringBuilder(hex.substring(0, IBEACON_UUID_LENGTH * 2));
            // Inserting from the highest position down keeps the lower positions valid: hyphens
            // after characters 20, 16, 12 and 8 give groups of 8, 4, 4, 4 and 12.
            uuidStr.insert(20, "-");
            uuidStr.insert(16, "-");
            uuidStr.insert(12, "-");
            uuidStr.insert(8, "-");
            UUID iBeaconUuid = UUID.fromString(uuidStr.toString());
            // Major comes from content bytes 16 and 17, minor from bytes 18 and 19.
            short major = readShort(message.getContent(), IBEACON_UUID_LENGTH);
            short minor = readShort(message.getContent(), IBEACON_UUID_LENGTH + IBEACON_MAJOR_LENGTH);
            return new BeaconId(iBeaconUuid, major, minor);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BeaconId)) {
            return false;
        }

        BeaconId other = (BeaconId) o;
        // Every field is compared, so two Eddystone ids with equal namespace and instance also
        // need equal mHexId.
        boolean result = mType == other.mType && mLength == other.mLength && mMajor == other.mMajor;
        result = result && (mMinor == other.mMinor)
                && (CompareUtils.compare(mIBeaconUuid, other.mIBeaconUuid) == 0)
                && TextUtils.equals(mHexId, other.mHexId);
        result = TextUtils.equals(mHexInstance, other.mHexInstance) && TextUtils.equals(mHexNamespace, other.mHexNamespace) && result;
        return result;
    }

    public String getHex() {
        return mHexId;
    }

    public UUID getIBeaconUuid() {
        return mIBeaconUuid;
    }

    public String getInstance() {
        return mHexInstance;
    }

    public int getLength() {
        return mLength;
    }

    public short getMajor() {
        return mMajor;
    }

    public short getMinor() {
        return mMinor;
    }

    public String getNamespace() {
        return mHexNamespace;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        if (mType == BEACON_TYPE_EDDYSTONE_UID) {
            // Eddystone ids hash namespace and instance, iBeacon ids hash UUID, major and minor;
            // equal ids agree on these fields, so their hashes match.
            return Arrays.hashCode(new Object[] {mHexNamespace, mHexInstance});
        }
        return Arrays.hashCode(new Object[] {mIBeaconUuid, mMajor, mMinor});
    }

    @Override
    public String toString() {
        // Constructors set only the two beacon types, so instances built here never reach the
        // default branch.
        switch (mType) {
            case BEACON_TYPE_IBEACON:
                StringBuilder builder = new StringBuilder();
                builder.append("IBeaconId{iBeaconUuid=").append(mIBeaconUuid.toString())
                        .append(", major=").append(mMajor).append(", minor=");
                return NumberSuffixAppender.appendPair(builder, mMinor, "}");
            case BEACON_TYPE_EDDYSTONE_UID:
                return VarargAppender.appendAndBuild(new StringBuilder("EddystoneUid{id="), mHexId,
                        "}");
            default:
                return super.toString();
        }
    }

    /**
     * Collects fields for build. Each hex setter sets the type to Eddystone and setIBeaconUuid
     * sets it to iBeacon, so the last of these calls decides the type; setMajor and setMinor leave
     * it unchanged.
     */
    public static class Builder {
        private String hexId = null;

        private String hexInstance = null;

        private String hexNamespace = null;

        private UUID ibeaconUuid = null;

        private short major;

        private short minor;

        private int type;

        public BeaconId build() {
            // A builder with no type-setting call has type 0 and fails this check.
            ParcelUtils.checkArgument(type == BEACON_TYPE_EDDYSTONE_UID || type == BEACON_TYPE_IBEACON,
                    "%s is not beacon type.", "type");

            if (type == BEACON_TYPE_EDDYSTONE_UID) {
                // Prefers the namespace and instance pair when both are set; otherwise falls back
                // to hexId, whose constructor requires exactly 32 characters.
                if (hexInstance != null && hexNamespace != null) {
                    return new BeaconId(hexNamespace, hexInstance);
                }
                return new BeaconId(hexId);
            } else {
                // Major and minor are 0 when not set; a missing UUID fails the null check.
                return new BeaconId(ibeaconUuid, major, minor);
            }
        }

        public Builder setHexId(String hex) {
            ParcelUtils.checkNotNull(hex);
            hexId = hex;
            type = BEACON_TYPE_EDDYSTONE_UID;
            return this;
        }

        public Builder setHexInstance(String hex) {
            ParcelUtils.checkNotNull(hex);
            hexInstance = hex;
            type = BEACON_TYPE_EDDYSTONE_UID;
            return this;
        }

        public Builder setHexNamespace(String hex) {
            ParcelUtils.checkNotNull(hex);
            hexNamespace = hex;
            type = BEACON_TYPE_EDDYSTONE_UID;
            return this;
        }

        public Builder setIBeaconUuid(UUID iBeaconUuid) {
            ParcelUtils.checkNotNull(iBeaconUuid);
            ibeaconUuid = iBeaconUuid;
            type = BEACON_TYPE_IBEACON;
            return this;
        }

        public Builder setMajor(short majorVersion) {
            major = majorVersion;
            return this;
        }

        public Builder setMinor(short minorVersion) {
            minor = minorVersion;
            return this;
        }
    }
}
