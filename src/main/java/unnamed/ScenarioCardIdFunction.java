package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioCard;

/**
 * Transform function Transform a ScenarioCard object to the corresponding ScenarioCardId
 *
 */
public final class ScenarioCardIdFunction implements Function {

    public ScenarioCardIdFunction() {}

    @Override
    public final Object apply(Object object) {
        // Input must be a ScenarioCard; other types throw ClassCastException and null throws
        // NullPointerException.
        return ((ScenarioCard) object).getScenarioCardId();
    }

    public ScenarioCardIdFunction(int unused) {}
}
