/*
 * Function that casts its argument to DeviceListAdapter and returns that adapter's data manager.
 */
package unnamed;

import com.huawei.hiscenario.hiplay.ui.adapter.DeviceListAdapter;

import java.util.function.Function;

public final class DataManagerFunction implements Function
{
    public DataManagerFunction()
    {
    }

    @Override
    public final Object apply(Object adapter)
    {
        // An argument of any other type throws ClassCastException here.
        return ((DeviceListAdapter) adapter).getDataManager();
    }

    public DataManagerFunction(int ignored)
    {
    }
}
