/*
 * Holds one service entry of a device profile as fastjson binds it: a service id, a service type
 * and a list of characteristics. Each characteristic keeps its numeric limits (min, max, step,
 * maxLength) as the raw strings found under those JSON keys, read and written through the
 * getRealX/setRealX pairs. The getMin/getMax/getStep/getMaxLength methods give a parsed int view
 * that is excluded from serialization, so output carries only the string form. Each int setter and
 * its string setter write the same field, so the last call wins. Characteristics can nest through
 * their properties list.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The fixed serialVersionUID keeps Java-serialized instances readable only while field names and
 * types stay the same, so renaming a field breaks stored data.
 */
public class ServiceInfo implements Serializable {

    private static final long serialVersionUID = 1124155409574101201L;

    @JSONField(name = "serviceId")
    private String mServiceId;

    @JSONField(name = "serviceType")
    private String mServiceType;

    @JSONField(name = "characteristics")
    private List<CharacteristicInfo> mCharacteristics;

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    @JSONField(name = "serviceType")
    public String getServiceType() {
        return mServiceType;
    }

    @JSONField(name = "serviceType")
    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }

    @JSONField(name = "characteristics")
    public List<CharacteristicInfo> getCharacteristics() {
        return mCharacteristics;
    }

    @JSONField(name = "characteristics")
    public void setCharacteristics(List<CharacteristicInfo> characteristics) {
        mCharacteristics = characteristics;
    }

    @Override
    public String toString() {
        // Nested characteristics are printed through their own toString, so a deep properties tree
        // yields one long line.
        return "ServiceInfo{" +
                "serviceId='" + mServiceId + '\'' +
                ", serviceType='" + mServiceType + '\'' +
                ", characteristics=" + mCharacteristics +
                '}';
    }

    /**
     * Describes one characteristic of a service. Its properties list can hold further
     * CharacteristicInfo objects, so one characteristic can contain a tree of them.
     */
    public static class CharacteristicInfo implements Serializable {
        private static final long serialVersionUID = 7322765828337185178L;

        @JSONField(name = "characteristicType")
        private String mCharacteristicType;

        @JSONField(name = "characteristicName")
        private String mCharacteristicName;

        @JSONField(name = "method")
        private String mMethod;

        @JSONField(name = "unit")
        private String mUnit;

        @JSONField(name = "properties")
        private List<CharacteristicInfo> mProperties;

        @JSONField(name = "enumList")
        private List<CommonDbEnumInfo> mEnumList;

        /**
         * Kept as a string so that fractional or non-numeric values from JSON go back out
         * unchanged; only the int getter turns it into a number.
         */
        @JSONField(name = "min")
        private String mRealMin;

        @JSONField(name = "max")
        private String mRealMax;

        @JSONField(name = "step")
        private String mRealStep;

        @JSONField(name = "maxLength")
        private String mRealMaxLength;

        @JSONField(name = "characteristicType")
        public String getCharacteristicType() {
            return mCharacteristicType;
        }

        @JSONField(name = "characteristicType")
        public void setCharacteristicType(String characteristicType) {
            mCharacteristicType = characteristicType;
        }

        @JSONField(name = "characteristicName")
        public String getCharacteristicName() {
            return mCharacteristicName;
        }

        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName) {
            mCharacteristicName = characteristicName;
        }

        @JSONField(serialize = false)
        public int getMin() {
            // A null or empty string gives 0, so a missing limit cannot be told apart from an
            // explicit "0".
            if (TextUtils.isEmpty(mRealMin)) {
                return 0;
            }
            float value = 0;
            try {
                // Parsing as float accepts forms such as "2.5" or "1e3". Large values lose
                // precision here: "16777217" parses to 16777216.0.
                value = Float.parseFloat(mRealMin);
            } catch (NumberFormatException e) {
                // A string that is not a number also yields 0 instead of an exception.
                value = 0;
            }
            // The cast truncates toward zero: "2.9" gives 2 and "-1.5" gives -1. A value beyond
            // the int range is clamped to Integer.MAX_VALUE or Integer.MIN_VALUE.
            return (int)value;
        }

        @JSONField(serialize = false)
        public void setMin(int min) {
            // This overwrites the raw string, so an earlier "2.5" becomes, for example, "5", and
            // serialized output then shows the int form.
            mRealMin = String.valueOf(min);
        }

        @JSONField(serialize = false)
        public int getMax() {
            if (TextUtils.isEmpty(mRealMax)) {
                return 0;
            }
            float value = 0;
            try {
                value = Float.parseFloat(mRealMax);
            } catch (NumberFormatException e) {
                value = 0;
            }
            return (int)value;
        }

        @JSONField(serialize = false)
        public void setMax(int max) {
            mRealMax = String.valueOf(max);
        }

        @JSONField(serialize = false)
        public int getStep() {
            if (TextUtils.isEmpty(mRealStep)) {
                return 0;
            }
            float value = 0;
            try {
                value = Float.parseFloat(mRealStep);
            } catch (NumberFormatException e) {
                value = 0;
            }
            return (int)value;
        }

        @JSONField(serialize = false)
        public void setStep(int step) {
            mRealStep = String.valueOf(step);
        }

        @JSONField(name = "method")
        public String getMethod() {
            return mMethod;
        }

        @JSONField(name = "method")
        public void setMethod(String method) {
            mMethod = method;
        }

        @JSONField(name = "unit")
        public String getUnit() {
            return mUnit;
        }

        @JSONField(name = "unit")
        public void setUnit(String unit) {
            mUnit = unit;
        }

        @JSONField(name = "properties")
        public List<CharacteristicInfo> getProperties() {
            return mProperties;
        }

        @JSONField(name = "properties")
        public void setProperties(List<CharacteristicInfo> properties) {
            mProperties = properties;
        }

        @JSONField(serialize = false)
        public int getMaxLength() {
            if (TextUtils.isEmpty(mRealMaxLength)) {
                return 0;
            }
            float value = 0;
            try {
                value = Float.parseFloat(mRealMaxLength);
            } catch (NumberFormatException e) {
                value = 0;
            }
            return (int)value;
        }

        @JSONField(serialize = false)
        public void setMaxLength(int maxLength) {
            mRealMaxLength = String.valueOf(maxLength);
        }

        @JSONField(name = "enumList")
        public List<CommonDbEnumInfo> getEnumList() {
            return mEnumList;
        }

        @JSONField(name = "enumList")
        public void setEnumList(List<CommonDbEnumInfo> enumList) {
            mEnumList = enumList;
        }

        @JSONField(name = "min")
        public String getRealMin() {
            return mRealMin;
        }

        @JSONField(name = "min")
        public void setRealMin(String realMin) {
            mRealMin = realMin;
        }

        @JSONField(name = "max")
        public String getRealMax() {
            return mRealMax;
        }

        @JSONField(name = "max")
        public void setRealMax(String realMax) {
            mRealMax = realMax;
        }

        @JSONField(name = "step")
        public String getRealStep() {
            return mRealStep;
        }

        @JSONField(name = "step")
        public void setRealStep(String realStep) {
            mRealStep = realStep;
        }

        @JSONField(name = "maxLength")
        public String getRealMaxLength() {
            return mRealMaxLength;
        }

        @JSONField(name = "maxLength")
        public void setRealMaxLength(String realMaxLength) {
            mRealMaxLength = realMaxLength;
        }

        @Override
        public String toString() {
            // Prints the raw strings for the limits, not their parsed int values.
            return "CharacteristicInfo{" +
                    "characteristicName='" + mCharacteristicName + '\'' +
                    ", characteristicType='" + mCharacteristicType + '\'' +
                    ", min=" + mRealMin +
                    ", max=" + mRealMax +
                    ", step=" + mRealStep +
                    ", maxLength=" + mRealMaxLength +
                    ", method='" + mMethod + '\'' +
                    ", uint='" + mUnit + '\'' +
                    ", properties=" + mProperties +
                    ", enumList=" + mEnumList +
                    '}';
        }
    }
}
