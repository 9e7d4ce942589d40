/*
 * Runs after an alarm job fires and counts down a shared latch only when the screen is locked,
 * JobAlarmService.waitForTask has returned for this trigger time and tag, and no media session
 * reports that it is playing.
 */
package com.huawei.wisefunction.action.util.runnable;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.huawei.wisefunction.action.util.MediaSessionHelper;
import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.util.KeyguardUtil;

import java.util.concurrent.CountDownLatch;

/**
 * 闹钟任务执行后检查媒体播放状态的runnable
 *
 */
public class AlarmJobRunnable implements Runnable {
    public final long triggerTime;

    public final String tag;

    public final CountDownLatch latch;

    public AlarmJobRunnable(long triggerTime, String tag, CountDownLatch latch) {
        this.triggerTime = triggerTime;
        this.tag = tag;
        this.latch = latch;
    }

    @Override
    public void run() {
        boolean isLocked = KeyguardUtil.isScreenLocked();
        if (!isLocked) {
            return;
        }
        JobAlarmService.waitForTask(triggerTime, tag);
        MediaController controller = MediaSessionHelper.findMediaController();
        if (controller != null && controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
            return;
        }
        // A null latch is allowed: the checks still run, but nothing is signalled.
        if (latch == null) {
            return;
        }
        latch.countDown();
    }
}
