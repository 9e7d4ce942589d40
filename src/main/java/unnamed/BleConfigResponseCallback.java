/*
 * Abstract callback that receives a string response and an int code.
 */
package unnamed;

public abstract class BleConfigResponseCallback {
   public BleConfigResponseCallback() {
   }

   public abstract void onResponse(String response, int code);

   public BleConfigResponseCallback(int i) {
   }
}
