/*
 * Callback through which a single int ping result is delivered.
 */
package unnamed;

public interface PingResultListener {
    void onPingResult(int result);
}
