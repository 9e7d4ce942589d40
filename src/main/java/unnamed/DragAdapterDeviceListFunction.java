/*
 * A Function that casts its argument to a RecyclerView.Adapter and returns
 * DragManager.castAdapterToDeviceList of it. The int constructor ignores its argument.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiscenario.hiplay.ui.edit.drag.DragManager;

import java.util.function.Function;

public final class DragAdapterDeviceListFunction implements Function {
    public DragAdapterDeviceListFunction() {
    }

    @Override
    public final Object apply(Object adapter) {
        return DragManager.castAdapterToDeviceList((RecyclerView.Adapter) adapter);
    }

    public DragAdapterDeviceListFunction(int unused) {
    }
}
