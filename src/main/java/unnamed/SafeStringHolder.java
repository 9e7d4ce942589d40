/*
 * Holds four strings whose getters return an empty string in place of null or empty values, so
 * callers can use them without null checks. Builder collects the strings through chained setters,
 * and build passes them to the constructor in primary, secondary, tertiary, quaternary order.
 * Fields left unset stay null.
 */
package unnamed;

import android.text.TextUtils;

public class SafeStringHolder {
    /**
     * These public fields read raw; only the getters apply the empty-string fallback.
     */
    public String quaternary;
    public String secondary;
    public String primary;
    public String tertiary;

    public static class Builder {
        public String quaternary;
        public String secondary;
        public String primary;
        public String tertiary;
        
        public SafeStringHolder build() {
            return new SafeStringHolder(primary, secondary, tertiary, quaternary);
        }

        public Builder setQuaternary(String quaternary) {
            this.quaternary = quaternary;
            return this;
        }

        public Builder setPrimary(String primary){
            this.primary = primary;
            return this;
        }
        
        public Builder setSecondary(String secondary){
            this.secondary = secondary;
            return this;
        }

        public Builder setTertiary(String tertiary) {
            this.tertiary = tertiary;
            return this;
        }
    }

    public SafeStringHolder(String primary, String secondary, String tertiary, String quaternary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * For example, null and "" both give "", while "a" is returned unchanged.
     */
    public String getQuaternary() {
        return !TextUtils.isEmpty(quaternary) ? quaternary : "";
    }
    
    public String getPrimary() {
        return !TextUtils.isEmpty(primary) ? primary : "";
    }

    public String getSecondary() {
        return !TextUtils.isEmpty(secondary) ? secondary : "";
    }

    public String getTertiary() {
        return !TextUtils.isEmpty(tertiary) ? tertiary : "";
    }
}
