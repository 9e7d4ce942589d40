/*
 * Do-nothing WorkerCallback: every method, including the extra onReset, has an empty body, so
 * subclasses override only what they need.
 */
package unnamed;

public class DefaultCallback implements WorkerCallback {
   @Override
   public void onError(Exception e) {
   }

   @Override
   public void onResult(WorkerPool pool) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onComplete() {
   }

   @Override
   public void onMessage(String message) {
   }

   public void onReset() {
   }
}
