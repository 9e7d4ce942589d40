/*
 * A consumer that casts each item to Runner and calls Runner.fixChildrenOf on it; an argument that
 * is not a Runner throws ClassCastException.
 */
package unnamed;

import com.huawei.wisefunction.model.Runner;

import java.util.function.Consumer;

public final class RunnerConsumer implements Consumer {
    public RunnerConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Runner.fixChildrenOf((Runner) obj);
    }

    public RunnerConsumer(int flag) {
    }
}
