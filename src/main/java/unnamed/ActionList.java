/*
 * Models a JSON document whose top-level "actions" array holds entries, each with an "id" string
 * and a "services" object that carries a "sid" string and a free-form "data" value. The fastjson
 * JSONField names on each field, getter and setter match. The same JSON keys therefore apply
 * whether fastjson goes through the public fields or the accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ActionList {
    @JSONField(name = "actions")
    public List<ServiceAction> actions;

    public ActionList() {
    }

    @JSONField(name = "actions")
    public List<ServiceAction> getActions() {
        return this.actions;
    }

    @JSONField(name = "actions")
    public void setActions(List<ServiceAction> actionList) {
        this.actions = actionList;
    }

    /**
     * Sets nothing, so actions stays null, the same as with the no-argument constructor.
     */
    public ActionList(int ignored) {
    }

    public static class ServiceAction {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "services")
        public ServiceData2 services;

        public static class ServiceData2 {
            @JSONField(name = "sid")
            public String sid;
            /**
             * Typed Object, so any JSON value fits here. The concrete type stored is whatever the
             * parser produces for an untyped target.
             */
            @JSONField(name = "data")
            public Object data;

            public ServiceData2() {
            }

            @JSONField(name = "data")
            public Object getData() {
                return this.data;
            }

            @JSONField(name = "sid")
            public String getSid() {
                return this.sid;
            }

            @JSONField(name = "data")
            public void setData(Object payload) {
                this.data = payload;
            }

            @JSONField(name = "sid")
            public void setSid(String serviceId) {
                this.sid = serviceId;
            }

            public ServiceData2(int ignored) {
            }
        }

        public ServiceAction() {
        }

        @JSONField(name = "id")
        public String getId() {
            return this.id;
        }

        @JSONField(name = "services")
        public ServiceData2 getServices() {
            return this.services;
        }

        @JSONField(name = "id")
        public void setId(String actionId) {
            this.id = actionId;
        }

        @JSONField(name = "services")
        public void setServices(ServiceData2 serviceData2) {
            this.services = serviceData2;
        }

        public ServiceAction(int ignored) {
        }
    }
}
