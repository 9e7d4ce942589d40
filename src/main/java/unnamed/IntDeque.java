package unnamed;

import java.util.Arrays;

//动态int数组
//add-remove
public class IntDeque {
    /**
     * Live values sit in elements[head, tail), and the size is tail - head. Free slots may lie on
     * either side of that range.
     */
    public int[] elements;
    public int tail;
    public int head;
    /**
     * Counts structural changes made by insert, addLast, clear and removeAt. Growing the array and
     * incrementAt leave it unchanged.
     */
    public int modCount;

    /**
     * Constructs a new instance of this class with a capacity of 10.
     */
    public IntDeque() {
        this(10);
    }

    /**
     * Constructs a new instance of this class with the specified capacity.
     *
     * @param capacity the initial maximum number of elements in this deque.
     * @throws IllegalArgumentException if the capacity is less than {@code 0}
     */
    public IntDeque(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException();
        }

        tail = head = 0;
        elements = new int[capacity];
    }

    /**
     * Inserts the specified object {@code element} at the specified location
     * {@code index} in this deque. The element at the specified location and
     * all subsequent elements are shifted to make room for the new element.
     *
     * @param index   the index at which to insert.
     * @param element the element to insert.
     * @throws IndexOutOfBoundsException if {@code index < 0 || index > size()}
     */
    public void insert(int index, int element) {
        int size = tail - head;
        if (index > 0 && index < size) {
            // There is no free slot at either end, so the array is reallocated with a one-slot gap
            // opened at index.
            if (head == 0 && tail == elements.length) {
                // At max capacity, so must grow.
                growAround(index, 1);
            } else if (index < size / 2 && head > 0) {
                // Shifts the first index elements one slot left into the free slot before head.
                // This moves fewer elements when inserting in the front half. With head 2 and
                // index 1, slot 2 moves to slot 1, head becomes 1, and the new value lands in slot
                // 2.
                System.arraycopy(elements, head, elements, --head, index);
            } else if (tail == elements.length) {
                // head is above 0 here, because the full case with head 0 was handled first. So
                // the left shift always has room.
                System.arraycopy(elements, head, elements, --head, index);
            } else {
                // Shifts the back part one slot right into the free slot at tail.
                System.arraycopy(elements, index + head, elements, index + head + 1, size - index);
                tail++;
            }
            elements[index + head] = element;
        } else if (index == 0) {
            // After growFront(1), head is at least 1, whether the contents were slid to the end or
            // copied into a new array.
            if (head == 0) {
                growFront(1);
            }
            // Space at front
            elements[--head] = element;
        } else if (index == size) {
            if (tail == elements.length) {
                growBack(1);
            }
            // Space at back
            elements[tail++] = element;
        } else {
            throw new IndexOutOfBoundsException();
        }
        modCount++;
    }

    public boolean addLast(int element) {
        if (tail == elements.length) {
            growBack(1);
        }
        // Space at back
        elements[tail++] = element;
        modCount++;
        return true;
    }

    public void addAll(IntDeque collection) {
        // Reserves room first so the addLast calls below do not each trigger growth.
        growBack(collection.size());
        for (int i = 0, n = collection.size(); i < n; i++) {
            addLast(collection.get(i));
        }
    }

    public void clear() {
        if (head != tail) {
            Arrays.fill(elements, head, tail, -1);
            tail = head = 0;
            modCount++;
        }
    }

    /**
     * Returns the Element at the specified location in this deque.
     *
     * @param index the index of the element to return.
     * @return the element at the specified location.
     * @throws IndexOutOfBoundsException if {@code index < 0 || index >= size()}
     */
    public int get(int index) {
        if (index < 0 || index >= tail - head) {
            throw new IndexOutOfBoundsException(StringFormatter.concat("", index));
        }
        return elements[head + index];
    }

    /**
     * Grows the capacity of this deque so that it can hold at
     * least {@code amount} more elements.
     *
     * @param amount The minimum increase in element count.
     */
    public final void growBack(int amount) {
        int size = tail - head;
        // The free slots at the front plus those at the back are enough, so compacting to index 0
        // avoids a new array. With length 10, head 3, tail 9 and amount 2: since 3 >= 1, the six
        // values move to slots 0-5, and then head is 0 and tail is 6.
        if (head >= amount - (elements.length - tail)) {
            // Copying left towards front will create enough room at the back end
            int start = tail - head;
            if (size > 0) {
                System.arraycopy(elements, head, elements, 0, size);
            }
            head = 0;
            tail = start;
        } else {
            // Need to allocate larger space since copying to front won't have enough room
            int grow = size / 2;
            if (amount > grow) {
                grow = amount;
            }
            if (grow < 12) {
                grow = 12;
            }
            int[] newArray = new int[size + grow];
            if (size > 0) {
                System.arraycopy(elements, head, newArray, 0, size);
                tail -= head;
                head = 0;
            }
            elements = newArray;
        }
    }

    /**
     * Grows the capacity of this deque so that it can hold at
     * least {@code amount} more elements.
     *
     * @param amount The minimum increase in element count.
     */
    public final void growFront(int amount) {
        int size = tail - head;
        // The total free space is enough, so the contents slide flush to the array end, leaving
        // every free slot at the front.
        if (elements.length - tail + head >= amount) {
            // Copying right towards tail will create enough room at the front end
            int newHead = elements.length - size;
            if (size > 0) {
                System.arraycopy(elements, head, elements, newHead, size);
            }
            head = newHead;
            tail = elements.length;
        } else {
            // Need to allocate larger space since copying to back won't have enough room
            int grow = size / 2;
            if (amount > grow) {
                grow = amount;
            }
            if (grow < 12) {
                grow = 12;
            }
            int capacity = size + grow;
            int[] newArray = new int[capacity];
            if (size > 0) {
                // Leave space at front (for add and insert)
                System.arraycopy(elements, head, newArray, capacity - size, size);
            }
            head = capacity - size;
            tail = capacity;
            elements = newArray;
        }
    }

    /**
     * Grows the capacity of this deque around the
     * specified insertion point.
     *
     * @param index  The absolute insertion position.
     * @param amount The minimum increase in element count.
     */
    public final void growAround(int index, int amount) {
        int size = tail - head;
        int grow = size / 2;
        if (amount > grow) {
            grow = amount;
        }
        if (grow < 12) {
            grow = 12;
        }
        // The new array has its spare slots at the front, then the first index values, then an
        // amount-slot gap, then the rest. With size 10, index 4 and amount 1: grow is 12, capacity
        // 22, head 11, values in slots 11-14 and 16-21, and the gap at slot 15.
        int capacity = size + grow;
        int[] newArray = new int[capacity];
        int sec = grow - amount;
        System.arraycopy(elements, head + index, newArray, index + sec + amount, size - index);
        System.arraycopy(elements, head, newArray, sec, index);
        head = sec;
        tail = capacity;
        elements = newArray;
    }


    /**
     * Bounds are checked relative to head, the same as in get.
     */
    public void incrementAt(int index) {
        if (index < 0 || index >= tail - head) {
            throw new IndexOutOfBoundsException(StringFormatter.concat("", index));
        }
        elements[head + index] += 1;
    }

    /**
     * Tests whether this deque contains no elements.
     *
     * @return {@code true} if this deque contains no elements;
     * {@code false} otherwise.
     */
    public boolean isEmpty() {
        return tail == head;
    }


    /**
     * Removes the object at the specified location from this deque.
     *
     * @param index the index of the element to remove.
     * @return the removed Element.
     * @throws IndexOutOfBoundsException if {@code index < 0 || index >= size()}
     */
    public int removeAt(int index) {
        int size = tail - head;
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        int result;
        // The last and first positions are removed without shifting. Otherwise the side with fewer
        // elements is shifted, and the vacated slot is zeroed.
        if (index == (size - 1)) {
            result = elements[--tail];
            elements[tail] = 0;
        } else if (index == 0) {
            result = elements[head];
            elements[head++] = 0;
        } else {
            result = elements[index + head];
            if (index < size / 2) {
                //front
                System.arraycopy(elements, head, elements, head + 1, index);
                elements[head++] = 0;
            } else {
                //back
                System.arraycopy(elements, index + head + 1, elements, index + head, size - index - 1);
                elements[--tail] = 0;
            }
        }
        // An emptied deque resets to 0, so the whole array is free at the back again.
        if (head == tail) {
            tail = head = 0;
        }
        modCount++;
        return result;
    }

    /**
     * Returns the number of elements in this deque.
     *
     * @return the number of elements in this deque.
     */
    public int size() {
        return tail - head;
    }

    /**
     * Returns a new array containing all of the elements contained in this
     * deque.
     * <p>
     * <p>The array elements are in order from the head of this deque to the
     * tail.
     *
     * @return an array of the elements from this deque.
     */
    public int[] toArray() {
        int size = size();
        int[] rv = new int[size];
        // The copy covers only the live range. An empty deque gives a zero-length array.
        System.arraycopy(elements, head, rv, 0, size);
        return rv;
    }

}
