/*
 * Fixed-capacity last-in-first-out stack: push stores at index size and pop takes from size - 1,
 * clearing that slot. A full pool makes push return false and an empty one makes pop return null;
 * for max 2, pushing a and b succeeds, pushing c returns false, and pop then returns b.
 */
package unnamed;

/**
 * The generic bounded pool queue that contains the first-in-last-out items with fixed capacity.
 */
public class BoundedObjectPool<T> implements ObjectPool<T>
{
    public final Object[] items;

    public int size;

    public BoundedObjectPool(int max)
    {
        if (max <= 0)
        {
            throw new IllegalArgumentException("The max pound capacity must > 0");
        }
        items = new Object[max];
    }

    @Override
    public T pop()
    {
        if (size > 0)
        {
            int topIndex = size - 1;
            if (items == null || topIndex >= items.length)
            {
                return null;
            }
            Object top = items[topIndex];
            items[topIndex] = null;
            size--;
            return (T) top;
        }
        return null;
    }

    @Override
    public boolean push(T newOne)
    {
        // Duplicates are found by identity through a linear scan of the filled slots, and pushing
        // an instance already held throws.
        if (contains(newOne))
        {
            throw new IllegalStateException("The instance is already in the pounds!");
        }

        if (size < items.length)
        {
            items[size] = newOne;
            size++;
            return true;
        }
        return false;
    }

    public final boolean contains(T item)
    {
        for (int i = 0; i < size; i++)
        {
            if (items[i] == item)
            {
                return true;
            }
        }
        return false;
    }
}
