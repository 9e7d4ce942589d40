/*
 * Extends Reader2 with a receive call bounded by an overall wait in milliseconds.
 */
package unnamed;

public interface ByteReceiver extends Reader2 {

    byte[] receive(long overallWaitMillis) throws InterruptedException;
}
