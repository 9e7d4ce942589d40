/*
 * Stores multi-valued string entries by key, each key mapping to an ordered ValueList that callers
 * append to or overwrite. Writers create keys lazily through getOrCreateValues, while readers
 * never create them and return an empty list or null for absent keys. Fixed keys "ct", "if", "rt",
 * "sz", "title" and "obs" back the typed accessors, with "obs" used only as a presence flag.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValueBag {
    public final ConcurrentMap<String, ValueList> values = new ConcurrentHashMap();

    /**
     * Value list for one key; mutating methods synchronize on the list object, and getValues
     * returns a live unmodifiable view of the copy-on-write storage.
     */
    public static final class ValueList {
        public final List<String> values = new CopyOnWriteArrayList();

        public ValueList() {
        }

        public final synchronized void add(String value) {
            this.values.add(value);
        }

        public final synchronized void addAll(List<String> list) {
            this.values.addAll(list);
        }

        public final List<String> getValues() {
            return Collections.unmodifiableList(this.values);
        }

        public final synchronized String getFirst() {
            // For an existing key with no values this yields an empty string, whereas
            // ValueBag.getFirstValue returns null only when the key is absent.
            return this.values.isEmpty() ? "" : this.values.get(0);
        }

        public final synchronized void set(String value) {
            // Clearing first makes set replace all values, and a null value leaves the list empty,
            // so setTitle(null) keeps the key but hasValues("title") returns false.
            this.values.clear();
            if (value != null) {
                this.values.add(value);
            }
        }

        @Override // java.lang.Object
        public synchronized ValueList clone() {
            ValueList copy;
            copy = new ValueList();
            // The copy gets its own storage holding the same strings, so later changes to either
            // list leave the other untouched.
            copy.addAll(Collections.unmodifiableList(this.values));
            return copy;
        }
    }

    public ValueBag() {
    }

    public ValueBag(ValueBag valueBag) {
        copyFrom(valueBag);
    }

    public final ValueList getOrCreateValues(String key) {
        ValueList valueList = this.values.get(key);
        if (valueList != null) {
            return valueList;
        }
        ValueList created = new ValueList();
        // putIfAbsent settles the case where two threads both miss the key: the loser discards its
        // new list and returns the winner's, so all callers for a key share one list.
        ValueList existing = this.values.putIfAbsent(key, created);
        return existing != null ? existing : created;
    }

    public Set<String> keys() {
        return this.values.keySet();
    }

    public List<String> getValues(String key) {
        ValueList valueList = this.values.get(key);
        return valueList != null ? Collections.unmodifiableList(valueList.getValues()) : Collections.emptyList();
    }

    public List<String> getCounts() {
        return getValues("ct");
    }

    public int size() {
        return this.values.size();
    }

    public String getFirstValue(String key) {
        ValueList valueList = this.values.get(key);
        if (valueList != null) {
            return valueList.getFirst();
        }
        return null;
    }

    public List<String> getConditions() {
        return getValues("if");
    }

    public void replaceValue(String key, String value) {
        getOrCreateValues(key).set(value);
    }

    public String getSizeText() {
        return getFirstValue("sz");
    }

    public List<String> getRoutes() {
        return getValues("rt");
    }

    public void setSize(int size) {
        // Stored as decimal text, so setSize(42) makes getSizeText() return "42", replacing any
        // text set through setSizeText.
        getOrCreateValues("sz").set(Integer.toString(size));
    }

    public String getTitle() {
        return getFirstValue("title");
    }

    public void setSizeText(String sizeText) {
        getOrCreateValues("sz").set(sizeText);
    }

    public boolean hasValues(String key) {
        return !getValues(key).isEmpty();
    }

    public void setObservable() {
        // Stores one empty string so the list has an element for hasValues; isObservable never
        // reads the value itself.
        getOrCreateValues("obs").set("");
    }

    public void setTitle(String title) {
        getOrCreateValues("title").set(title);
    }

    public boolean isObservable() {
        return hasValues("obs");
    }

    public void addEmpty(String key) {
        add(key, "");
    }

    public void add(String key, String value) {
        getOrCreateValues(key).add(value);
    }

    public void addAll(String key, List<String> list) {
        getOrCreateValues(key).addAll(list);
    }

    public void addCount(int count) {
        getOrCreateValues("ct").add(Integer.toString(count));
    }

    public void addCounts(int... counts) {
        ValueList countList = getOrCreateValues("ct");
        // Counts are appended in argument order after existing ones, e.g. addCounts(1, 2) on ["5"]
        // gives ["5", "1", "2"]; an empty call still creates the key.
        for (int count : counts) {
            countList.add(Integer.toString(count));
        }
    }

    public void addCondition(String condition) {
        getOrCreateValues("if").add(condition);
    }

    public void addRoute(String route) {
        getOrCreateValues("rt").add(route);
    }

    public void remove(String key) {
        this.values.remove(key);
    }

    public void removeCount() {
        this.values.remove("ct");
    }

    public void removeCondition() {
        this.values.remove("if");
    }

    public void removeObservable() {
        this.values.remove("obs");
    }

    public void removeRoute() {
        this.values.remove("rt");
    }

    public boolean has(String key) {
        return this.values.containsKey(key);
    }

    public void copyFrom(ValueBag valueBag) {
        // Copying into itself would clear the source before reading it, so a self-copy returns
        // early.
        if (this == valueBag) {
            return;
        }
        this.values.clear();
        for (String key : valueBag.keys()) {
            ValueList valueList = valueBag.values.get(key);
            // Guards against a key removed from the source between listing its keys and fetching
            // its list.
            if (valueList != null) {
                this.values.put(key, valueList.clone());
            }
        }
    }
}
