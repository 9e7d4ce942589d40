/*
 * Data holder for privacy-agreement signing records that fastjson maps to and from JSON. The outer
 * object holds a client version and two lists of items, one under signInfo and one under agrInfo.
 * Each item describes one agreement's type, country, language, consent flag, branch and version
 * details. Every field and accessor carries a @JSONField name, so the JSON keys stay fixed even
 * where the Java names differ, as when mAgreeInfo maps to agrInfo. Both classes override toString
 * to render their fields for logging.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PrivacySignInfo {

    /**
     * Keep the same name on the field, its getter and its setter so that all three bind the same
     * JSON key.
     */
    @JSONField(name = "clientVersion")
    public String mClientVersion;
    @JSONField(name = "signInfo")
    public List<PrivacySignInfoItem> mSignInfo;
    /**
     * Stored under the key agrInfo. Each list has no initializer and stays null until it is set or
     * assigned from parsed JSON.
     */
    @JSONField(name = "agrInfo")
    public List<PrivacySignInfoItem> mAgreeInfo;

    @JSONField(name = "clientVersion")
    public String getClientVersion() {
        return this.mClientVersion;
    }

    @JSONField(name = "signInfo")
    public List<PrivacySignInfoItem> getSignInfo() {
        return this.mSignInfo;
    }

    @JSONField(name = "agrInfo")
    public List<PrivacySignInfoItem> getAgrInfo() {
        return this.mAgreeInfo;
    }

    @JSONField(name = "clientVersion")
    public void setClientVersion(String clientVersion) {
        this.mClientVersion = clientVersion;
    }

    @JSONField(name = "signInfo")
    public void setSignInfo(List<PrivacySignInfoItem> signInfo) {
        this.mSignInfo = signInfo;
    }

    @JSONField(name = "agrInfo")
    public void setAgrInfo(List<PrivacySignInfoItem> agreeInfo) {
        this.mAgreeInfo = agreeInfo;
    }

    @Override
    public String toString() {
        // Each list is rendered through its own toString, which prints every item through
        // PrivacySignInfoItem.toString. A null list prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append("PrivacySignInfo{");
        sb.append("mClientVersion=");
        sb.append(this.mClientVersion);
        sb.append(", mSignInfo=");
        sb.append(this.mSignInfo);
        sb.append(", mAgreeInfo=");
        sb.append(this.mAgreeInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * One agreement entry. The version-related strings start empty, while type, country, language,
     * consent flag and branch start null until a constructor or setter fills them.
     */
    public static class PrivacySignInfoItem {

        @JSONField(name = "agrType")
        public String mAgreeType;

        @JSONField(name = "country")
        public String mCountry;

        @JSONField(name = "language")
        public String mLanguage;

        /**
         * The consent flag is kept as a string, not parsed to a boolean.
         */
        @JSONField(name = "isAgree")
        public String mIsAgree;

        /**
         * Defaults to an empty string rather than null, so an item built without a version returns
         * the empty string from its getter.
         */
        @JSONField(name = "version")
        public String mVersion = "";

        @JSONField(name = "signTime")
        public String mSignTime = "";

        @JSONField(name = "needSign")
        public String mNeedSign = "";

        @JSONField(name = "branchId")
        public String mBranchId;

        @JSONField(name = "latestVersion")
        public String mLatestVersion = "";

        @JSONField(name = "newestVersion")
        public String mNewestVersion = "";

        @JSONField(name = "matchedVersion")
        public String mMatchedVersion = "";

        /**
         * No-argument constructor, which fastjson can use to create items before assigning fields.
         * It leaves type, country, branch, language and consent flag null.
         */
        public PrivacySignInfoItem() {
            this((String) null, (String) null, (String) null);
        }

        /**
         * Sets only type and country; branch, language and consent flag stay null.
         */
        public PrivacySignInfoItem(String agreeType, String country) {
            this(agreeType, country, (String) null);
        }

        /**
         * The third argument here is the branch id, but in the four-argument form the third
         * argument is the language. Positional calls must therefore match the intended overload.
         */
        public PrivacySignInfoItem(String agreeType, String country, String branchId) {
            this(agreeType, country, branchId, (String) null, (String) null);
        }

        /**
         * Passes null in the branch-id slot of the full constructor.
         */
        public PrivacySignInfoItem(String agreeType, String country, String language, String isAgree) {
            this(agreeType, country, (String) null, language, isAgree);
        }

        /**
         * Takes branchId before language and isAgree, an order that differs from the field
         * declarations.
         */
        public PrivacySignInfoItem(String agreeType, String country, String branchId, String language, String isAgree) {
            this.mAgreeType = agreeType;
            this.mCountry = country;
            this.mBranchId = branchId;
            this.mLanguage = language;
            this.mIsAgree = isAgree;
        }

        @JSONField(name = "agrType")
        public String getAgrType() {
            return this.mAgreeType;
        }

        @JSONField(name = "country")
        public String getCountry() {
            return this.mCountry;
        }

        @JSONField(name = "language")
        public String getLanguage() {
            return this.mLanguage;
        }

        @JSONField(name = "isAgree")
        public String getIsAgree() {
            return this.mIsAgree;
        }

        @JSONField(name = "branchId")
        public String getBranchId() {
            return this.mBranchId;
        }

        @JSONField(name = "version")
        public String getVersion() {
            return this.mVersion;
        }

        @JSONField(name = "signTime")
        public String getSignTime() {
            return this.mSignTime;
        }

        @JSONField(name = "needSign")
        public String getNeedSign() {
            return this.mNeedSign;
        }

        @JSONField(name = "latestVersion")
        public String getLatestVersion() {
            return this.mLatestVersion;
        }

        @JSONField(name = "matchedVersion")
        public String getMatchedVersion() {
            return this.mMatchedVersion;
        }

        /**
         * Setters assign without checks, so a null or empty value is stored as given and can
         * replace an empty-string default.
         */
        @JSONField(name = "agrType")
        public void setAgrType(String agreeType) {
            this.mAgreeType = agreeType;
        }

        @JSONField(name = "country")
        public void setCountry(String country) {
            this.mCountry = country;
        }

        @JSONField(name = "language")
        public void setLanguage(String language) {
            this.mLanguage = language;
        }

        @JSONField(name = "isAgree")
        public void setIsAgree(String isAgree) {
            this.mIsAgree = isAgree;
        }

        @JSONField(name = "branchId")
        public void setBranchId(String branchId) {
            this.mBranchId = branchId;
        }

        @JSONField(name = "version")
        public void setVersion(String version) {
            this.mVersion = version;
        }

        @JSONField(name = "signTime")
        public void setSignTime(String signTime) {
            this.mSignTime = signTime;
        }

        @JSONField(name = "needSign")
        public void setNeedSign(String needSign) {
            this.mNeedSign = needSign;
        }

        @JSONField(name = "latestVersion")
        public void setLatestVersion(String latestVersion) {
            this.mLatestVersion = latestVersion;
        }

        @JSONField(name = "matchedVersion")
        public void setMatchedVersion(String matchedVersion) {
            this.mMatchedVersion = matchedVersion;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, and a null field appears as the word null
            // inside them, for example mBranchId='null'.
            StringBuilder sb = new StringBuilder();
            sb.append("PrivacySignInfoItem{");
            sb.append("mAgreeType='");
            sb.append(this.mAgreeType);
            sb.append('\'');
            sb.append(", mCountry='");
            sb.append("");
            sb.append('\'');
            sb.append(", mLanguage='");
            sb.append(this.mLanguage);
            sb.append('\'');
            sb.append(", mIsAgree='");
            sb.append(this.mIsAgree);
            sb.append('\'');
            sb.append(", mVersion='");
            sb.append(this.mVersion);
            sb.append('\'');
            sb.append(", mSignTime='");
            sb.append(this.mSignTime);
            sb.append('\'');
            sb.append(", mNeedSign='");
            sb.append(this.mNeedSign);
            sb.append('\'');
            sb.append(", mBranchId='");
            sb.append(this.mBranchId);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
