/*
 * Base callback whose subclasses receive a response string and an integer code.
 */
package unnamed;

public abstract class ResponseCallback2 {
   public ResponseCallback2() {
   }

   public abstract void onResponse(String response, int code);

   public ResponseCallback2(int i) {
   }
}
