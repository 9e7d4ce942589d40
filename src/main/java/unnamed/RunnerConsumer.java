/*
 * Consumer that casts each accepted object to Runner and hands it to Runner.fixChildrenOf. Neither
 * constructor does anything.
 */
package unnamed;

import com.huawei.wisefunction.model.Runner;

import java.util.function.Consumer;

public final class RunnerConsumer implements Consumer {
    public RunnerConsumer() {
    }

    @Override
    public final void accept(Object runner) {
        Runner.fixChildrenOf((Runner) runner);
    }

    public RunnerConsumer(int flag) {
    }
}
