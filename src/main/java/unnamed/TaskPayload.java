package unnamed;

/**
 * An event handed to the PriorityTask listeners of one event type: a name and its data.
 */
public class TaskPayload {
    private final String type;

    private final Object data;

    public TaskPayload(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Object getPayload() {
        return data;
    }
}
