package com.huawei.hilink.framework.fa.utils;

import static org.junit.Assert.assertEquals;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.fa.entity.LyricInfoEntity;
import com.huawei.hilink.framework.fa.entity.LyricLineInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The speaker screen's lyrics, as it parses the lyric text that the speaker sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class LyricParserUtilTest {
    @Test
    public void lyricLinesStartAtTheirTimeTags() {
        LyricInfoEntity lyrics = LyricParserUtil.getLyricInfoByString(
                "[ti:Song]" + System.lineSeparator() + "[01:23.45]first line" + System.lineSeparator()
                        + "[01:25.90]second line");
        List<LyricLineInfoEntity> lines = lyrics.getLyricLineInfoEntities();
        assertEquals(2, lines.size());
        // The two digits after the point are hundredths of a second.
        assertEquals(83450L, lines.get(0).getStartTime());
        assertEquals(85900L, lines.get(0).getEndTime());
        assertEquals(85900L, lines.get(1).getStartTime());
    }
}
