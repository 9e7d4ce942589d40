/*
 * A Runnable whose run calls AccountReceiver.onAccountLogout2; the int constructor ignores its
 * argument.
 */
package unnamed;

public final class ServiceStarter implements Runnable {
  public ServiceStarter() {}

  @Override
  public final void run() {
    com.huawei.wisefunction.service.EngineInitializer.AccountReceiver.onAccountLogout2();
  }

  public ServiceStarter(int i) {}
}
