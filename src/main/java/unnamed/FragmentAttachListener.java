/*
 * Declares a callback that takes a non-null fragment manager and a non-null fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.annotation.NonNull;

public interface FragmentAttachListener {

  @CallbackMethod
  void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f);
}
