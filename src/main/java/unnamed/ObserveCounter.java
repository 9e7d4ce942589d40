package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * event counter implementation with overflow handling of counter.
 */
public class ObserveCounter {

  /**
   * counter for next observe-option.
   */
  public final AtomicInteger counter = new AtomicInteger();
  /**
   * stamp of last received observe-option. Used to verify to accept notifications with option
   * values around overflow.
   * 
   * @see #acceptNotification(org.eclipse.californium.core.coap.Response)
   */
  public long timestamp;

  /**
   * Create counter.
   */
  public ObserveCounter() {
  }

  /**
   * Create counter with fixed initial value.
   * 
   * @param value initial value
   */
  public ObserveCounter(Integer value) {
    if (value == null) {
      throw new NullPointerException("observe option must not be null!");
    }
    counter.set(value);
    // Only this constructor sets the stamp; the no-argument one leaves it at 0.
    timestamp = TimeSource.now();
  }

  /**
   * Get current value of counter.
   * 
   * @return current value.
   */
  public int getCount() {
    return counter.get();
  }

  /**
   * Prepare next observe-option token.
   * 
   * @return next non-overflowing token.
   */
  public int nextToken() {
    int token = counter.incrementAndGet();
    // Tokens stay below 16777216 (2^24), so the largest value returned is 16777215; after a reset
    // the next token is 1, never 0.
    while (token >= 16777216) {
      // overflow reached
      // try to reset countner.
      counter.compareAndSet(token, 0);
      token = counter.incrementAndGet();
    }
    return token;
  }

  /**
   * Accept only in order notifications.
   * <p>
   * Checks the received observe-option-value against the last accepted value and its stamp. If it
   * is accepted, value and stamp are stored.
   * </p>
   * 
   * @param response response to accept for in order notifications.
   * @return {@code true}, if in order notification is accepted, {@code false}, otherwise.
   * @see ObserveChecker#isNewNotification(long, int, long, int)
   */
  public synchronized boolean acceptNotification(org.eclipse.californium.core.coap.Response response) {
    Integer newObserveOption = response.t().s;
    // A notification without an observe option is accepted and leaves value and stamp unchanged.
    if (newObserveOption == null) {
      // ignore
      return true;
    }
    long now = TimeSource.now();
    // Check and update run under this method's lock, so the stored value and stamp are replaced
    // together.
    if (ObserveChecker.isNewNotification(timestamp, counter.get(), now, newObserveOption)) {
      timestamp = now;
      counter.set(newObserveOption);
      return true;
    } else {
      return false;
    }
  }
}
