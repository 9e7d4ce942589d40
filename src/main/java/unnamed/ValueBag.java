/*
 * Stores named lists of strings, with shortcuts for the keys "ct", "if", "rt", "sz", "obs" and
 * "title". Every key maps to a ValueList, which is created on first write through
 * getOrCreateValues. Readers get unmodifiable views or the first element. The outer map is
 * concurrent, and each list is copy-on-write with synchronized mutators. copyFrom and the copy
 * constructor replace all entries with cloned lists, so two bags never share a list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValueBag {
    /**
     * Each key holds a list, even one with a single value: setters such as setTitle replace the
     * list with one element, while add-style methods append.
     */
    public final ConcurrentMap<String, ValueList> values = new ConcurrentHashMap();

    public static final class ValueList {
        public final List<String> values = new CopyOnWriteArrayList();

        public ValueList() {
        }

        public final synchronized void add(String str) {
            this.values.add(str);
        }

        public final synchronized void addAll(List<String> list) {
            this.values.addAll(list);
        }

        public final List<String> getValues() {
            return Collections.unmodifiableList(this.values);
        }

        /**
         * An empty list returns "" rather than null, unlike ValueBag.getFirstValue, which returns
         * null when the key itself is absent.
         */
        public final synchronized String getFirst() {
            return this.values.isEmpty() ? "" : this.values.get(0);
        }

        /**
         * The list is cleared first, so a null argument leaves the key present but with no values.
         */
        public final synchronized void set(String str) {
            this.values.clear();
            if (str != null) {
                this.values.add(str);
            }
        }

        @Override // java.lang.Object
        public synchronized ValueList clone() {
            ValueList copy;
            copy = new ValueList();
            copy.addAll(Collections.unmodifiableList(this.values));
            return copy;
        }
    }

    public ValueBag() {
    }

    public ValueBag(ValueBag valueBag) {
        copyFrom(valueBag);
    }

    /**
     * Using putIfAbsent means two threads that race on the same new key both get the one list that
     * was stored, and neither write is lost.
     */
    public final ValueList getOrCreateValues(String str) {
        ValueList valueList = this.values.get(str);
        if (valueList != null) {
            return valueList;
        }
        ValueList created = new ValueList();
        ValueList existing = this.values.putIfAbsent(str, created);
        return existing != null ? existing : created;
    }

    /**
     * The returned set is a live view of the keys, so it reflects later additions and removals.
     */
    public Set<String> keys() {
        return this.values.keySet();
    }

    /**
     * A missing key gives an empty list rather than null. Otherwise the view stays backed by the
     * stored list and shows values added later.
     */
    public List<String> getValues(String str) {
        ValueList valueList = this.values.get(str);
        return valueList != null ? Collections.unmodifiableList(valueList.getValues()) : Collections.emptyList();
    }

    public List<String> getCounts() {
        return getValues("ct");
    }

    public int size() {
        return this.values.size();
    }

    public String getFirstValue(String str) {
        ValueList valueList = this.values.get(str);
        if (valueList != null) {
            return valueList.getFirst();
        }
        return null;
    }

    public List<String> getConditions() {
        return getValues("if");
    }

    public void replaceValue(String str, String value) {
        getOrCreateValues(str).set(value);
    }

    public String getSizeText() {
        return getFirstValue("sz");
    }

    public List<String> getRoutes() {
        return getValues("rt");
    }

    /**
     * For example, setSize(7) stores the single string "7" under "sz", replacing any earlier size
     * text.
     */
    public void setSize(int i) {
        getOrCreateValues("sz").set(Integer.toString(i));
    }

    public String getTitle() {
        return getFirstValue("title");
    }

    public void setSizeText(String str) {
        getOrCreateValues("sz").set(str);
    }

    public boolean hasValues(String str) {
        return !getValues(str).isEmpty();
    }

    /**
     * An empty string is stored so that isObservable, which only checks that the list is
     * non-empty, reports true.
     */
    public void setObservable() {
        getOrCreateValues("obs").set("");
    }

    public void setTitle(String str) {
        getOrCreateValues("title").set(str);
    }

    public boolean isObservable() {
        return hasValues("obs");
    }

    public void addEmpty(String str) {
        add(str, "");
    }

    public void add(String str, String value) {
        getOrCreateValues(str).add(value);
    }

    public void addAll(String str, List<String> list) {
        getOrCreateValues(str).addAll(list);
    }

    public void addCount(int i) {
        getOrCreateValues("ct").add(Integer.toString(i));
    }

    /**
     * All counts are appended to the same list in argument order, after any existing values, so
     * addCounts(1, 2) adds "1" then "2".
     */
    public void addCounts(int... counts) {
        ValueList countList = getOrCreateValues("ct");
        for (int i : counts) {
            countList.add(Integer.toString(i));
        }
    }

    public void addCondition(String str) {
        getOrCreateValues("if").add(str);
    }

    public void addRoute(String str) {
        getOrCreateValues("rt").add(str);
    }

    public void remove(String str) {
        this.values.remove(str);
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

    public boolean has(String str) {
        return this.values.containsKey(str);
    }

    /**
     * Copying from itself returns early, because clearing first would otherwise erase the source.
     * Keys whose list disappears during the copy are skipped.
     */
    public void copyFrom(ValueBag valueBag) {
        if (this == valueBag) {
            return;
        }
        this.values.clear();
        for (String str : valueBag.keys()) {
            ValueList valueList = valueBag.values.get(str);
            if (valueList != null) {
                this.values.put(str, valueList.clone());
            }
        }
    }
}
