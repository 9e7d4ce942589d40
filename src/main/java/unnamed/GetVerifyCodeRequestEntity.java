/*
 * Holds the two fields of a verification-code request, which fastjson binds to the JSON keys
 * registryType and uniDevId through annotations on both the fields and the accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取验证码请求参数实体
 */
public class GetVerifyCodeRequestEntity {
    @JSONField(name = "registryType")
    public Integer registryType;

    @JSONField(name = "uniDevId")
    public boolean uniDevId;

    public GetVerifyCodeRequestEntity() {
    }

    @JSONField(name = "registryType")
    public Integer getRegistryType() {
        return registryType;
    }

    @JSONField(name = "uniDevId")
    public boolean isUniDevId() {
        return uniDevId;
    }

    @JSONField(name = "registryType")
    public void setRegistryType(int registryType) {
        this.registryType = registryType;
    }

    @JSONField(name = "uniDevId")
    public void setUniDevId(boolean uniDevId) {
        this.uniDevId = uniDevId;
    }

    @Override
    public String toString() {
        // Produces output such as GetVerifyCodeIEntity{registryType=null, uniDevId='false'}, with
        // the boolean wrapped in single quotes.
        final StringBuffer sb = new StringBuffer("GetVerifyCodeIEntity{");
        sb.append("registryType=").append(registryType);
        sb.append(", uniDevId='").append(uniDevId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * The int argument is ignored, so the result matches the no-argument constructor.
     */
    public GetVerifyCodeRequestEntity(int i) {
    }
}
