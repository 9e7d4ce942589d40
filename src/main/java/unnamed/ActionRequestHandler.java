/*
 * Contract for code that processes one action request of type T.
 */
package unnamed;

public interface ActionRequestHandler<T extends ActionRequest2> {
  public void handle(T actionRequest);
}
