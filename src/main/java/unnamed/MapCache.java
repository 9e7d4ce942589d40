/*
 * Keeps a HashMap from each key to the node built by the inherited appendNode, and getNode answers
 * from that map; put and remove update the map and the base together.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class MapCache<K, V> extends BaseCache2<K, V> {

    public HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

    @Override
    public Node<K, V> getNode(K k) {
        return entries.get(k);
    }

    public boolean contains(K k) {
        return entries.containsKey(k);
    }

    @Override
    public V put(@NonNull K k, @NonNull V v) {
        // An existing key keeps its old value, which is returned while v is discarded.
        Node<K, V> node = getNode(k);
        if (node != null) {
            return node.value;
        } else {
            entries.put(k, appendNode(k, v));
            return null;
        }
    }

    @Override
    public V remove(@NonNull K k) {
        V v = super.remove(k);
        entries.remove(k);
        return v;
    }

    public Map.Entry<K, V> getEntry(K k) {
        // Checked first because reading previous from a missing node would throw.
        if (contains(k)) {
            return entries.get(k).previous;
        } else {
            return null;
        }
    }
}
