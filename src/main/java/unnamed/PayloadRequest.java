/*
 * Describes a payload with an optional label and an enabled flag that defaults to true. The
 * payload comes from at most one source, a byte array or a file, and is assembled through
 * PayloadBuilder. The first setData or setFile call fixes the builder's source kind. A later call
 * for the other kind throws WearEngineException(5), while repeating the same setter replaces the
 * value. Byte arrays are cloned when given to the builder and again in getData.
 */
package unnamed;

import com.huawei.wearengine.WearEngineException;

import java.io.File;

public class PayloadRequest {
    /**
     * Values kept in the builder's sourceType: none, bytes, file.
     */
    public static final int SOURCE_BYTES = 1;
    public static final int SOURCE_FILE = 2;
    public static final int SOURCE_NONE = 0;
    public byte[] data;
    public boolean enabled;
    public File file;
    public String label;

    public static class PayloadBuilder {
        public byte[] data;
        public File file;
        public String label;
        public boolean enabled = true;
        public int sourceType = 0;

        public static byte[] dataOf(PayloadBuilder builder) {
            return builder.data;
        }

        public static File fileOf(PayloadBuilder builder) {
            return builder.file;
        }

        public static boolean enabledOf(PayloadBuilder builder) {
            return builder.enabled;
        }

        public PayloadRequest build() {
            return new PayloadRequest(this);
        }

        public PayloadBuilder setData(byte[] bytes) {
            if (this.sourceType != 0 && this.sourceType != 1) {
                throw new WearEngineException(5);
            }
            // setData(null) still fixes the source as bytes, so a later setFile throws.
            this.data = bytes == null ? null : bytes.clone();
            this.sourceType = 1;
            return this;
        }

        public PayloadBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PayloadBuilder setFile(File file) {
            if (this.sourceType != 0 && this.sourceType != 2) {
                throw new WearEngineException(5);
            }
            this.file = file;
            this.sourceType = 2;
            return this;
        }

        public PayloadBuilder setLabel(String text) {
            this.label = text;
            return this;
        }
    }

    public byte[] getData() {
        byte[] bytes = this.data;
        if (bytes == null) {
            return null;
        }
        return bytes.clone();
    }

    public String getLabel() {
        return this.label;
    }

    public File getFile() {
        return this.file;
    }

    public int getSourceType() {
        // Derived from the stored fields rather than the builder's sourceType; after setData(null)
        // this yields 0, or 2 if a file was also present.
        return this.data != null ? 1 : this.file != null ? 2 : 0;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public PayloadRequest(PayloadBuilder payloadBuilder) {
        this.label = payloadBuilder.label;
        this.data = payloadBuilder.data;
        this.file = payloadBuilder.file;
        this.enabled = payloadBuilder.enabled;
    }
}
