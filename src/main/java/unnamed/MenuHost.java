/*
 * Declares how MenuListener objects are added and removed, optionally bound to a LifecycleOwner
 * and a Lifecycle.State, plus invalidateMenu; implementations decide what each call does.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface MenuHost {
    void addMenuProvider(@NonNull  MenuListener menuProvider);

    void addMenuProvider(@NonNull  MenuListener menuProvider, @NonNull  LifecycleOwner owner);

    @SuppressLint("LambdaLast")
    void addMenuProvider(@NonNull  MenuListener menuProvider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state);

    void removeMenuProvider(@NonNull  MenuListener menuProvider);

    void invalidateMenu();
}
