/*
 * Watches one media session until its playback stops. Every 2 s it re-reads the media info from
 * the given controller. It stops when playback ends, when the media id changes from the first one
 * read, or when it is interrupted. The latch is counted down on every exit so a waiting thread can
 * continue.
 */
package com.huawei.wisefunction.action.util.runnable;

import android.media.session.MediaController;

import com.huawei.wisefunction.action.bean.MediaInfo;
import com.huawei.wisefunction.action.util.MediaSessionHelper;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * 音乐播放监控
 *
 */
public class MediaMonitorRunnable implements Runnable {
    /**
     * Poll period in milliseconds. A stop in playback is noticed up to about 2 s late.
     */
    public static final int POLL_INTERVAL_MS = 2000;

    public final CountDownLatch doneLatch;

    public final MediaController controller;

    public MediaMonitorRunnable(CountDownLatch doneLatch, MediaController controller) {
        this.doneLatch = doneLatch;
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            Logger.info("FGC_Action", "monitor hwmusic ring start");
            MediaInfo mediaInfo = MediaSessionHelper.readMediaInfo(controller);
            if (mediaInfo != null) {
                // The id from the first read is the reference value. Any later read with a
                // different id ends the monitoring.
                String mediaId = mediaInfo.getMediaId();
                // For example, media that plays for 5 s passes three checks, at 0, 2 and 4 s, and
                // is seen as stopped at the check near 6 s.
                while (MediaSessionHelper.isPlaying(mediaInfo)) {
                    if (!mediaId.equals(mediaInfo.getMediaId())) {
                        Logger.warn("FGC_Action", "checked mediaId changed, monitor interrupt");
                        Logger.info("FGC_Action",
                                "last mediaId#" + mediaId
                                        + ", new mediaId#" + mediaInfo.getMediaId()
                                        + ", new mediaName#" + mediaInfo.getTitle()
                                        + ", new mediaDuration#" + mediaInfo.getDuration());
                        return;
                    }
                    Thread.sleep(POLL_INTERVAL_MS);
                    // Reads fresh info before the loop condition runs again, so the next check
                    // tests the new state.
                    mediaInfo = MediaSessionHelper.readMediaInfo(controller);
                }
            } else {
                Logger.error("FGC_Action", "mediaInfo is null, monitor interrupt");
            }
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "InterruptedException: MonitorMediaRunnable "
                + "interrupted");
        } finally {
            // Runs in finally, so the latch is released after a normal end, an id change, a null
            // media info, an interruption or an unchecked exception.
            doneLatch.countDown();
            Logger.info("FGC_Action", "monitor hwmusic ring finish");
        }
    }
}
