package unnamed;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.List;

/**
 * Gson type of the scenario card list the cloud returns.
 */
public final class CardListTypeToken extends TypeToken<List<CardInfo>> {
    public CardListTypeToken() {
    }

    /**
     * The argument is ignored. This behaves like the no-argument constructor.
     */
    public CardListTypeToken(int i) {
    }
}
