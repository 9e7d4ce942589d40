package unnamed;

/**
 * Reacts to a change of the app's route domain (event 3 from AppRouterSelector): the cached
 * route is dropped and the local control session is marked for renewal.
 */
public class DomainChangeListener extends PriorityTask {
    public final HomeManager manager;

    public DomainChangeListener(HomeManager manager, int type) {
        super(type);
        this.manager = manager;
    }

    @Override
    public void execute(TaskPayload payload) {
        HomeManager.releaseRouterCache();
        HomeManager.resetControlSession();
    }
}
