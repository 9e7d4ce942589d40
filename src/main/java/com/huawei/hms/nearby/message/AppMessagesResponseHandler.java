/*
 * Turns each server response for app messages into found and lost callbacks. It keeps one cache
 * per sharing code, so later responses can be compared with what was already reported.
 * handleResponse uses the response's found flag, the cache's stored bitmap and the new bitmap to
 * choose one path: drop everything, store a first batch, or apply changes. processNewMessages
 * handles the first batch and processUpdatedMessages the changes; both filter by namespace through
 * matchesNamespace and key cached messages by sequence numbers 0 to 499. reportAllLost reports
 * every cached message as lost before the caller drops that cache.
 */
package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.NamespaceUtil;
import com.huawei.hms.nearby.common.message.NamespaceType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMessagesResponseHandler {
    /**
     * Receiver of onFound and onLost; while it is null every response is ignored.
     */
    private MessageHandler handler;

    /**
     * Cache per response code; an entry is removed when the code is reported not found or its
     * bitmap later becomes "00".
     */
    private Map<String, SharingCodeCache> cacheByCode;

    public AppMessagesResponseHandler(MessageHandler handler) {
        this.handler = handler;
        cacheByCode = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so the lookup, the cache update and the bitmap update for one response are not
     * interleaved with another call. Example: a first response for a code with bitmap "01" creates
     * the cache and reports its messages found; a later response with "00" reports them all lost
     * and removes the entry.
     */
    public synchronized void handleResponse(GetMessageResponse resp, List<NamespaceType> namespaceTypeList) {
        if (handler == null || resp == null || resp.getAppMsgList() == null) {
            Logger.info("AppMessagesResponseHandler", "return directly");
            return;
        }

        SharingCodeCache sharingCodeCache = cacheByCode.get(resp.getCode());
        // A not-found code means everything reported for it is gone; with no cache nothing was
        // reported, so there is nothing to undo.
        if (!resp.isFound()) {
            if (sharingCodeCache == null) {
                return;
            }
            Logger.info("AppMessagesResponseHandler", "sharing code lost, so onLost all messages");
            reportAllLost(sharingCodeCache);
            cacheByCode.remove(resp.getCode());
            return;
        }

        Logger.info("AppMessagesResponseHandler", "bitmap:" + resp.getBitmap());
        // Cache not exists && bitmap is "00":do not need to cache.
        if (sharingCodeCache == null && !"00".equals(resp.getBitmap())) {
            sharingCodeCache = new SharingCodeCache();
            cacheByCode.put(resp.getCode(), sharingCodeCache);
        }

        // Reached only when no cache existed and the bitmap is "00", so nothing is stored.
        if (sharingCodeCache == null) {
            Logger.info("AppMessagesResponseHandler", "not to store this sharing code because bitmap as 00");
            return;
        }

        // A null stored bitmap marks a cache that has not yet recorded a first batch.
        if (sharingCodeCache.getBitmap() == null) {
            if ("00".equals(resp.getBitmap())) {
                Logger.info("AppMessagesResponseHandler", "first time bitmap 00, so don't store information");
                return;
            }

            List<CloudAppMsgResponseInfo> msgList = resp.getAppMsgList();
            Logger.info("AppMessagesResponseHandler", "first recv app msg, size:" + msgList.size());

            // store app msg to cache
            processNewMessages(msgList, sharingCodeCache, namespaceTypeList);
            // The bitmap is recorded only after the messages are stored, so the next response for
            // this code takes the update path.
            sharingCodeCache.setBitmap(resp.getBitmap());
            return;
        }
        // onLost all messages
        if ("00".equals(resp.getBitmap())) {
            Logger.info("AppMessagesResponseHandler", "Try to onLost all message");
            reportAllLost(sharingCodeCache);
            cacheByCode.remove(resp.getCode());
            return;
        }
        // An empty list leaves both the cached messages and the stored bitmap unchanged.
        if (resp.getAppMsgList().size() == 0) {
            Logger.info("AppMessagesResponseHandler", "new app msg list size 0, so return directly");
            return;
        }
        // find or update
        processUpdatedMessages(resp.getAppMsgList(), sharingCodeCache, namespaceTypeList);
        sharingCodeCache.setBitmap(resp.getBitmap());
    }

    /**
     * Builds a Message from each cached entry and reports it lost. The entries stay in the map, so
     * the caller must remove the cache from cacheByCode afterwards. Clearing the bitmap first
     * returns the cache to its first-batch state.
     */
    private void reportAllLost(SharingCodeCache sharingCodeCache) {
        Map<Integer, CloudAppMsgResponseInfo> appMessages = sharingCodeCache.getMessages();

        sharingCodeCache.setBitmap(null);

        for (CloudAppMsgResponseInfo msg : appMessages.values()) {
            if (msg == null) {
                continue;
            }

            Message message = new Message(NamespaceUtil.toBytes(msg.getMsgData()), msg.getMsgTag());
            handler.onLost(message);
        }
    }

    private void processNewMessages(List<CloudAppMsgResponseInfo> msgList, SharingCodeCache sharingCodeCache,
        List<NamespaceType> namespaceTypeList) {
        if (msgList.isEmpty()) {
            Logger.info("AppMessagesResponseHandler", "new app msg list size 0");
            return;
        }

        Message message;
        for (CloudAppMsgResponseInfo msg : msgList) {
            // Null, not-found and out-of-range entries are skipped; for example seq 500 or -1 is
            // never stored or reported.
            if (msg == null || !msg.isFound() || msg.getMsgSeq() > 499
                || msg.getMsgSeq() < 0) {
                continue;
            }

            if (!matchesNamespace(namespaceTypeList, msg.getMsgTag())) {
                Logger.info("AppMessagesResponseHandler", "TAG not match");
                continue;
            }

            message = new Message(NamespaceUtil.toBytes(msg.getMsgData()), msg.getMsgTag());
            // A repeated sequence in one batch overwrites the earlier entry without an onLost for
            // it.
            sharingCodeCache.getMessages().put(msg.getMsgSeq(), msg);
            handler.onFound(message);
        }
    }

    /**
     * With no filter (null or empty list) every tag matches; otherwise the tag must equal the type
     * of some non-null entry exactly.
     */
    private boolean matchesNamespace(List<NamespaceType> namespaceTypeList, String msgTag) {
        if (namespaceTypeList == null || namespaceTypeList.isEmpty()) {
            return true;
        }

        for (NamespaceType namespaceType : namespaceTypeList) {
            if (namespaceType != null && namespaceType.getType().equals(msgTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies changes by sequence number. A not-found entry reports the cached message lost and
     * removes it. A found entry at a new sequence is stored and reported found, and one with the
     * cached msgId is ignored. One with a different msgId at a cached sequence is reported lost,
     * then found.
     */
    private void processUpdatedMessages(List<CloudAppMsgResponseInfo> msgList, SharingCodeCache sharingCodeCache,
        List<NamespaceType> namespaceTypeList) {
        if (msgList.isEmpty()) {
            Logger.warn("AppMessagesResponseHandler", "msg list size is 0");
            return;
        }

        for (CloudAppMsgResponseInfo message : msgList) {
            if (message == null) {
                continue;
            }

            int seq = message.getMsgSeq();

            if (seq > 499 || seq < 0) {
                continue;
            }

            Map<Integer, CloudAppMsgResponseInfo> appMessageMap = sharingCodeCache.getMessages();

            CloudAppMsgResponseInfo cacheMsg = appMessageMap.get(seq);

            if (!message.isFound()) {
                // lost
                if (cacheMsg == null) {
                    continue;
                }

                // Built from the cached copy, which holds the content that was reported found.
                Message msg = new Message(NamespaceUtil.toBytes(cacheMsg.getMsgData()), cacheMsg.getMsgTag());
                sharingCodeCache.removeMessage(seq);
                handler.onLost(msg);
            } else {
                // Found
                if (message.getMsgData() == null) {
                    // Found entries without data are skipped, leaving any cached entry at that
                    // sequence in place.
                    continue;
                }

                Message msg;
                if (!matchesNamespace(namespaceTypeList, message.getMsgTag())) {
                    continue;
                }

                if (cacheMsg == null) {
                    msg = new Message(NamespaceUtil.toBytes(message.getMsgData()), message.getMsgTag());
                    appMessageMap.put(message.getMsgSeq(), message);
                } else if (cacheMsg.getMsgId() == message.getMsgId()) {
                    // Same message found
                    continue;
                } else {
                    // Lost first then found
                    Message lostMsg = new Message(NamespaceUtil.toBytes(cacheMsg.getMsgData()), cacheMsg.getMsgTag());
                    // The old content is removed and reported lost before the new content is
                    // stored and reported found, so listeners see the two events in that order.
                    sharingCodeCache.removeMessage(seq);
                    handler.onLost(lostMsg);
                    msg = new Message(NamespaceUtil.toBytes(message.getMsgData()), message.getMsgTag());
                    sharingCodeCache.putMessage(message);
                }

                handler.onFound(msg);
            }
        }
    }
}
