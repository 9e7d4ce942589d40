/*
 * Registers and removes shared views in primary (1) or secondary (2) mode.
 */
package unnamed;

import android.view.View;

public interface SharedViewManager {
  int VIEW_MODE_PRIMARY = 1;
  int VIEW_MODE_SECONDARY = 2;

  void addSharedView(View view, int viewMode);

  void removeSharedView(View view);
}
