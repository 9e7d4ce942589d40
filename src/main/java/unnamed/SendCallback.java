package unnamed;

/**
 * Callback for sending data.
 */
public interface SendCallback {
  /**
   * Called with the result code of a send.
   *
   * @param send The result code.
   */
  void onSendResult(int send);

  /**
   * Called while sending with the number of bytes handled so far. Does nothing by default.
   *
   * @param reached The number of bytes handled so far.
   */
  default void onSendProgress(long reached) {}
}
