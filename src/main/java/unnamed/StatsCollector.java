/*
 * Keeps a running average per string key and reports the averages sorted from highest to lowest.
 * Collection is off by default, so recordValue, getSortedEntries and printEntries do nothing until
 * setEnabled(true) is called. clear drops all averages but keeps the listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatsCollector
{
    public boolean enabled = false;

    public final Set<Listener> listeners = new ArrayBackedSet<>();

    public interface Listener
    {
        void onValueChanged(float value);
    }

    /**
     * Entries are created per key by recordValue. HashMap order is arbitrary, so getSortedEntries
     * sorts the averages before returning them.
     */
    public final Map<String, RunningAverage> values;

    {
        values = new HashMap<String, RunningAverage>();
    }

    public StatsCollector()
    {
    }

    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    public void clear()
    {
        values.clear();
    }

    public List<RectPair<String, Float>> getSortedEntries()
    {
        if (!enabled)
        {
            // Returns an immutable empty list when disabled, even if averages were recorded
            // earlier.
            return Collections.emptyList();
        }
        List<RectPair<String, Float>> entries = new ArrayList<RectPair<String, Float>>(values.size());
        for (Map.Entry<String, RunningAverage> item : values.entrySet())
        {
            entries.add(new RectPair(item.getKey(), item.getValue().average()));
        }
        // Ties keep their map iteration order because Collections.sort is stable. For example,
        // averages a=2.5 and b=4.0 give [b, a].
        Collections.sort(entries, byValueDesc);
        return entries;
    }

    public void printEntries()
    {
        if (!enabled)
        {
            return;
        }
        List<RectPair<String, Float>> items = getSortedEntries();
        for (int i = 0; i < items.size(); i++)
        {
            String.format("\t\t%30s:%.2f", items.get(i).key, items.get(i).value);
        }

    }

    public void recordValue(String key, float value)
    {
        if (!enabled)
        {
            return;
        }
        // A missing key gets a fresh RunningAverage before the value is added, so the first value
        // for a key already counts toward its average.
        RunningAverage average = values.get(key);
        if (average == null)
        {
            average = new RunningAverage();
            values.put(key, average);
        }
        average.add(value);
        // only values recorded under "__container" are forwarded to listeners
        if (key.equals("__container"))
        {
            for (Listener listener : listeners)
            {
                listener.onValueChanged(value);
            }
        }
    }

    public void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Orders pairs by descending value: it returns 1 when rhs is larger, so larger values come
     * first. NaN compares equal to everything.
     */
    public final Comparator<RectPair<String, Float>> byValueDesc = new Comparator<RectPair<String, Float>>()
    {
        @Override
        public int compare(RectPair<String, Float> lhs, RectPair<String, Float> rhs)
        {
            float lv = lhs.value.floatValue();
            float rv = rhs.value.floatValue();
            if (rv > lv)
            {
                return 1;
            }
            else if (lv > rv)
            {
                return -1;
            }
            return 0;
        }
    };


}
