package unnamed;

import android.content.Context;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Runs queries and operations on the device profile service's ClientAgent.
 */
public final class ProfileHelper {
    private final ClientAgentProvider.Client client;

    private ProfileHelper(Context context) {
        this.client = ClientAgentProvider.forContext(context).client();
    }

    public static ProfileHelper create(Context context) {
        return new ProfileHelper(context);
    }

    /**
     * The query gets a reference whose value is the connected agent, or null when it could not be
     * connected. The second argument is passed as null by every caller; what it was for is not
     * known, and it is not used.
     */
    public <T> List<T> queryList(Function<AgentRef, List<T>> query, Object unused) {
        return client.invoke(agent -> query.apply(new AgentRef(agent)));
    }

    /**
     * The query only runs with a connected agent; otherwise the result is null.
     */
    public <T> T queryCharacteristic(Function<ClientAgent, T> query) {
        return client.invoke(agent -> agent == null ? null : query.apply(agent));
    }

    /**
     * Like queryList, without a result. The second argument is handled as in queryList.
     */
    public void execute(Consumer<AgentRef> operation, Object unused) {
        client.invoke(agent -> {
            operation.accept(new AgentRef(agent));
            return null;
        });
    }

    /**
     * The agent handed to an operation; null when not connected.
     */
    public static final class AgentRef {
        private final ClientAgent value;

        AgentRef(ClientAgent value) {
            this.value = value;
        }

        public ClientAgent getValue() {
            return value;
        }
    }
}
