/*
 * Single-method callback interface that receives a Connection, so a lambda can implement it.
 */
package unnamed;

public interface ConnectionCompletionListener
{
    public void onComplete(Connection connection);
}
