/*
 * Holds the fields that describe one advertised service: type, sub-type, name with its length,
 * index and flags. Setters can copy the name and index from a matching AdvBle.ServiceType.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBle;

public class AdvServiceInfo {
    public byte type;
    public byte subType;
    public int nameLength;
    public String serviceName;
    public int serviceIndex;
    public int flags;
    public int payloadLength;

    public AdvServiceInfo(){}


    /**
     * The byte is sign-extended to int, so a stored type of (byte) 0xFF reads back as -1.
     */
    public int getType() {
        return type;
    }

    public void setType(final byte type) {
        this.type = type;
    }

    public void setNameLength(final int nameLength) {
        this.nameLength = nameLength;
    }

    /**
     * A null type leaves every field unchanged; otherwise the name, its char count and the index
     * all come from the same type.
     */
    public void setServiceType(final AdvBle.ServiceType serviceType) {
        if (serviceType == null) {
            return;
        } else {
            this.setServiceName(serviceType.getServiceName());
            this.setNameLength(serviceType.getServiceName().length());
            this.setServiceIndex(serviceType.getServiceIndex());
        }
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public int getNameLength(){
        return this.nameLength;
    }

    public String getServiceName(){
        return this.serviceName;
    }

    public byte getSubType(){
        return this.subType;
    }

    public void setSubType(final byte subType) {
        this.subType = subType;
    }

    public int getServiceIndex(){
        return this.serviceIndex;
    }

    public void setServiceIndex(final int serviceIndex){
        this.serviceIndex = serviceIndex;
    }

    /**
     * Null or empty names are ignored. A name with no matching service type sets only the name and
     * length, leaving serviceIndex at its previous value (0 on a new object).
     */
    public void setServiceByName(final String name){
        if(TextUtils.isEmpty(name)){
           return;
        }else{
            AdvBle.ServiceType serviceType = AdvBle.ServiceType.getServiceTypeByName(name);
            if(serviceType != null){
                this.setServiceType(serviceType);
            } else {
                this.setServiceName(name);
                this.setNameLength(name.length());
            }
        }
    }

    public int getFlags(){
        return this.flags;
    }

    public void setFlags(final int flags){
        this.flags = flags;
    }

    public AdvServiceInfo(int i) {}
}
