/*
 * Base for senders of requests of type I. Subclasses supply createOperation, sendWithListener and
 * cancel, and send is sendWithListener with a null listener. cancel is marked for the main thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Sender<I> {
  @NonNull
  public abstract Operation<I, ?> createOperation();

  public abstract void sendWithListener(@SuppressLint("UnknownNullness") I request, @Nullable SendListener listener);

  public void send(@SuppressLint("UnknownNullness") I request) {
    this.sendWithListener(request, null);
  }

  @MainThread
  public abstract void cancel();
}
