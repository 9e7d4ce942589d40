/*
 * Feeds rule JSON through RuleParseUtil's list parser and its single-rule parser, then checks the
 * typed entities that come out. The assertions pin down which entries are dropped, which defaults
 * are filled in, and how a device command wrapped in a rebase body is unpacked for the inner
 * device.
 */
package com.huawei.hilink.framework.kit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hilink.framework.kit.entity.rule.ActionDelayEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionDeviceCmdEntity;
import com.huawei.hilink.framework.kit.entity.rule.ConditionDailyTimerEntity;
import com.huawei.hilink.framework.kit.entity.rule.ConditionDeviceDataEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Scene rules come from the cloud as JSON; "type" picks the class of each condition and action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuleParseUtilTest {
    @Test
    public void parsesRuleListIntoTypedConditionsAndActions() {
        // The array holds one rule object and an empty string. The rule has three conditions, one
        // of them of an unknown type, and two actions, one without a type.
        String json = "[{\"ruleId\":\"r1\",\"name\":\"Night\",\"sceneId\":42,"
                + "\"conditions\":[{\"type\":\"DAILY_TIMER\"},{\"type\":\"DEVICE_DATA\"},{\"type\":\"UNKNOWN\"}],"
                + "\"actions\":[{\"type\":\"DELAY\"},{\"id\":\"no-type\"}],"
                + "\"addShortCutToMyhome\":true}, \"\"]";

        List<RuleInfoEntity> rules = RuleParseUtil.parseJsonStr2RuleEntity(json);

        // A single rule means the empty-string entry is skipped.
        assertEquals(1, rules.size());
        RuleInfoEntity rule = rules.get(0);
        assertEquals("r1", rule.getRuleId());
        // sceneId 42 arrives as a JSON number and is read back as a Long.
        assertEquals(Long.valueOf(42L), rule.getSceneId());
        // The UNKNOWN condition is dropped, leaving two conditions in input order.
        assertEquals(2, rule.getConditions().size());
        assertTrue(rule.getConditions().get(0) instanceof ConditionDailyTimerEntity);
        assertTrue(rule.getConditions().get(1) instanceof ConditionDeviceDataEntity);
        // The typeless action is dropped, leaving only the DELAY action.
        assertEquals(1, rule.getActions().size());
        assertTrue(rule.getActions().get(0) instanceof ActionDelayEntity);
        // A missing ruleType falls back to 1; the top-level flag builds the trans info.
        assertEquals(Integer.valueOf(RuleParseUtil.DEFAULT_RULE_TYPE), rule.getRuleType());
        assertEquals(Boolean.TRUE, rule.getTransInfo().getAddShortCutToMyHome());
    }

    @Test
    public void unwrapsRebasedCommandOf06cDevice() {
        // A DEVICE_CMD action for deviceType 06C. Its messageBody holds a rebase object naming the
        // inner device and service, plus a value that is itself JSON text.
        String rule = "{\"actions\":[{\"type\":\"DEVICE_CMD\",\"deviceType\":\"06C\",\"deviceId\":\"hub\","
                + "\"command\":{\"serviceId\":\"relay\",\"messageBody\":{\"rebase\":"
                + "{\"deviceId\":\"d1\",\"sid\":\"switch\",\"value\":\"{\\\"on\\\":1}\"}}}}]}";

        ActionDeviceCmdEntity action =
                (ActionDeviceCmdEntity) RuleParseUtil.parseStringToRuleInfo(rule).getActions().get(0);

        // The parser replaces the outer hub id and relay service with the rebase's deviceId and
        // sid, and parses the value string into the message body, giving on = 1.
        assertEquals("d1", action.getDeviceId());
        assertEquals("switch", action.getCommand().getServiceId());
        assertEquals(1, action.getCommand().getMessageBody().getIntValue("on"));
    }
}
