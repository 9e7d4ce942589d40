/*
 * Tracks per-transfer byte counts in a two-level map: endpoint ID to Data ID to a TransferProgress
 * holding sent and acknowledged bytes. startTracking must run before updateProgress, because
 * updateProgress ignores unknown endpoints or IDs. removeProgress drops an endpoint's entry once
 * its last transfer is removed.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.nearby.transfer.Data;

import java.util.HashMap;
import java.util.Map;

public class TransferProgressCache {

    private Map<String, Map<Long, TransferProgress>> progressByEndpoint = new HashMap<String, Map<Long, TransferProgress>>();

    /**
     * Returns the stored inner map itself, so changes through it alter the cache. Returns null for
     * an endpoint with nothing tracked.
     */
    public Map<Long, TransferProgress> getProgressMap(String endpointId) {
        return progressByEndpoint.get(endpointId);
    }

    public void clear() {
        progressByEndpoint.clear();
    }

    public void removeProgress(String endpointId, long id) {
        Map<Long, TransferProgress> oldProgresses = progressByEndpoint.get(endpointId);
        if (null == oldProgresses) {
            return;
        }
        oldProgresses.remove(id);
        // Removing empty inner maps keeps a null from getProgressMap meaning no tracked transfers.
        // For example, after tracking only id 7 on "A", removeProgress("A", 7) leaves
        // progressByEndpoint empty.
        if (oldProgresses.size() == 0) {
            progressByEndpoint.remove(endpointId);
        }

    }

    public void updateProgress(String endpointId, long id, long sentBytes, long ackedBytes) {
        Map<Long, TransferProgress> oldProgresses = progressByEndpoint.get(endpointId);
        if (null == oldProgresses) {
            return;
        }
        TransferProgress oldProgress = oldProgresses.get(id);
        if (null != oldProgress) {
            oldProgress.setSentBytes(sentBytes);
            oldProgress.setAckedBytes(ackedBytes);
        }
    }


    public void startTracking(String endpointId, Data data) {
        Map<Long, TransferProgress> oldProgresses = progressByEndpoint.get(endpointId);
        if (null == oldProgresses) {
            oldProgresses = new HashMap<Long, TransferProgress>();
        }
        // Tracking an ID that is already present replaces its entry with a fresh (0, 0) progress,
        // discarding the earlier counts.
        oldProgresses.put(data.getId(), new TransferProgress(0, 0));
        progressByEndpoint.put(endpointId, oldProgresses);
    }


    public static class TransferProgress {
        private long sentBytes;
        private long ackedBytes;

        public long getAckedBytes() {
            return ackedBytes;
        }

        public long getSentBytes() {
            return sentBytes;
        }

        public void setAckedBytes(long ackedBytes) {
            this.ackedBytes = ackedBytes;
        }

        public void setSentBytes(long sentBytes) {
            this.sentBytes = sentBytes;
        }

        public TransferProgress(long sentBytes, long ackedBytes) {
            this.sentBytes = sentBytes;
            this.ackedBytes = ackedBytes;
        }
    }
}
