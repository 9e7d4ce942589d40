package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus: a PriorityTask is registered under the event type that its getPriority()
 * gives, and each event of that type is handed to it, on the dispatching thread, in the order of
 * registration. A listener may unregister itself while it runs.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<Integer, List<PriorityTask>> listeners = new ConcurrentHashMap<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(PriorityTask task) {
        if (task == null) {
            return;
        }
        List<PriorityTask> list = listeners.computeIfAbsent(task.getPriority(), key -> new CopyOnWriteArrayList<>());
        if (!list.contains(task)) {
            list.add(task);
        }
    }

    public void unregister(PriorityTask task) {
        if (task == null) {
            return;
        }
        List<PriorityTask> list = listeners.get(task.getPriority());
        if (list != null) {
            list.remove(task);
        }
    }

    public void dispatch(int type, TaskPayload payload) {
        List<PriorityTask> list = listeners.get(type);
        if (list == null) {
            return;
        }
        for (PriorityTask task : list) {
            task.execute(payload);
        }
    }

    public void dispatch(int type, String action, Object data) {
        dispatch(type, new TaskPayload(action, data));
    }

    /**
     * An event with no payload, such as a request to the listeners of that type.
     */
    public void sendEvent(int type) {
        dispatch(type, null);
    }
}
