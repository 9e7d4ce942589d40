package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The strategy that HiScenarioService runs for each intent action of a system caller.
 */
public final class StrategyMap {
    private static final String ACTION_PREFIX = "com.huawei.hiscenario.hiScenarioService.";

    public static final Map<String, BaseActionStrategy> strategies;

    static {
        Map<String, BaseActionStrategy> map = new HashMap<>();
        map.put(ACTION_PREFIX + "activateScenario", new ScenarioActivateStrategy());
        map.put(ACTION_PREFIX + "executeScenario", new ScenarioExecuteStrategy());
        map.put(ACTION_PREFIX + "executeVa", new VirtualAppAction());
        map.put(ACTION_PREFIX + "queryScenarios", new SceneQueryStrategy());
        map.put(ACTION_PREFIX + "queryShowScenarios", new ShowScenarioStrategy());
        // The two deploy actions are named like the others after what their strategies log.
        map.put(ACTION_PREFIX + "deployScenarios", new DeployScenarioStrategy());
        map.put(ACTION_PREFIX + "deployVas", new DeployVasActionStrategy());
        strategies = Collections.unmodifiableMap(map);
    }

    private StrategyMap() {
    }
}
