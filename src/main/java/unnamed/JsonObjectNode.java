/*
 * JSON object node that keeps its members in a Gson LinkedTreeMap, so iteration follows insertion
 * order. Every typed add method funnels through add, which stores DefaultKey.INSTANCE in place of
 * a null element. The typed getters cast whatever is stored under a name.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObjectNode extends JsonElement {
    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    /**
     * Adding under an existing name replaces its value while the key keeps its original position.
     */
    public void add(String property, JsonElement element) {
        if (element == null) {
            element = DefaultKey.INSTANCE;
        }
        this.members.put(property, element);
    }

    public void addBoolean(String property, Boolean value) {
        if (value == null) {
            add(property, DefaultKey.INSTANCE);
        } else {
            add(property, new JsonPrimitive(value));
        }
    }

    public void addCharacter(String property, Character value) {
        if (value == null) {
            add(property, DefaultKey.INSTANCE);
        } else {
            add(property, new JsonPrimitive(value));
        }
    }

    public void addNumber(String property, Number value) {
        if (value == null) {
            add(property, DefaultKey.INSTANCE);
        } else {
            add(property, new JsonPrimitive(value));
        }
    }

    public void addString(String property, String value) {
        if (value == null) {
            add(property, DefaultKey.INSTANCE);
        } else {
            add(property, new JsonPrimitive(value));
        }
    }

    @Override
    public JsonObjectNode deepCopy() {
        JsonObjectNode result = new JsonObjectNode();
        for (Map.Entry<String, JsonElement> entry : this.members.entrySet()) {
            result.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return result;
    }

    /**
     * Returns a view backed by the member map, so removing through it also removes members.
     */
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }

    public JsonElement get(String memberName) {
        return this.members.get(memberName);
    }

    /**
     * A missing name returns null, and a member of another type throws ClassCastException; the
     * object and primitive getters behave the same way.
     */
    public JsonArray getArray(String memberName) {
        return (JsonArray) this.members.get(memberName);
    }

    public JsonObjectNode getObject(String memberName) {
        return (JsonObjectNode) this.members.get(memberName);
    }

    public JsonPrimitive getPrimitive(String memberName) {
        return (JsonPrimitive) this.members.get(memberName);
    }

    public boolean has(String memberName) {
        return this.members.containsKey(memberName);
    }

    public Set<String> keySet() {
        return this.members.keySet();
    }

    public JsonElement remove(String memberName) {
        return this.members.remove(memberName);
    }

    @Override
    public boolean equals(Object obj) {
        // Two nodes are equal when their member maps hold equal entries; hashCode uses the same
        // map, so the two stay consistent.
        return obj == this || ((obj instanceof JsonObjectNode) && ((JsonObjectNode) obj).members.equals(this.members));
    }

    @Override
    public int hashCode() {
        return this.members.hashCode();
    }

    public int size() {
        return this.members.size();
    }
}
