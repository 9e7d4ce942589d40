package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class ObjectPools {

    /**
     * Interface for a pool of objects.
     *
     * @param <T> The pooled type.
     */
    public interface Pool<T> {

        /**
         * @return An instance from the pool if such,
         * null if the pool is empty.
         */
        @Nullable
        T acquire();

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         * @return Whether the instance was put in the pool.
         *
         * @throws IllegalStateException If the instance is already in the pool.
         */
        boolean release(@NonNull T instance);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SimplePool<T> implements Pool<T> {
        /**
         * Slots 0 to size-1 hold pooled instances, and release and acquire keep every slot at or
         * above size null.
         */
        public final Object[] elements;

        public int size;

        public SimplePool(int maxSize) {
            if (maxSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");
            elements = new Object[maxSize];
        }

        @Override public boolean release(@NonNull T instance) {
            // The duplicate check runs before the capacity check, so releasing an already pooled
            // instance throws even when the pool is full.
            if (isInPool(instance)) throw new IllegalStateException("Already in the pool!");
            if (size >= elements.length) return false;
            elements[size] = instance;
            size++;
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // Last in, first out: the most recently released instance is handed out first.
            if (size <= 0) return null;
            int lastPooledIndex = size - 1;
            T instance = (T) elements[lastPooledIndex];
            // Clearing the slot keeps the pool from holding a reference to an instance it has
            // handed out.
            this.elements[lastPooledIndex] = null;
            size--;
            return instance;
        }

        // Compares by identity, not by equals()
        public final boolean isInPool(@NonNull T instance) {
            // This is a linear scan, so each release costs O(size).
            for (int i = 0; i < size; i++) {
                if (elements[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Synchronized (thread-safe) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * Release and acquire both hold this lock, so the duplicate check, capacity check and
         * store in release happen as one step.
         */
        public final Object lock = new Object();

        @Override public boolean release(@NonNull T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }

        @Override public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        public SynchronizedPool(int maxSize) {
            super(maxSize);
        }
    }
}
