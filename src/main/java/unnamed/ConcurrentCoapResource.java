package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.eclipse.californium.core.network.Exchange;

/**
 * A CoAP resource whose requests run on its own executor instead of the parent's.
 */
public class ConcurrentCoapResource extends CoapResource {

	public static int defaultPoolSize = 1;

	public boolean ownsExecutor;
	public ExecutorService executor;
	public int threadCount;

	/**
	 * Constructor for a new resource with default pool size.
	 * 
	 * @param resourceIdentifier the resource identifier
	 */
	public ConcurrentCoapResource(String resourceIdentifier) {
		// The default pool size is the processor count; defaultPoolSize is not used here.
		this(resourceIdentifier, getProcessorCount());
	}

	/**
	 * Constructor for a new resource with given pool size.
	 * 
	 * @param resourceIdentifier the resource identifier
	 * @param threadCount        the thread count of the resource pool
	 */
	public ConcurrentCoapResource(String resourceIdentifier, int threadCount) {
		this(resourceIdentifier, threadCount, ExecutorUtils.createThreadPool(threadCount,
				new NamedThreadFactory("ConcurrentCoapResource-" + resourceIdentifier + "#", null)));
		// Set after delegation so the pool created here is shut down by a later setExecutor. An
		// executor passed in from outside is never marked as owned.
		this.ownsExecutor = true;
	}

	/**
	 * Constructor for a new resource with a given executor service.
	 * 
	 * @param resourceIdentifier the resource identifier
	 * @param threadCount        the thread count of the resource pool
	 * @param executor           the executor service
	 */
	public ConcurrentCoapResource(String resourceIdentifier, int threadCount, ExecutorService executor) {
		super(resourceIdentifier, true);
		this.setExecutor(executor);
		// This must come after setExecutor, which resets threadCount to -1.
		this.threadCount = threadCount;
	}

	/**
	 * Returns the number of available processors using
	 * {@link java.lang.Runtime#availableProcessors()}
	 * 
	 * @return the processor count
	 */
	public static int getProcessorCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Returns the thread count on this resource.
	 * 
	 * @return number of threads used by this resource
	 */
	public int getThreadCount() {
		return threadCount;
	}

	/**
	 * Set a new executor to handle the {@link #handleRequest(Exchange)} methods of
	 * the resource. This resets the thread count to -1.
	 * 
	 * Shutdowns an existing owned executor service.
	 * 
	 * @param executor the executor service
	 */
	public void setExecutor(ExecutorService executor) {
		// shutdown owned pool
		if (this.executor != null && this.ownsExecutor) {
			// shutdown stops new tasks but does not wait for running ones. Clearing the flag keeps
			// the next, external executor from being shut down.
			this.executor.shutdown();
			this.ownsExecutor = false;
		}
		// reset thread count
		this.threadCount = -1;
		this.executor = executor;
	}

	@Override
	public Executor getExecutor() {
		// A null executor falls back to the parent's executor.
		return executor != null ? executor : super.getExecutor();
	}

	/**
	 * Converts a given {@link CoapResourceNode} resource into its pooled equivalent.
	 * 
	 * @param decoratedResource the external resource to pool
	 * 
	 * @return the new {@link ConcurrentCoapResource}
	 */
	public static ConcurrentCoapResource fromResource(int threadCount, final CoapResourceNode decoratedResource) {
		// The resource name is used both as the identifier and in the pool's thread names. Every
		// request goes to the decorated resource on an owned pool.
		return new ConcurrentCoapResource(decoratedResource.getName(), threadCount) {
			@Override
			public void handleRequest(Exchange exchange) {
				decoratedResource.handleRequest(exchange);
			}
		};
	}
}
