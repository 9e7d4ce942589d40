/*
 * Fastjson bean carrying iv, content, total and offset, with each JSON key bound by JSONField on
 * the field, getter and setter alike.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class EncryptionPayload {
    @JSONField(name = "iv")
    public String iv;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "total")
    public int total;
    @JSONField(name = "offset")
    public int offset;
    
    /**
     * The accessor annotations repeat the field keys, so serialization and parsing use the same
     * names whether fastjson reads fields or accessors.
     */
    @JSONField(name = "iv")
    public String getIv() {
        return iv;
    }
    
    @JSONField(name = "content")
    public String getContent() {
        return content;
    }
    
    @JSONField(name = "total")
    public int getTotal() {
        return total;
    }
    
    @JSONField(name = "offset")
    public int getOffset() {
        return offset;
    }
    
    @JSONField(name = "iv")
    public void setIv(String iv) {
        this.iv = iv;
    }
    
    @JSONField(name = "content")
    public void setContent(String content) {
        this.content = content;
    }
    
    @JSONField(name = "total")
    public void setTotal(int total) {
        this.total = total;
    }
    
    @JSONField(name = "offset")
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
