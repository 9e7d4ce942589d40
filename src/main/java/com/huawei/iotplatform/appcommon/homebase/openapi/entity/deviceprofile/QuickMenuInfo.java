/*
 * Holds the quick-menu block of a device profile as a fastjson-mapped bean. The block has a switch
 * with a service path and on/off payloads, a list of text entries with conditions, accessory and
 * extended battery/connection status, an offline block and an ANC integer. Each value is read and
 * written through getters and setters that carry the same JSON key as their field, so fastjson
 * uses the keys shown rather than the m-prefixed field names. The nested classes are independent
 * holders that share no state, and each defines a fixed serialVersionUID for Java serialization.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QuickMenuInfo implements Serializable {

    /**
     * Fixed stream ID; changing it makes previously serialized QuickMenuInfo objects fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1012347476159146915L;

    @JSONField(name = "switchInfo")
    private SwitchInfo mSwitchInfo;

    /**
     * Null when the JSON has no "content" key; the setter stores the caller's list reference as
     * is, so callers iterating getContent() must check for null.
     */
    @JSONField(name = "content")
    private List<ContentInfo> mContent;

    @JSONField(name = "accessoryInfo")
    private AccessoryInfo mAccessoryInfo;

    /**
     * Has no field annotation; its JSON key "ANC" comes from the annotated getAnc/setAnc pair, and
     * a missing key leaves it at the int default 0.
     */
    private int mAnc;

    @JSONField(name = "offlineInfo")
    private OfflineInfo mOfflineInfo;

    /**
     * Holds the same battery, connection and type trio as AccessoryInfo, but with no ANC value.
     */
    @JSONField(name = "contentEx")
    private ContentExtend mContentEx;

    @JSONField(name = "switchInfo")
    public SwitchInfo getSwitchInfo() {
        return mSwitchInfo;
    }

    @JSONField(name = "switchInfo")
    public void setSwitchInfo(SwitchInfo switchInfo) {
        mSwitchInfo = switchInfo;
    }

    @JSONField(name = "content")
    public List<ContentInfo> getContent() {
        return mContent;
    }

    @JSONField(name = "content")
    public void setContent(List<ContentInfo> content) {
        mContent = content;
    }

    @JSONField(name = "accessoryInfo")
    public AccessoryInfo getAccessoryInfo() {
        return mAccessoryInfo;
    }

    @JSONField(name = "accessoryInfo")
    public void setAccessoryInfo(AccessoryInfo accessoryInfo) {
        mAccessoryInfo = accessoryInfo;
    }

    /**
     * The upper-case key "ANC" differs from the lower-camel keys used elsewhere, so renaming it
     * here changes the wire format.
     */
    @JSONField(name = "ANC")
    public int getAnc() {
        return mAnc;
    }

    @JSONField(name = "ANC")
    public void setAnc(int anc) {
        mAnc = anc;
    }

    @JSONField(name = "offlineInfo")
    public OfflineInfo getOfflineInfo() {
        return mOfflineInfo;
    }

    @JSONField(name = "offlineInfo")
    public void setOfflineInfo(OfflineInfo offlineInfo) {
        mOfflineInfo = offlineInfo;
    }

    @JSONField(name = "contentEx")
    public ContentExtend getContentEx() {
        return mContentEx;
    }

    @JSONField(name = "contentEx")
    public void setContentEx(ContentExtend contentEx) {
        mContentEx = contentEx;
    }

    /**
     * Prints switchInfo, content, accessoryInfo and contentEx only; nested objects use their own
     * toString, and a null member prints as "null".
     */
    @Override
    public String toString() {
        return "QuickMenuInfo{" +
                "switchInfo=" + mSwitchInfo +
                ", content=" + mContent +
                ", accessoryInfo=" + mAccessoryInfo+
                ", contentEx=" + mContentEx +
                '}';
    }

    /**
     * Pairs a service path with the payloads for turning it on and off.
     */
    public static class SwitchInfo implements Serializable {
        private static final long serialVersionUID = 2808376635120719165L;

        /*服务路径*/
        @JSONField(name = "path")
        private String mPath;

        /*打开指令*/
        @JSONField(name = "on")
        private Object mOn;

        /*关闭指令*/
        @JSONField(name = "off")
        private Object mOff;

        @JSONField(name = "path")
        public String getPath() {
            return mPath;
        }

        @JSONField(name = "path")
        public void setPath(String path) {
            mPath = path;
        }

        /**
         * Typed Object because fastjson fills it with whatever JSON value sits under "on", such as
         * a JSONObject, a number or a string; callers must check the runtime type before casting.
         */
        @JSONField(name = "on")
        public Object getOn() {
            return mOn;
        }

        @JSONField(name = "on")
        public void setOn(Object on) {
            mOn = on;
        }

        @JSONField(name = "off")
        public Object getOff() {
            return mOff;
        }

        @JSONField(name = "off")
        public void setOff(Object off) {
            mOff = off;
        }

        @Override
        public String toString() {
            return "SwitchInfo{" +
                    "path='" + mPath + '\'' +
                    ", on=" + mOn +
                    ", off=" + mOff +
                    '}';
        }
    }

    /**
     * Groups one text line and its icon with a list of conditions and a logic string saying how
     * those conditions combine.
     */
    public static class ContentInfo implements Serializable {
        private static final long serialVersionUID = 8557603946042460583L;

        /*文本信息*/
        @JSONField(name = "text")
        private String mText;

        /*文本前的图标*/
        @JSONField(name = "icon")
        private String mIcon;

        /*条件是否全部满足*/
        @JSONField(name = "logic")
        private String mLogic;

        /*条件*/
        @JSONField(name = "conditions")
        private List<ConditionInfo> mConditions;

        @JSONField(name = "text")
        public String getText() {
            return mText;
        }

        @JSONField(name = "text")
        public void setText(String text) {
            mText = text;
        }

        @JSONField(name = "icon")
        public String getIcon() {
            return mIcon;
        }

        @JSONField(name = "icon")
        public void setIcon(String icon) {
            mIcon = icon;
        }

        /**
         * Kept as a raw string; nothing in this class interprets or validates it.
         */
        @JSONField(name = "logic")
        public String getLogic() {
            return mLogic;
        }

        @JSONField(name = "logic")
        public void setLogic(String logic) {
            mLogic = logic;
        }

        /**
         * Null when the JSON omits "conditions"; the stored list is the one passed to the setter,
         * not a copy.
         */
        @JSONField(name = "conditions")
        public List<ConditionInfo> getConditions() {
            return mConditions;
        }

        @JSONField(name = "conditions")
        public void setConditions(List<ConditionInfo> conditions) {
            mConditions = conditions;
        }

        @Override
        public String toString() {
            return "ContentInfo{" +
                    "text='" + mText + '\'' +
                    ", icon='" + mIcon + '\'' +
                    ", logic='" + mLogic + '\'' +
                    ", conditions=" + mConditions +
                    '}';
        }
    }

    /**
     * Status of an attached device: type, battery, connection and its own ANC value.
     */
    public static class AccessoryInfo implements Serializable {
        private static final long serialVersionUID = 3107441147586827623L;

        /*附属设备类型*/
        @JSONField(name = "type")
        private String mType;

        /*设备剩余电池电量*/
        @JSONField(name = "battery")
        private int mBattery;

        /*设备的连接状态*/
        @JSONField(name = "connection")
        private int mConnection;

        /**
         * Like the outer ANC field, it is mapped to the key "ANC" only through its annotated
         * accessors.
         */
        private int mAnc;

        @JSONField(name = "type")
        public String getType() {
            return mType;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            mType = type;
        }

        /**
         * An absent "battery" key leaves 0, so a reading of 0 cannot be told apart from a missing
         * value.
         */
        @JSONField(name = "battery")
        public int getBattery() {
            return mBattery;
        }

        @JSONField(name = "battery")
        public void setBattery(int battery) {
            mBattery = battery;
        }

        @JSONField(name = "connection")
        public int getConnection() {
            return mConnection;
        }

        @JSONField(name = "connection")
        public void setConnection(int connection) {
            mConnection = connection;
        }

        @JSONField(name = "ANC")
        public int getAnc() {
            return mAnc;
        }

        @JSONField(name = "ANC")
        public void setAnc(int anc) {
            mAnc = anc;
        }

        /**
         * Prints type, battery and connection; the ANC value is not included.
         */
        @Override
        public String toString() {
            return "AccessoryInfo{" +
                    "type='" + mType + '\'' +
                    ", battery=" + mBattery +
                    ", connection=" + mConnection +
                    '}';
        }
    }

    /**
     * Extended status block with battery, connection and type, read from the "contentEx" key.
     */
    public static class ContentExtend implements Serializable {
        private static final long serialVersionUID = 3108662149654825684L;

        /*设备剩余电池电量*/
        @JSONField(name = "battery")
        private int mBattery;

        /*设备的连接状态*/
        @JSONField(name = "connection")
        private int mConnection;

        /*设备类型*/
        @JSONField(name = "type")
        private String mType;

        @JSONField(name = "battery")
        public int getBattery() {
            return mBattery;
        }

        @JSONField(name = "battery")
        public void setBattery(int battery) {
            mBattery = battery;
        }

        @JSONField(name = "connection")
        public int getConnection() {
            return mConnection;
        }

        @JSONField(name = "connection")
        public void setConnection(int connection) {
            mConnection = connection;
        }

        @JSONField(name = "type")
        public String getType() {
            return mType;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            mType = type;
        }

        /**
         * Prints type first, then battery and connection.
         */
        @Override
        public String toString() {
            return "ContentExtend{" +
                    "type='" + mType + '\'' +
                    ", battery=" + mBattery +
                    ", connection=" + mConnection +
                    '}';
        }
    }
}
