/*
 * A SendProgressCallback that also receives each message as a String.
 */
package unnamed;

public interface MessageListener extends SendProgressCallback {

  public void onMessage(String msg);
}
