/*
 * Listener base whose completion callback is a no-op for subclasses to override.
 */
package unnamed;

public abstract class AbstractCallbackBase implements HexUtils.TlvListener {
  public AbstractCallbackBase() {}

  @Override
  public void onComplete() {}

  public AbstractCallbackBase(int i) {}
}
