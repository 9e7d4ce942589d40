/*
 * fastjson-mapped list of notification switches under the JSON key "switchs". Each switch ties a
 * notification type and an id to an integer flag. The list starts empty, so a new config
 * serializes to an empty array. setSwitchs accepts whatever list it is given, including null.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * notifySwitch config
 */
public class NotifySwitchConfig
{
    /**
     * notifySwitch config
     */
    public static class NotifySwitch
    {
        /**
         * type
         */
        @JSONField(name = "notifyType")
        public String notifyType;

        /**
         * device id
         */
        @JSONField(name = "id")
        public String id;

        /**
         * open flag
         */
        @JSONField(name = "notifySwitch")
        public int notifySwitch;

        @JSONField(name = "notifyType")
        public String getNotifyType()
        {
            return notifyType;
        }

        @JSONField(name = "notifyType")
        public void setNotifyType(String notifyType)
        {
            this.notifyType = notifyType;
        }

        @JSONField(name = "id")
        public String getId()
        {
            return id;
        }

        @JSONField(name = "id")
        public void setId(String id)
        {
            this.id = id;
        }

        /**
         * An int with no explicit default, so a JSON entry without "notifySwitch" reads as 0.
         */
        @JSONField(name = "notifySwitch")
        public int getNotifySwitch()
        {
            return notifySwitch;
        }

        @JSONField(name = "notifySwitch")
        public void setNotifySwitch(int notifySwitch)
        {
            this.notifySwitch = notifySwitch;
        }
    }

    /**
     * The key "switchs" appears on the field and on both accessors, and all three must match for
     * reading and writing to agree.
     */
    @JSONField(name = "switchs")
    public List<NotifySwitch> switchs = new ArrayList<>();

    @JSONField(name = "switchs")
    public List<NotifySwitch> getSwitchs()
    {
        return switchs;
    }

    @JSONField(name = "switchs")
    public void setSwitchs(List<NotifySwitch> switchs)
    {
        this.switchs = switchs;
    }
}
