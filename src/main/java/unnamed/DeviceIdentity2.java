/*
 * Fastjson bean holding three strings: character, sid and devId. Each field and both of its
 * accessors carry the same JSON key as the field name, so reading and writing use matching keys
 * whichever member fastjson binds.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备身份认证信息。
 *
 */
public class DeviceIdentity2 {
    
    @JSONField(name = "character")
    public String character;
    
    @JSONField(name = "sid")
    public String sid;
    
    @JSONField(name = "devId")
    public String devId;
    
    public DeviceIdentity2() {}
    
    @JSONField(name = "character")
    public String getCharacter() {
        return character;
    }
    
    @JSONField(name = "character")
    public void setCharacter(String character) {
        this.character = character;
    }
    
    @JSONField(name = "sid")
    public String getSid() {
        return sid;
    }
    
    @JSONField(name = "sid")
    public void setSid(String sid) {
        this.sid = sid;
    }
    
    @JSONField(name = "devId")
    public String getDevId() {
        return devId;
    }
    
    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.devId = devId;
    }
    
    /**
     * The int argument is ignored; all three fields stay null, as with the no-argument
     * constructor.
     */
    public DeviceIdentity2(int i) {}
}
