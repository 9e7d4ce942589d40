/*
 * Models one indexed file record (path, names, type, source, size, keys, summary, embedding and
 * update time), built through the nested fluent Builder and checked with isValid. The constructor
 * first hands the builder to the DeviceIdentity constructor, then copies each field through the
 * Builder's static read accessors, so an entry holds whatever was set, nulls included. Each field
 * carries a @b68 annotation whose string equals the field name. isValid both checks required
 * fields and shortens an over-long prefixName, so calling it can change the entry.
 */
package unnamed;

import android.text.TextUtils;

public class FileIndexEntry extends DeviceIdentity {
    /**
     * Upper bound on prefixName length, kept by truncation inside isValid rather than by rejecting
     * the entry.
     */
    public static final int MAX_PREFIX_LENGTH = 300;
    @b68("contentKey")
    private String contentKey;
    @b68("embedding")
    private String embedding;
    @b68("fullName")
    private String fullName;
    @b68("lastUpdateTime")
    private String lastUpdateTime;
    @b68("nameKey")
    private String nameKey;
    @b68("path")
    private String path;
    @b68("prefixName")
    private String prefixName;
    /**
     * Stays 0 when the builder never sets it, and isValid does not check it.
     */
    @b68("size")
    private long size;
    @b68("source")
    private String source;
    @b68("summary")
    private String summary;
    @b68("type")
    private String type;

    public FileIndexEntry(Builder builder) {
        // The superclass takes its own state from the same builder before the fields below are
        // copied.
        super(builder);
        this.path = Builder.readPath(builder);
        this.fullName = Builder.readFullName(builder);
        this.prefixName = Builder.readPrefixName(builder);
        this.type = Builder.readType(builder);
        this.source = Builder.readSource(builder);
        this.size = Builder.readSize(builder);
        this.nameKey = Builder.readNameKey(builder);
        this.contentKey = Builder.readContentKey(builder);
        this.summary = Builder.readSummary(builder);
        this.embedding = Builder.readEmbedding(builder);
        this.lastUpdateTime = Builder.readLastUpdateTime(builder);
    }

    public String getContentKey() {
        return this.contentKey;
    }

    public String getEmbedding() {
        return this.embedding;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getNameKey() {
        return this.nameKey;
    }

    public String getPath() {
        return this.path;
    }

    public String getPrefixName() {
        return this.prefixName;
    }

    public long getSize() {
        return this.size;
    }

    public String getSource() {
        return this.source;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Sets prefixName after building; a value over 300 characters is only cut back on the next
     * isValid call.
     */
    public void setPrefixName(String str) {
        this.prefixName = str;
    }

    @Override
    public boolean isValid() {
        // Required fields are path, fullName, prefixName, type and lastUpdateTime;
        // TextUtils.isEmpty treats null and an empty string alike as missing, and the first
        // failure returns at once.
        if (TextUtils.isEmpty(this.path)) {
            return false;
        }
        if (TextUtils.isEmpty(this.fullName)) {
            return false;
        }
        if (TextUtils.isEmpty(this.prefixName)) {
            return false;
        }
        // Truncation runs before type and lastUpdateTime are checked, so it happens even when the
        // entry then proves invalid; a 350-character prefix keeps its first 300 characters.
        if (this.prefixName.length() > MAX_PREFIX_LENGTH) {
            this.prefixName = this.prefixName.substring(0, MAX_PREFIX_LENGTH);
        }
        if (TextUtils.isEmpty(this.type)) {
            return false;
        }
        return !TextUtils.isEmpty(this.lastUpdateTime);
    }

    /**
     * Mutable collector of field values; each setter returns this for chaining, and self() gives
     * the parent builder the concrete type.
     */
    public static class Builder extends DeviceIdentity.Builder<Builder> {
        public String contentKey;
        public String embedding;
        public String fullName;
        public String lastUpdateTime;
        public String nameKey;
        public String path;
        public String prefixName;
        public long size;
        public String source;
        public String summary;
        public String type;

        public Builder() {
            super(0);
        }

        /**
         * The static read accessors let the entry constructor pull each value from a builder,
         * returning the field as is.
         */
        public static String readEmbedding(Builder builder) {
            return builder.embedding;
        }

        public static String readLastUpdateTime(Builder builder) {
            return builder.lastUpdateTime;
        }

        public static String readSummary(Builder builder) {
            return builder.summary;
        }

        public static String readContentKey(Builder builder) {
            return builder.contentKey;
        }

        public static String readNameKey(Builder builder) {
            return builder.nameKey;
        }

        public static String readType(Builder builder) {
            return builder.type;
        }

        public static String readSource(Builder builder) {
            return builder.source;
        }

        public static long readSize(Builder builder) {
            return builder.size;
        }

        public static String readPath(Builder builder) {
            return builder.path;
        }

        public static String readFullName(Builder builder) {
            return builder.fullName;
        }

        public static String readPrefixName(Builder builder) {
            return builder.prefixName;
        }

        public Builder setContentKey(String str) {
            this.contentKey = str;
            return this;
        }

        public Builder setEmbedding(String str) {
            this.embedding = str;
            return this;
        }

        public Builder setFullName(String str) {
            this.fullName = str;
            return this;
        }

        public Builder setLastUpdateTime(String str) {
            this.lastUpdateTime = str;
            return this;
        }

        public Builder setNameKey(String str) {
            this.nameKey = str;
            return this;
        }

        public Builder setPath(String str) {
            this.path = str;
            return this;
        }

        public Builder setPrefixName(String str) {
            this.prefixName = str;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setSource(String str) {
            this.source = str;
            return this;
        }

        public Builder setSummary(String str) {
            this.summary = str;
            return this;
        }

        public Builder setType(String str) {
            this.type = str;
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        /**
         * Each call makes a new entry from the current values; setter calls made later do not
         * change entries already built, because the constructor copies the values.
         */
        public FileIndexEntry build() {
            return new FileIndexEntry(this);
        }
    }
}
