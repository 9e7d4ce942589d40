/*
 * Runs the query string as a task: each run wraps it in a new RemoteQuery and calls
 * executeParallel.
 */
package unnamed;

public class ParallelQueryTask implements Runnable {

  public final DeviceConfigManager scheduler;
  public final String query;

  public ParallelQueryTask(DeviceConfigManager scheduler, String query) {
    this.scheduler = scheduler;
    this.query = query;
  }

  @Override
  public void run() {
    RemoteQuery remoteQuery = new RemoteQuery(query);
    remoteQuery.executeParallel();
  }
}
