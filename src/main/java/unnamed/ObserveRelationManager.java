/*
 * Tracks CoAP observe relations in a map keyed by relation key and the observing peers in a map
 * keyed by socket address, with an optional cap on the number of relations. addRelation and
 * removeRelation change both maps under this object's monitor and then report the resulting counts
 * to an optional listener. cancelRelation and cancelRelationByExchange notify the listener and
 * invoke the relation's a method rather than touching the maps themselves.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.Exchange;
import org.eclipse.californium.core.observe.ObserveRelation;

/**
 * Keeps the observe relations by their key and the observing peers by their
 * address, optionally limited to a maximum number of relations.
 */
public class ObserveRelationManager {

	public final ConcurrentHashMap<InetSocketAddress, ObservingPeer> peersByAddress = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<RelationKey, ObserveRelation> relationsByKey = new ConcurrentHashMap<>();
	public final CoapSettings configuration;
	public final int maxRelations;

	public volatile ObserverListener listener;

	@Deprecated
	public ObserveRelationManager() {
		this(null);
	}

	public ObserveRelationManager(final CoapSettings configuration) {
		this.configuration = configuration;
		// Without a configuration the cap is 0, which addRelation and isFull treat as unlimited.
		this.maxRelations = configuration != null ? configuration.getInteger(CoapConfig.l0)
				: 0;
	}

	public void addRelation(final Exchange exchange, final ObserveRelationTarget target) {

		ObservingPeer peer;
		final ObserveRelation relation = new ObserveRelation(this, target, exchange);
		ObserveRelation oldRelation;
		// The lookup, the cap check and both puts share a monitor with removeRelation, so dropping
		// an empty peer cannot interleave with attaching a relation to it. With a cap of 2 and two
		// relations held, a third relation with a new key is not stored, while one with an
		// existing key replaces the old entry.
		synchronized (this) {
			oldRelation = relationsByKey.get(relation.h);
			// an existing relation is always replaced, a new one only below the limit
			if (oldRelation != null || maxRelations == 0 || relationsByKey.size() < maxRelations) {
				relationsByKey.put(relation.h, relation);
				peer = peersByAddress.get(relation.g);
				if (peer == null) {
					peer = new ObservingPeer(relation.g);
					relation.y(peer);
					peersByAddress.put(relation.g, peer);
				} else {
					relation.y(peer);
				}
			}
		}
		if (oldRelation != null) {
			// cancel the older relation
			oldRelation.a();
		}
		// The listener is read once, so all calls go to one listener even if setListener runs
		// meanwhile; it is notified even when the cap rejected the relation.
		final ObserverListener observerListener = listener;
		if (observerListener != null) {
			observerListener.onObserveRequest();
			observerListener.setRelationCount(relationsByKey.size());
			observerListener.setPeerCount(peersByAddress.size());
		}

	}

	public void cancelRelationByExchange(final Exchange exchange) {
		RelationKey relationKey = ObserveRelation.j(exchange);
		ObserveRelation existingRelation = relationsByKey.get(relationKey);
		if (existingRelation != null) {
			existingRelation.a();
		}
		final ObserverListener observerListener = listener;
		if (observerListener != null) {
			observerListener.onCancelRequest();
		}
	}

	@Deprecated
	public final ObservingPeer createPeer(final InetSocketAddress peerAddress) {
		ObservingPeer peer = new ObservingPeer(peerAddress);
		// putIfAbsent keeps one peer per address when two threads create it at once; the losing
		// thread's new peer is discarded and the stored one is returned.
		ObservingPeer previousPeer = peersByAddress.putIfAbsent(peerAddress, peer);
		if (previousPeer != null) {
			peer = previousPeer;
		}
		return peer;
	}

	@Deprecated
	public ObservingPeer getOrCreatePeer(final InetSocketAddress peerAddress) {
		ObservingPeer peer = peersByAddress.get(peerAddress);
		if (peer == null) {
			peer = createPeer(peerAddress);
		}
		return peer;
	}

	public CoapSettings getConfiguration() {
		return configuration;
	}

	public int getPeerCount() {
		return peersByAddress.size();
	}

	public int getRelationCount() {
		return relationsByKey.size();
	}

	@Deprecated
	public ObservingPeer getPeer(final InetSocketAddress peerAddress) {
		return peersByAddress.get(peerAddress);
	}

	@Deprecated
	public ObserveRelation getRelation(final InetSocketAddress peerAddress, final ServiceKey serviceKey) {
		ObservingPeer peer = getPeer(peerAddress);
		if (peer != null) {
			return peer.getRelation(serviceKey);
		}
		return null;
	}

	public boolean isFull() {
		// A cap of 0 means the manager is never full; with a cap of 3 and three relations held, it
		// is full.
		return maxRelations > 0 && relationsByKey.size() >= maxRelations;
	}

	public void cancelRelation(final ObserveRelation relation) {
		final ObserverListener observerListener = listener;
		if (observerListener != null) {
			observerListener.onRelationCanceled();
		}
		relation.a();
	}

	/**
	 * The ObserveRelation will be removed from the manager.
	 */
	public void removeRelation(final ObserveRelation relation) {

		// The two-argument remove deletes the entry only if the key still maps to this relation,
		// so removing a relation that addRelation already replaced leaves its successor in place.
		boolean removed = relationsByKey.remove(relation.i(), relation);

		final ObservingPeer peer = relation.f();
		if (peer != null) {
			peer.removeRelation(relation);
			synchronized (this) {
				if (peer.isEmpty()) {
					// remove the peer once it has no relations left
					if (peersByAddress.remove(relation.n(), peer)) {
						removed = true;
					}
				}
			}
		}
		final ObserverListener observerListener = listener;
		// report the new counts only if something was removed
		if (removed && observerListener != null) {
			observerListener.setRelationCount(relationsByKey.size());
			observerListener.setPeerCount(peersByAddress.size());
		}
	}

	/**
	 * Set the observer listener, whose methods are called with internal events.
	 */
	public void setListener(final ObserverListener observerListener) {
		listener = observerListener;
	}

}
