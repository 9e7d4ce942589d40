/*
 * Builds a WorkflowSpec and a DataCondition directly from inline definitions and checks what they
 * do at run time. One test runs a flow of a single state and counts its runs. The other evaluates
 * a switch expression against a data map.
 */
package com.huawei.wisefunction.model.workflow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.huawei.wisefunction.model.workflow.switchstate.DataCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * A DSL flow is built from its definition and run from its start state; switch conditions read
 * the flow's data through $. paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkflowSpecTest {
    @Test
    public void runsStartStateMarkedInDefinition() throws Exception {
        // "start" is given as the string "true" while "end" is a boolean; the test needs the text
        // form to mark the start state.
        WorkflowSpec spec = new WorkflowSpec(JSON.parseObject(
                "{\"states\":[{\"type\":\"delay\",\"name\":\"wait\",\"start\":\"true\",\"end\":true}]}"));
        spec.run(null, "trace1");
        // A repeatTimes of 1 shows that the one state marked start ran exactly once.
        assertEquals(1, spec.states.get(0).repeatTimes);
    }

    @Test
    public void conditionWithPathThatPrefixesAnotherTakesBranch() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("a", 1);
        // The key "ab" begins with "a", so resolving $.a must not read part of $.ab. With a = 1
        // and ab = 9 both sides hold, and runSelf returns the condition's next state "next".
        data.put("ab", 9);
        DataCondition condition = new DataCondition("check", "$.a == 1 && $.ab > 5", "next", false);
        assertEquals("next", condition.runSelf(new HashMap<>(), null, data, "trace1"));
    }
}
