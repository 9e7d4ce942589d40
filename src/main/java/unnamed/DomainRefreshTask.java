/*
 * Runnable that calls DomainManager.refreshDomains on whichever thread runs it.
 */
package unnamed;

public  final class DomainRefreshTask implements Runnable {
    public DomainRefreshTask() {
    }

    @Override
    public final void run() {
        DomainManager.refreshDomains();
    }

    public DomainRefreshTask(int i) {
    }
}
