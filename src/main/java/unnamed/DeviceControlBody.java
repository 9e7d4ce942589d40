/*
 * Models a device-control request body for fastjson. It holds a list of actions, each wrapping one
 * service command with a sid and free-form data, and a list of devices identified by id. Each
 * field, getter and setter carry the same JSON name, so serialization and parsing use the same
 * keys whichever route fastjson takes.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceControlBody {
    @JSONField(name = "actions")
    public List<ActionEntry> actions;
    @JSONField(name = "devices")
    public List<DeviceItem> devices;

    @JSONField(name = "actions")
    public List<ActionEntry> getActions() {
        return this.actions;
    }

    @JSONField(name = "devices")
    public List<DeviceItem> getDevices() {
        return this.devices;
    }

    @JSONField(name = "actions")
    public void setActions(List<ActionEntry> value) {
        this.actions = value;
    }

    @JSONField(name = "devices")
    public void setDevices(List<DeviceItem> value) {
        this.devices = value;
    }
    
    public static class ActionEntry {
        
        @JSONField(name = "services")
        public ServiceCommand services;

        public ActionEntry() {}
        
        @JSONField(name = "services")
        public ServiceCommand getServices() {
            return this.services;
        }
        
        @JSONField(name = "services")
        public void setServices(ServiceCommand value) {
            this.services = value;
        }

        /**
         * Ignores its argument and leaves services null, the same as the no-argument constructor.
         */
        public ActionEntry(int i) {}
        
        public static class ServiceCommand {
            @JSONField(name = "data")
            public Object data;
            @JSONField(name = "sid")
            public String sid;

            public ServiceCommand() {}
            
            @JSONField(name = "data")
            public Object getData() {
                return this.data;
            }
            
            @JSONField(name = "sid")
            public String getSid() {
                return this.sid;
            }
            
            @JSONField(name = "data")
            public void setData(Object value) {
                this.data = value;
            }
            
            @JSONField(name = "sid")
            public void setSid(String value) {
                this.sid = value;
            }

            /**
             * Ignores its argument; data and sid stay null.
             */
            public ServiceCommand(int i) {}
        }
    }
    
    public static class DeviceItem {
        @JSONField(name = "id")
        public String id;

        public DeviceItem() {}
        
        @JSONField(name = "id")
        public String getId() {
            return this.id;
        }
        
        @JSONField(name = "id")
        public void setId(String value) {
            this.id = value;
        }

        /**
         * Ignores its argument; id stays null.
         */
        public DeviceItem(int i) {}
    }
}
