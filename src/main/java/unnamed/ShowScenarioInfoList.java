package unnamed;

import com.huawei.hiscenario.scenariohilinksrv.bean.ShowScenarioInfo;

public final class ShowScenarioInfoList extends AsyncResultBase<ShowScenarioInfo>
{

    public ShowScenarioInfoList()
    {
    }

    /**
     * The argument is ignored. This behaves like the no-argument constructor.
     */
    public ShowScenarioInfoList(int i)
    {
    }
}
