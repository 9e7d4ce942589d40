/*
 * Carries one Bluetooth LE operation as a fastjson-mapped bean: an integer type, service and
 * characteristic UUID strings, a device MAC string and a data string. Each public field and its
 * getter and setter carry the same JSONField name, so the JSON keys stay equal to the Java names
 * whether fastjson reads the value through the field or through the accessor.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class BleCommand {

    /**
     * Being a primitive int, type reads as 0 when never set, not null.
     */
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "serviceUuid")
    public String serviceUuid;

    @JSONField(name = "characteristicUuid")
    public String characteristicUuid;

    @JSONField(name = "mac")
    public String mac;

    @JSONField(name = "data")
    public String data;

    @JSONField(name = "characteristicUuid")
    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    @JSONField(name = "data")
    public String getData() {
        return data;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return mac;
    }

    @JSONField(name = "serviceUuid")
    public String getServiceUuid() {
        return serviceUuid;
    }

    @JSONField(name = "type")
    public int getType() {
        return type;
    }

    @JSONField(name = "characteristicUuid")
    public void setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    @JSONField(name = "data")
    public void setData(String data) {
        this.data = data;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    @JSONField(name = "serviceUuid")
    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.type = type;
    }

}
