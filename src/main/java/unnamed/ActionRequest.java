/*
 * Holds a request payload that fastjson and plain Java code can both fill. It carries a numeric
 * type and a list of service actions under the JSON keys "type" and "actions", plus an action
 * string, a target, an Android Bundle of extras and an immutable status record. These are set
 * through setters or the constructors.
 */
package unnamed;

import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ActionRequest {
	@JSONField(name = "type")
	public int type;

	@JSONField(name = "actions")
	public List<ActionList.ServiceAction> actions;

	/**
	 * The same JSON name is placed on the field and on its getter and setter, so fastjson maps the
	 * key to this one property whichever it uses.
	 */
	@JSONField(name = "actions")
	public List<ActionList.ServiceAction> getActions() {
		return this.actions;
	}

	@JSONField(name = "type")
	public int getType() {
		return this.type;
	}

	@JSONField(name = "actions")
	public void setActions(List<ActionList.ServiceAction> actions) {
		this.actions = actions;
	}

	@JSONField(name = "type")
	public void setType(int type) {
		this.type = type;
	}

    public String action;
    public String target;
    public Bundle extras;
    public StatusInfo status;

    public static class StatusInfo {
        public final int version;
        public final int code;
        public final String message;

        /**
         * The first argument becomes code and the second becomes version, in that order.
         */
        public StatusInfo(int gpsOn, int gpsReady, String message2) {
            this.code = gpsOn;
            this.version = gpsReady;
            this.message = message2;
        }

        public int getVersion() {
            return version;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }

    public ActionRequest() {}

    public ActionRequest(String action2, StatusInfo status2) {
        this.action = action2;
        this.status = status2;
    }

    public ActionRequest(int i) {}

    public String getAction() {
        return action;
    }

    public void setAction(String action2) {
        this.action = action2;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target2) {
        this.target = target2;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras2) {
        this.extras = extras2;
    }

    public StatusInfo getStatus() {
        return status;
    }

    public void setStatus(StatusInfo status2) {
        this.status = status2;
    }
}
