/*
 * Gson TypeToken subclass that captures ShowScenarioInfo as its type argument; both constructors
 * do nothing, and the int argument is ignored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiscenario.scenariohilinksrv.bean.ShowScenarioInfo;

public final class ShowScenarioInfoList extends TypeToken<ShowScenarioInfo>
{

    public ShowScenarioInfoList()
    {
    }

    public ShowScenarioInfoList(int i)
    {
    }
}
