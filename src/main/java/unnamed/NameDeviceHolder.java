/*
 * Mutable holder that pairs a name with a DeviceInfo3. Both fields start as null and are set and
 * read through plain accessors.
 */
package unnamed;

public class NameDeviceHolder
{
    public String name;
    public DeviceInfo3 device;
    
    public String getName() {
        return this.name;
    }
    
    public DeviceInfo3 getDevice() {
        return this.device;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setDevice(final DeviceInfo3 device) {
        this.device = device;
    }
}
