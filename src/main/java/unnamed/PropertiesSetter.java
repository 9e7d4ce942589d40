/*
 * Visitor whose accept casts its arguments to Properties and String and passes them to
 * VirtualAppManager.deleteFlow. The int constructor ignores its argument.
 */
package unnamed;

import com.huawei.wisefunction.virtual.VirtualAppManager;
import com.huawei.wisefunction.virtual.utils.DeployedVisitor;

import java.util.Properties;

public final class PropertiesSetter implements DeployedVisitor
{
    public PropertiesSetter()
    {
    }

    @Override
    public final void accept(Object t, Object t2)
    {
        VirtualAppManager.deleteFlow((Properties)t, (String)t2);
    }

    public PropertiesSetter(int i)
    {
    }
}
