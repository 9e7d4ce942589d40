package com.huawei.wisefunction.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.sqlite.ListenerRegistry;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.trigger.bean.TriggerInfo;
import com.huawei.wisefunction.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A scenario may limit how often an automatic trigger runs it, e.g. "at most twice an hour";
 * the condition counts the recorded triggers inside the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountRangeTest {
    private static JSObject args(int maxCount, String type) {
        JSObject args = JSObject.fromJSON("{\"timeInterval\":1,\"timeUnit\":\"hour\"}");
        args.set("maxCount", maxCount);
        args.set("type", type);
        return args;
    }

    @Test
    public void blocksAutomaticTriggerOnceTheLimitIsReached() {
        AndroidUtil.setApplication((Application) RuntimeEnvironment.getApplication());
        // The engine registers the trigger table before the database is opened.
        ListenerRegistry.getInstance().addListener(TriggerRecordDao.getInstance());
        long now = System.currentTimeMillis();
        TriggerRecordDao dao = TriggerRecordDao.getInstance();
        dao.insertTrigger(new TriggerInfo("s1", "f1", "e1", now - 1000));
        dao.insertTrigger(new TriggerInfo("s1", "f1", "e1", now - 2000));
        dao.insertTrigger(new TriggerInfo("s1", "f1", "e1", now - 2 * 3600_000L)); // outside the hour
        dao.insertTrigger(new TriggerInfo("s1", "f1", "e2", now - 3000));
        JSObject event = JSObject.fromJSON("{\"autoEvent\":true,\"flowId\":\"f1\",\"eventName\":\"e1\"}");
        CountRange condition = new CountRange();

        assertFalse(condition.eval(event, args(2, "event")));
        assertTrue(condition.eval(event, args(3, "event")));
        // Counted per flow, the other event's trigger counts too.
        assertFalse(condition.eval(event, args(3, "flow")));
        // A trigger the user starts by hand is never limited.
        event.set("autoEvent", false);
        assertTrue(condition.eval(event, args(1, "event")));
    }
}
