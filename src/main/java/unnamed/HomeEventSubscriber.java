package unnamed;

/**
 * Listens for the request to refresh the account token (event 10006, sent while a bind waits for
 * a fresh token) and starts the refresh; the result is dispatched by LoginCallback.
 */
public class HomeEventSubscriber extends PriorityTask {
    public final HomeManager manager;

    public HomeEventSubscriber(HomeManager manager, int type) {
        super(type);
        this.manager = manager;
    }

    @Override
    public void execute(TaskPayload payload) {
        manager.onAuthExpiry();
    }
}
