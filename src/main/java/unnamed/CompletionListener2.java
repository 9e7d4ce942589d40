/*
 * Callback that receives a Connection when some operation completes.
 */
package unnamed;

public interface CompletionListener2
{
    public void onComplete(Connection connection);
}
