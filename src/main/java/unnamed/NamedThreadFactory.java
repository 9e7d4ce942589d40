package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	/**
	 * Group for Californium threads. The group is not a daemon group.
	 */
	public static final ThreadGroup CALIFORNIUM_GROUP = new ThreadGroup("Californium");

	/**
	 * Group for Scandium threads. The group is not a daemon group.
	 */
	public static final ThreadGroup SCANDIUM_GROUP = new ThreadGroup("Scandium");

	static {
		// A daemon group is destroyed when its last thread ends; non-daemon keeps these shared
		// groups usable.
		CALIFORNIUM_GROUP.setDaemon(false);
		SCANDIUM_GROUP.setDaemon(false);
	}

	/**
	 * The thread group the new threads get assigned.
	 */
	public final ThreadGroup group;
	/**
	 * The prefix for the thread names.
	 */
	public final String prefix;

	/**
	 * The thread counter for the thread names.
	 */
	public final AtomicInteger threadCounter = new AtomicInteger(1);

	/**
	 * Creates a new instance for Californium threads. The threads are added to
	 * the group {@link #CALIFORNIUM_GROUP}.
	 * 
	 * @param prefix the prefix for the thread names
	 */
	public NamedThreadFactory(final String prefix) {
		this(prefix, null);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param prefix the prefix for the thread names
	 * @param group the thread group. {@code null}, to use
	 *            {@link #CALIFORNIUM_GROUP}
	 */
	public NamedThreadFactory(final String prefix, final ThreadGroup group) {
		// A null prefix is not rejected; StringBuilder appends it as "null".
		this.group = group == null ? CALIFORNIUM_GROUP : group;
		this.prefix = prefix;
	}

	/**
	 * Indicates whether this factory creates daemon threads.
	 * 
	 * @return always {@code false}
	 */
	public boolean isDaemon() {
		return false;
	}

	/**
	 * Creates a new thread named from {@link #prefix} in {@link #group}. Sets
	 * {@link #isDaemon()}, and the priority {@link Thread#NORM_PRIORITY}.
	 */
	@Override
	public final Thread newThread(final Runnable runnable) {
		StringBuilder nameBuilder = new StringBuilder().append(prefix);
		// A stack size of 0 means the default is used.
		Thread thread = new Thread(group, runnable, ThreadNameUtils.nextName(threadCounter, nameBuilder), 0);
		// New threads inherit daemon status and priority from the creating thread, so both are
		// reset here. setPriority is also capped at the group's maximum priority.
		thread.setDaemon(isDaemon());
		if (thread.getPriority() != Thread.NORM_PRIORITY) {
			thread.setPriority(Thread.NORM_PRIORITY);
		}
		return thread;
	}
}
