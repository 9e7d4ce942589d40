/*
 * Base for objects that create Fragments by class name, with abstract checks for view attachment
 * and lookup by view id.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Class FragmentInstantiator - 此类可以被框架用来实例化Fragment类。
 *
 */
public abstract class FragmentInstantiator {
    public FragmentInstantiator() {
    }

    /**
     * The int argument is ignored.
     */
    public FragmentInstantiator(int i) {
    }

    /**
     * Method instantiateFragment - 实例化Fragment类。
     *
     * @param     context Android Context
     * @param  className Fragment的类的全名
     * @param   arguments 附加参数
     * @return    Fragment的实例
     */
    @Deprecated
    @NonNull
    public Fragment instantiateFragment(@NonNull Context context, @NonNull String className, @Nullable Bundle arguments)
    {
        // Fragment.instantiate builds the class by reflection, so the named class needs a public
        // no-argument constructor, and a failure surfaces as Fragment.InstantiationException.
        return Fragment.instantiate(context, className, arguments);
    }

    public abstract boolean isViewAttached();

    @Nullable
    public abstract View findViewById(@androidx.annotation.IdRes int id);
}
