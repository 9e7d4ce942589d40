/*
 * Carries one message as a key plus bytes, a file or a stream. The fields are filled either from a
 * Builder or, for bytes only, from a Parcel. Getters throw NullPointerException for fields that
 * were never set, and getType reports which content to use.
 */
package unnamed;

import android.os.Parcel;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;

public class MessagePayload {
    public static final int TYPE_BYTES = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_STREAM = 3;
    /**
     * 104857600 is 100 × 1024 × 1024. setPayload ignores arrays of this length or longer.
     */
    public static final int MAX_PAYLOAD_SIZE = 104857600;
    public static final String TAG = "Message";
    public String key;
    public byte[] payload;
    public File file;
    public InputStream stream;

    /**
     * A null builder leaves every field null, so every getter throws and getType returns 3.
     */
    public MessagePayload(Builder builder) {
        if (builder == null) {
            return;
        }
        this.key = Builder.extractKey(builder);
        this.payload = Builder.extractPayload(builder);
        this.file = Builder.extractFile(builder);
        this.stream = Builder.extractStream(builder);
    }

    public MessagePayload(Parcel parcel) {
        // Only the byte array is read from the parcel; the key, file and stream stay null.
        this.payload = Objects.requireNonNull(parcel, "in couldn't be null!").createByteArray();
    }

    public byte[] getPayload() {
        Objects.requireNonNull(this.payload);
        // Returns a copy, so callers cannot alter the stored bytes through the result.
        return Arrays.copyOf(this.payload, this.payload.length);
    }

    public String getKey() {
        Objects.requireNonNull(this.key);
        return this.key;
    }

    public File getFile() {
        Objects.requireNonNull(this.file);
        return this.file;
    }

    public InputStream getStream() {
        Objects.requireNonNull(this.stream);
        return this.stream;
    }

    /**
     * Precedence is bytes, then file, then stream, matching TYPE_BYTES, TYPE_FILE and TYPE_STREAM.
     * The method returns 3 even when no stream was set. If both bytes and a file are set, the file
     * is never reported.
     */
    public int getType() {
        if (this.payload != null) {
            return 1;
        }
        if (this.file != null) {
            return 2;
        }
        return 3;
    }

    public static class Builder {
        public byte[] payload;
        public File file;
        public InputStream stream;
        public String key;

        public Builder() {
        }

        /**
         * These static readers let the outer constructor copy the builder's fields.
         */
        public static String extractKey(Builder builder) {
            return builder.key;
        }

        public static byte[] extractPayload(Builder builder) {
            return builder.payload;
        }

        public static File extractFile(Builder builder) {
            return builder.file;
        }

        public static InputStream extractStream(Builder builder) {
            return builder.stream;
        }

        public MessagePayload build() {
            return new MessagePayload(this);
        }

        public Builder setKey(String messageKey) {
            this.key = messageKey;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setStream(InputStream inputStream) {
            this.stream = inputStream;
            return this;
        }

        public Builder setPayload(byte[] bytes) {
            // Null arrays and arrays of 104857600 bytes or more are dropped silently, keeping any
            // earlier payload. An accepted array is copied into a new array, so later writes to
            // the caller's array do not reach the message.
            if (bytes != null && bytes.length < 104857600) {
                this.payload = new byte[bytes.length];
                try {
                    System.arraycopy(bytes, 0, this.payload, 0, this.payload.length);
                } catch (ArrayIndexOutOfBoundsException | ArrayStoreException exception) {
                    HiLogUtil.logError("Message", "setPayload array exception");
                }
            }
            return this;
        }
    }
}
