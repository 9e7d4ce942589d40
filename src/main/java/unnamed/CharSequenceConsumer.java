package unnamed;

import java.util.function.Consumer;

/**
 * Passes the stored text to each {@link Wrapper.WrappedValue} it receives.
 */
public final class CharSequenceConsumer implements Consumer {
  /**
   * The same text instance is handed to every wrapper accepted.
   */
  public final CharSequence text;
  /**
   * Create a new CharSequenceConsumer.
   * @param text the CharSequence to pass to
   *
   * {@link Wrapper.WrappedValue#setText(CharSequence)}
   */
  public CharSequenceConsumer(CharSequence text) {
    this.text=text;
  }

  /**
   * Any argument that is not a Wrapper.WrappedValue throws ClassCastException.
   */
  @Override
  public final void accept(Object wrapper) {
    ((Wrapper.WrappedValue) wrapper).setText(text);
  }
}
