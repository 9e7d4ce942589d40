package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 设备身份
 *
 */
public class DeviceIdentity {
    /**
     * deviceId
     */
    @SerializedName(value = "udid")
    private String udid;

    /**
     * uid
     */
    @SerializedName(value = "uid")
    private String uid;

    public String getUdid() {
        return udid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 构造函数
     *
     * @param builder 参数
     */
    public DeviceIdentity(Builder builder) {
        // Reads the builder's values at construction time. Setting them on the builder later does
        // not change this instance.
        udid = builder.udid;
        uid = builder.uid;
    }

    /**
     * 校验信息是否均不为空
     *
     * @return 校验结果
     */
    public boolean isValid() {
        // Both ids must be non-null and non-empty; a single empty one makes the identity invalid.
        return !(TextUtils.isEmpty(udid) || TextUtils.isEmpty(uid));
    }


    /**
     * 建造者
     *
     */
    public static abstract class Builder<T extends Builder> {

        /**
         * deviceId
         */
        public String udid;

        /**
         * uid
         */
        public String uid;

        /**
         * set udid
         *
         * @param udid udid
         * @return Builder
         */
        public T setUdid(String udid) {
            // Returning self() keeps the subclass type, so chained setters still reach the
            // subclass's own methods.
            this.udid = udid;
            return self();
        }

        /**
         * set uid
         *
         * @param uid uid
         * @return Builder
         */
        public T setUid(String uid) {
            this.uid = uid;
            return self();
        }


        /**
         * 返回对象
         *
         * @return Builder
         */
        public abstract T self();
    }
}
