/*
 * Checks that HomeSkillHelper.getHomeSkill, called with an empty type, answers from the skills
 * stored through HomeSkillDbManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A client asks for the home skills kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSkillHelperTest {
    @Test
    public void localQueryWithoutTypeReturnsStoredSkills() {
        HomeSkill skill = new HomeSkill();
        skill.setHomeSkillId("skill1");
        // Stores one skill with id skill1 in the database singleton, with false as the second
        // argument.
        HomeSkillDbManager.getInstance().put(skill, false);
        List<String> results = new ArrayList<>();

        // The callback appends code and data as one string, so a code of 0 shows as a leading 0.
        HomeSkillHelper.getInstance().getHomeSkill("", new Bundle(), (code, msg, data) -> results.add(code + data));

        assertEquals(1, results.size());
        // The string doubles as the assertion message, so a failure shows what came back.
        assertTrue(results.get(0), results.get(0).startsWith("0") && results.get(0).contains("skill1"));
    }
}
