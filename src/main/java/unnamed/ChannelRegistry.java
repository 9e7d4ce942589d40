package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implementation of a StringResolver which returns loggers for logger names.
 */
public class ChannelRegistry implements StringResolver {

    /**
     * The flag is copied into each logger when it is created, so enable() affects only loggers
     * resolved afterwards.
     */
    public volatile boolean enabled = false;

    /**
     * Holds the {@link DelegatingLogger}s by name.
     */
    public final Map<String, DelegatingLogger> sessions = new ConcurrentHashMap<String, DelegatingLogger>();

    /**
     * Holds the {@link ChannelMessage}s of the {@link DelegatingLogger}.
     */
    public final LinkedBlockingQueue<ChannelMessage> messageQueue = new LinkedBlockingQueue<ChannelMessage>();

    public ChannelRegistry() {}

    @Override
    public synchronized Logger2 resolve(String name) {
        DelegatingLogger session = sessions.get(name);
        if (session == null) {
            session = new DelegatingLogger(name, messageQueue, enabled);
            sessions.put(name, session);
        }
        return session;
    }

    /**
     * Clear the message queue and channels.
     */
    public void clear() {
        // Loggers already handed out still hold this same queue, so they keep adding to it after
        // clearing.
        sessions.clear();
        messageQueue.clear();
    }

    public LinkedBlockingQueue<ChannelMessage> getMessageQueue() {
        return messageQueue;
    }

    /**
     * @return  日志名称
     */
    public List<String> getChannelNames() {
        // Returns a snapshot copy that later registrations do not change.
        return new ArrayList<String>(sessions.keySet());
    }

    public List<DelegatingLogger> getChannels() {
        return new ArrayList<DelegatingLogger>(sessions.values());
    }

    public void enable() {
        this.enabled = true;
    }

}
