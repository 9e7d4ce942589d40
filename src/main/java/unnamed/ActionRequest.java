package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Fastjson bean. The field and both accessors are mapped to the same "type" and "actions" keys.
 */
public class ActionRequest {
	@JSONField(name = "type")
	public int type;

	@JSONField(name = "actions")
	public List<ActionList.ServiceAction> actions;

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
}
