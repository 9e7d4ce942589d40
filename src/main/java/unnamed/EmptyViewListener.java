/*
 * Implements AnimatorListener with empty view callbacks, for places that require a listener but
 * need no reaction.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;

public class EmptyViewListener implements AnimatorListener {
  public EmptyViewListener() {
  }

  @Override
  public void onViewAttached(@NonNull View view) {
  }

  @Override
  public void onViewDetached(@NonNull View view) {
  }

  @Override
  public void onViewUpdated(@NonNull View view) {
  }

  public EmptyViewListener(int i) {
  }
}
