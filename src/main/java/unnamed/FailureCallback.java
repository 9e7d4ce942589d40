/*
 * Receives the exception that caused an operation to fail.
 */
package unnamed;

public interface FailureCallback {

   void onFailure(Exception exception);
}
