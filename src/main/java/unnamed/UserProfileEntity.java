/*
 * Describes one user-profile record tied to a device identity, built through the nested Builder
 * and checked with isValid. The builder collects ids, a value and a map of dimension entries, and
 * each named setter stores its argument under a fixed dimension key. build passes the builder to
 * the constructor, which copies the fields across. The dimension map is shared, not copied, so
 * later builder changes show up in a built entity.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.standard.userprofile.entity.UserProfileDimensionKey;

import java.util.HashMap;
import java.util.Map;

/**
 * user Profile Entity
 */
public class UserProfileEntity extends DeviceIdentity {
    public static final String LOG_TAG = "UserProfile";

    @SerializedKey("dataId")
    private String dataId;

    @SerializedKey("dimensionSchema")
    private Map<String, String> dimensionSchema;

    @SerializedKey("schemaId")
    private String schemaId;

    @SerializedKey("valueSchema")
    private String valueSchema;

    @SerializedKey("value")
    private String value;

    /**
     * Takes the builder's map reference directly, so getDimensionSchema returns that same mutable
     * map.
     */
    public UserProfileEntity(Builder builder) {
        super(builder);
        this.dataId = builder.dataId;
        this.dimensionSchema = builder.dimensionSchema;
        this.schemaId = builder.schemaId;
        this.valueSchema = builder.valueSchema;
        this.value = builder.value;
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            HiAiLog.error(LOG_TAG, "entity params is invalid: udid or uid is empty");
            return false;
        }
        // Beyond the base check, dataId and schemaId must be non-empty, value must be non-null
        // though it may be empty, and no dimension value may match the predicate. valueSchema is
        // not checked.
        return !TextUtils.isEmpty(dataId) && !TextUtils.isEmpty(schemaId)
                && value != null && dimensionSchema != null
                && dimensionSchema.values().stream().noneMatch(new PredicateFactory(0));
    }

    public static class Builder extends DeviceIdentity.Builder<Builder> {
        public String dataId;

        public Map<String, String> dimensionSchema;

        public String schemaId;

        public String valueSchema;

        public String value;

        /**
         * Returns this as the concrete type, so the base builder's generic self type resolves to
         * this class for chaining.
         */
        @Override
        public Builder self() {
            return this;
        }

        public Builder() {
            super(0);
            // Starts with an empty map, so the dimension setters never write into null.
            dimensionSchema = new HashMap<>();
        }

        public Builder setDataId(String dataId) {
            this.dataId = dataId;
            return self();
        }

        /**
         * Each named dimension setter overwrites any earlier value under its key, including one
         * set through putDimension with the same key.
         */
        public Builder setDataType(String dataType) {
            this.dimensionSchema.put(UserProfileDimensionKey.DATA_TYPE_DIMENSION.getDimensionKey(), dataType);
            return self();
        }

        /**
         * Stores content under a key the caller chooses, and a repeated key keeps only the last
         * content.
         */
        public Builder putDimension(String dimensionKey, String content) {
            this.dimensionSchema.put(dimensionKey, content);
            return self();
        }

        public Builder setLearningKey(String learningKey) {
            this.dimensionSchema.put(UserProfileDimensionKey.LEARNING_KEY_DIMENSION.getDimensionKey(), learningKey);
            return self();
        }

        public Builder setSource(String source) {
            this.dimensionSchema.put(UserProfileDimensionKey.SOURCE_DIMENSION.getDimensionKey(), source);
            return self();
        }

        public Builder setSpatial(String spatial) {
            this.dimensionSchema.put(UserProfileDimensionKey.SPATIAL_DIMENSION.getDimensionKey(), spatial);
            return self();
        }

        public Builder setTime(String time) {
            this.dimensionSchema.put(UserProfileDimensionKey.TIME_DIMENSION.getDimensionKey(), time);
            return self();
        }

        public Builder setSchemaId(String schemaId) {
            this.schemaId = schemaId;
            return self();
        }

        public Builder setValue(String value) {
            this.value = value;
            return self();
        }

        public Builder setValueSchema(String valueSchema) {
            this.valueSchema = valueSchema;
            return self();
        }

        /**
         * Each call builds a new entity, but all of them share this builder's dimension map.
         */
        public UserProfileEntity build() {
            return new UserProfileEntity(this);
        }
    }

    public String getDataId() {
        return dataId;
    }

    public Map<String, String> getDimensionSchema() {
        return dimensionSchema;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getValueSchema() {
        return valueSchema;
    }

    public String getValue() {
        return value;
    }
}
