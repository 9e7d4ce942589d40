/*
 * Adds a callback that receives a single string result to the listener type.
 */
package unnamed;

public interface ResultCallback2 extends ResultListener2 {
    void onResult(String result);
}
