/*
 * Abstract node of a runnable tree built from JSON. run() rebuilds the subtree through recursive
 * buildChildren calls, walks it with a visitor to map each named descendant to its node, then
 * calls runSelf with that map, the event, a fresh empty context and the tag. dealException lets
 * flow-end signals escape and logs other throwables.
 */
package com.huawei.wisefunction.model;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.exception.FlowEndException;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class Runner {
    /**
     * Replaced by an empty LinkedList just before buildChildren runs, so it holds only what that
     * call adds.
     */
    public List<Runner> children;
    public String name;

    public Runner(JSONObject node) {
        if (node != null && node.containsKey("name")) {
            this.name = node.getString("name");
        }
    }

    public abstract void buildChildren();

    public static void fixChildrenOf(Runner current) {
        current.fixChildren();
    }

    private void fixChildren() {
        children = new LinkedList<>();

        buildChildren();

        if (children.size() > 0) {
            children.forEach(it -> it.fixChildren());
        }
    }

    /**
     * Preorder walk: for root R with children A (which has C) and B the calls are parent R, child
     * A, child B, parent A, child C, parent C, parent B, so the starting node never reaches
     * visitChild.
     */
    private void visit(RunnerVisitor visitor) {
        visitor.visitParent(this);

        if (children != null && children.size() > 0) {
            children.forEach(it -> visitor.visitChild(it));
            children.forEach(it -> it.visit(visitor));
        }
    }

    public interface RunnerVisitor {
        void visitParent(Runner runner);
        void visitChild(Runner runner);
    }

    public static class BuildNameMapVisitor implements RunnerVisitor {
        public HashMap<String, Runner> nameMap = new HashMap<>();

        @Override
        public void visitParent(Runner runner) {
        }

        @Override
        public void visitChild(Runner runner) {
            String name = runner.name;
            if (name != null) {
                // With duplicate names the child visited last overwrites earlier entries.
                nameMap.put(name, runner);
            }
        }
    }

    public abstract void runSelf(HashMap<String, Runner> nameMap,
                                    Event event, HashMap<String, Object> context, String fgcTag)
            throws ModelException, ExpressionException;

    /**
     * Rethrowing without a throws clause means FlowEndException is unchecked; any other throwable
     * is logged and swallowed.
     */
    public void dealException(Throwable throwable) {
        if (throwable instanceof FlowEndException) {
            throw (FlowEndException) throwable;
        } else {
            Logger.error("FGC_TAG",
                    throwable instanceof FgcActionException ?
                            ((FgcActionException) throwable).getTip() : "Runner.delaException#throwable");
        }
    }

    public void run(Event event, String fgcTag) throws ModelException, ExpressionException {
        fixChildren();

        BuildNameMapVisitor visitor = new BuildNameMapVisitor();
        visit(visitor);

        HashMap<String, Object> context = new HashMap<>();

        runSelf(visitor.nameMap, event, context, fgcTag);
    }
}
