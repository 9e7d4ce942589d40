/*
 * Holds observe relations in a concurrent map keyed by each relation's h() value, so each key maps
 * to at most one relation. Putting a relation under a key that is already taken calls a() on the
 * relation it displaces.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.californium.core.observe.ObserveRelation;

@Deprecated
public class ObserveRelationRegistry implements Iterable<ObserveRelation> {
    public final ConcurrentHashMap<String, ObserveRelation> relations = new ConcurrentHashMap();

    public ObserveRelationRegistry() {
    }

    public boolean containsRelation(ObserveRelation relation) {
        return this.relations.containsKey(relation.h());
    }

    public ObserveRelation putRelation(ObserveRelation relation) {
        if (relation == null) {
            throw new NullPointerException();
        } else {
            ObserveRelation obs = this.relations.put(relation.h(), relation);
            if (obs != null) {
                obs.a();
            }

            return obs;
        }
    }

    public int size() {
        return this.relations.size();
    }

    public boolean removeRelation(ObserveRelation relation) {
        if (relation == null) {
            throw new NullPointerException();
        } else {
            // Two-argument remove deletes the entry only if the stored value equals this relation,
            // so a newer relation under the same key stays.
            return this.relations.remove(relation.h(), relation);
        }
    }

    @Override
    public Iterator<ObserveRelation> iterator() {
        return this.relations.values().iterator();
    }
}
