package unnamed;

import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.function.Function;

/**
 * Maps a scene card to its scenario id.
 */
public final class SceneIdMapper implements Function<CardInfo, String> {
    public SceneIdMapper(int i) {
    }

    @Override
    public final String apply(CardInfo cardInfo) {
        return cardInfo.getScenarioId();
    }
}
