package unnamed;

/**
 * The part of HomeManager.init that runs on a pool thread: points the hichain log at the app's
 * log folder and starts the clients already known.
 */
public class HomeInitTask implements Runnable {
    public final HomeManager homeManager;

    public HomeInitTask(HomeManager homeManager) {
        this.homeManager = homeManager;
    }

    @Override
    public void run() {
        HichainUtil.initLogPath();
        homeManager.startClient();
    }
}
