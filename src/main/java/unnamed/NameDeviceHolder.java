/*
 * A mutable pair of a name string and a RecommendRoomNameEntity, with public fields plus getters
 * and setters that do no validation.
 */
package unnamed;

public class NameDeviceHolder
{
    public String name;
    public RecommendRoomNameEntity device;
    
    public String getName() {
        return this.name;
    }
    
    public RecommendRoomNameEntity getDevice() {
        return this.device;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setDevice(final RecommendRoomNameEntity device) {
        this.device = device;
    }
}
