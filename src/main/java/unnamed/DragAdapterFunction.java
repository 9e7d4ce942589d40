/*
 * A Function that casts its argument to a RecyclerView adapter and returns what
 * DragManager.toDeviceAdapter builds from it.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.plugin.ui.drag.DragManager;

import java.util.function.Function;

public final class DragAdapterFunction implements Function {
    public DragAdapterFunction() {}

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // A non-null argument of any other type fails the cast with ClassCastException.
        return DragManager.toDeviceAdapter((RecyclerView.Adapter) obj);
    }

    public DragAdapterFunction(int i) {}
}
