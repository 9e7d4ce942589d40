/*
 * Menu callback contract where implementers must create items and handle selection, while the
 * prepare and close hooks default to no-ops.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuListener {

  boolean onMenuItemSelected(@NonNull MenuItem item);

  void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater);

  default void onPrepareMenu(@NonNull Menu menu){}
  default void onMenuClosed(@NonNull Menu menu){}
}
