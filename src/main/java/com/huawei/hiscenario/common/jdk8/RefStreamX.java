/*
 * A single-pass, sequential stream over an Iterable, built as a linked chain of Step objects. Each
 * intermediate operation appends a step to the chain and returns this same object, so the stream
 * is changed in place rather than copied. A terminal operation appends a Sink. addSink then sends
 * the source size down through begin, feeds each source element through process, stopping early
 * when the chain head reports cancellation, and finishes with end. Flag bits record whether the
 * count is exact and whether elements are already distinct or sorted, so count, distinct and
 * sorted can take shortcuts or pick cheaper steps.
 */
package com.huawei.hiscenario.common.jdk8;

import com.huawei.hiscenario.common.util.FindBugs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

class RefStreamX<T> implements StreamX<T> {
    /**
     * Upper bound checked before a size is cast to int for an array or list. It equals
     * Integer.MAX_VALUE minus 8, and any reported size at or above it is rejected with BAD_SIZE.
     */
    private static final long MAX_ARRAY_SIZE = 2147483639L;
    private static final String BAD_SIZE = "Stream size exceeds max array size";
    /**
     * Size passed to begin when the element count is not known; steps test size >= 0 to tell a
     * real count from this value.
     */
    private static final long UNKNOWN_SIZE = -1;
    /**
     * Default size source for streams built without a known size; it reports UNKNOWN_SIZE.
     */
    private static final LongSupplier CANNOT_GET_SIZE = new CannotGetSizeSupplier();
    /**
     * Bits kept in mFlags. SIZED means the size given to begin is the exact count reaching the end
     * of the chain. DISTINCT and SORTED mean the chain already yields unique or ordered elements.
     */
    private static final int FLAG_SIZED = 0x0001;
    private static final int FLAG_DISTINCT = 0x0002;
    private static final int FLAG_SORTED = 0x0004;
    private Iterable<T> mIterable;
    private LongSupplier mGetSize = CANNOT_GET_SIZE;
    private int mFlags;
    /**
     * Comparator of the latest sorted step, which sorted compares against to skip a repeat sort;
     * it only means something while FLAG_SORTED is set.
     */
    private Comparator<?> mSortComparator;
    /**
     * Head of the step chain: addSink starts its begin, process, canceled and end calls here, and
     * each step passes work on to its mNextStep.
     */
    private Step<T> mStepList;
    /**
     * The head is created and shared with mLastStep in one expression, so the first addStep links
     * directly after it; mLastStep stays the tail that new steps are appended to.
     */
    private Step mLastStep = mStepList = new Step<>();

    /**
     * The size stays unknown, so the chain receives UNKNOWN_SIZE in begin and FLAG_SIZED is not
     * set.
     */
    RefStreamX(Iterable<T> iterable) {
        mIterable = iterable;
    }

    /**
     * The given size is reported to begin, but FLAG_SIZED is not set, so count still tallies
     * elements one by one.
     */
    RefStreamX(Iterable<T> iterable, long size) {
        mIterable = iterable;
        mGetSize = () -> size;
    }

    RefStreamX(Collection<T> collection) {
        mIterable = collection;
        setFlag(FLAG_SIZED);
        // The size is read when a terminal operation runs, not at construction, so it reflects the
        // collection at that time.
        mGetSize = () -> collection.size();
    }

    @Override
    public boolean allMatch(Predicate<? super T> action) {
        final class AllMatch extends Sink<T> {
            private boolean mMismatched;

            @Override
            void process(T obj) {
                // Once one element fails, canceled reports true so the pass can stop early. An
                // empty source leaves mMismatched false, so the result is true.
                if (!action.test(obj)) {
                    mMismatched = true;
                }
            }

            @Override
            boolean cancelable() {
                return true;
            }

            @Override
            boolean canceled() {
                return mMismatched;
            }
        }
        return !addSink(new AllMatch()).mMismatched;
    }

    @Override
    public boolean anyMatch(Predicate<? super T> action) {
        final class AnyMatch extends Sink<T> {
            private boolean mMatched;

            @Override
            void process(T obj) {
                // The first match makes canceled true so the rest of the pass can be skipped; an
                // empty source yields false.
                if (action.test(obj)) {
                    mMatched = true;
                }
            }

            @Override
            boolean cancelable() {
                return true;
            }

            @Override
            boolean canceled() {
                return mMatched;
            }
        }
        return addSink(new AnyMatch()).mMatched;
    }

    @Override
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        final class Collect extends Sink<T> {
            private A mContainer;

            @Override
            void begin(long size) {
                // The container is created in begin, which addSink calls before any process, so
                // each terminal run starts with a fresh container.
                mContainer = collector.supplier().get();
            }

            @Override
            void process(T obj) {
                collector.accumulator().accept(mContainer, obj);
            }

            R get() {
                // With IDENTITY_FINISH the container itself is the result and is returned by an
                // unchecked cast; otherwise the finisher converts it.
                if (collector.characteristics().contains(Collector.Characteristics.IDENTITY_FINISH)) {
                    return (R) mContainer;
                } else {
                    return collector.finisher().apply(mContainer);
                }
            }
        }
        return addSink(new Collect()).get();
    }

    @Override
    public <R> R collect(Supplier<R> supplier, BiConsumer<R, ? super T> accumulator, BiConsumer<R, R> combiner) {
        throw new UnsupportedOperationException();
    }

    @Override
    public StreamX<T> limit(long maxSize) {
        if (maxSize < 0) {
            throw new IllegalArgumentException(Long.toString(maxSize));
        }
        final class Limit extends Step<T> {
            private long mLimit;

            @Override
            void begin(long size) {
                // Example: size 10 with maxSize 3 gives mLimit 3 and begin(3); size 2 with maxSize
                // 5 gives 2. With an unknown size the limit stays maxSize and downstream sees
                // UNKNOWN_SIZE.
                if (size >= 0) {
                    mLimit = Math.min(size, maxSize);
                    mNextStep.begin(mLimit);
                } else {
                    mLimit = maxSize;
                    mNextStep.begin(UNKNOWN_SIZE);
                }
            }

            @Override
            void process(T obj) {
                // mLimit counts the remaining slots; once it reaches zero, further elements are
                // dropped here.
                if (mLimit > 0) {
                    --mLimit;
                    mNextStep.process(obj);
                }
            }

            @Override
            boolean cancelable() {
                return true;
            }

            @Override
            boolean canceled() {
                // Reporting canceled at zero lets the pass stop reading the source instead of
                // draining it; downstream cancellation is passed upward too.
                return mLimit == 0 || mNextStep.canceled();
            }
        }
        addStep(new Limit());
        return this;
    }

    @Override
    public long count() {
        // With an exact size, the count is taken from the value handed to begin and no per-element
        // tally is kept. Otherwise each processed element increments the counter.
        if (isFlagSet(FLAG_SIZED)) {
            final class Count extends Sink<T> {
                private long mCount;

                @Override
                void begin(long size) {
                    mCount = size;
                }
            }
            return addSink(new Count()).mCount;
        } else {
            final class Count extends Sink<T> {
                private long mCount;

                @Override
                void process(T obj) {
                    ++mCount;
                }
            }
            return addSink(new Count()).mCount;
        }
    }

    @Override
    public StreamX<T> distinct() {
        // A chain already marked distinct needs no second step.
        if (isFlagSet(FLAG_DISTINCT)) {
            return this;
        }
        // After a sort, equal elements are adjacent, so comparing with the last emitted element is
        // enough and no set is kept.
        if (isFlagSet(FLAG_SORTED)) {
            final class Distinct extends Step<T> {
                private boolean mSeenNull;
                private T mLastSeen;

                @Override
                void begin(long size) {
                    mNextStep.begin(UNKNOWN_SIZE);
                }

                @Override
                void process(T obj) {
                    // Null gets its own flag because a null mLastSeen also means nothing has been
                    // emitted yet. After a null, mLastSeen is null again, so the next non-null
                    // element always passes.
                    if (obj == null) {
                        if (!mSeenNull) {
                            mSeenNull = true;
                            mNextStep.process(mLastSeen = null);
                        }
                    } else if (mLastSeen == null || !obj.equals(mLastSeen)) {
                        mNextStep.process(mLastSeen = obj);
                    } else {
                        FindBugs.nop();
                    }
                }

                @Override
                void end() {
                    // Dropping the reference lets the last element be garbage-collected after the
                    // pass.
                    mLastSeen = null;
                    mNextStep.end();
                }
            }
            addStep(new Distinct());
        } else {
            final class Distinct extends Step<T> {
                private Set mSeen;

                @Override
                void begin(long size) {
                    // The set is created per pass in begin. HashSet.add returns false for an
                    // element equal to one already seen, including a second null, so only the
                    // first occurrence is forwarded.
                    mSeen = new HashSet<>();
                    mNextStep.begin(UNKNOWN_SIZE);
                }

                @Override
                void process(T obj) {
                    if (mSeen.add(obj)) {
                        mNextStep.process(obj);
                    }
                }

                @Override
                void end() {
                    mSeen = null;
                    mNextStep.end();
                }
            }
            addStep(new Distinct());
        }
        // Removing duplicates changes the count, so FLAG_SIZED is cleared and count must tally.
        // FLAG_SORTED is left as is because order is kept.
        setFlag(FLAG_DISTINCT);
        clearFlag(FLAG_SIZED);
        return this;
    }

    @Override
    public T reduce(T identity, BinaryOperator<T> accumulator) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <U> U reduce(U identity, BiFunction<U, ? super T, U> accumulator, BinaryOperator<U> combiner) {
        throw new UnsupportedOperationException();
    }

    @Override
    public OptionalX<T> reduce(BinaryOperator<T> accumulator) {
        throw new UnsupportedOperationException();
    }

    @Override
    public StreamX<T> skip(long n) {
        if (n < 0) {
            throw new IllegalArgumentException(Long.toString(n));
        }
        // Skipping zero elements adds no step.
        if (n == 0) {
            return this;
        }
        final class Skip extends Step<T> {
            private long mSkip;

            @Override
            void begin(long size) {
                mSkip = n;
                // Example: size 10 with n 3 reports 7; size 2 with n 5 reports 0 rather than a
                // negative count.
                mNextStep.begin(size >= 0 ? Math.max(0, size - n) : UNKNOWN_SIZE);
            }

            @Override
            void process(T obj) {
                // The first n elements only decrement mSkip; from then on each element is
                // forwarded.
                if (mSkip == 0) {
                    mNextStep.process(obj);
                } else {
                    --mSkip;
                }
            }
        }
        addStep(new Skip());
        return this;
    }

    @Override
    public StreamX<T> sorted() {
        // Delegates with ComparatorX.naturalOrder(), so a second sorted() is skipped only when
        // Objects.equals finds that comparator equal to the stored one.
        return sorted(ComparatorX.naturalOrder());
    }

    /**
     * Returns at once when the chain is already sorted with an equal comparator. Sorting
     * buffers every element and replays them in end. The step therefore reports not cancelable, so
     * the source is read to the end, and downstream cancellation is checked only during the
     * replay.
     */
    @Override
    public StreamX<T> sorted(Comparator<? super T> comparator) {
        if (isFlagSet(FLAG_SORTED) && Objects.equals(comparator, mSortComparator)) {
            return this;
        }
        // With an exact size the buffer is a plain array of that length; without one, an ArrayList
        // grows as elements arrive.
        if (isFlagSet(FLAG_SIZED)) {
            final class Sorted extends Step<T> {
                private T[] mArray;
                private int mIndex;

                @Override
                void begin(long size) {
                    if (size >= MAX_ARRAY_SIZE) {
                        throw new IllegalArgumentException(BAD_SIZE);
                    }

                    // The cast to int stays in range because of the check above; the array is
                    // filled from index 0 upward through mIndex.
                    mArray = (T[]) FindBugs.cast(new Object[(int) size]);
                }

                @Override
                void process(T obj) {
                    mArray[mIndex++] = obj;
                }

                @Override
                void end() {
                    // Only the filled range 0 to mIndex is sorted and replayed, and begin is sent
                    // downstream only now, with the number of buffered elements.
                    Arrays.sort(mArray, 0, mIndex, comparator);
                    mNextStep.begin(mIndex);
                    // Cancelability is checked once, so the per-element canceled test is paid only
                    // when downstream can stop early, as with limit or findFirst.
                    if (mNextStep.cancelable()) {
                        for (int i = 0; i < mIndex; i++) {
                            if (mNextStep.canceled()) {
                                break;
                            }
                            mNextStep.process(mArray[i]);
                        }
                    } else {
                        for (int i = 0; i < mIndex; i++) {
                            mNextStep.process(mArray[i]);
                        }
                    }
                    mNextStep.end();
                    // The buffer is released after the replay.
                    mArray = null;
                }

                @Override
                boolean cancelable() {
                    return false;
                }
            }
            addStep(new Sorted());
        } else {
            final class Sorted extends Step<T> {
                private ArrayList<T> mList;

                @Override
                void begin(long size) {
                    if (size >= MAX_ARRAY_SIZE) {
                        throw new IllegalArgumentException(BAD_SIZE);
                    }
                    // A known size presizes the list; UNKNOWN_SIZE falls back to the default
                    // capacity.
                    mList = size >= 0 ? new ArrayList<>((int) size) : new ArrayList<>();
                }

                @Override
                void process(T obj) {
                    mList.add(obj);
                }

                @Override
                void end() {
                    mList.sort(comparator);
                    mNextStep.begin(mList.size());
                    if (mNextStep.cancelable()) {
                        for (T e : mList) {
                            if (mNextStep.canceled()) {
                                break;
                            }
                            mNextStep.process(e);
                        }
                    } else {
                        for (T e : mList) {
                            mNextStep.process(e);
                        }
                    }
                    mNextStep.end();
                    mList = null;
                }

                @Override
                boolean cancelable() {
                    return false;
                }
            }
            addStep(new Sorted());
        }
        // The flag and comparator are recorded so that a later sorted with an equal comparator, or
        // a later distinct, can rely on them.
        setFlag(FLAG_SORTED);
        mSortComparator = comparator;
        return this;
    }

    @Override
    public Object[] toArray() {
        // Uses a factory that builds plain Object arrays of the requested length.
        return toArray(new ObjectArrayFactory());
    }

    @Override
    public <A> A[] toArray(IntFunction<A[]> generator) {
        final class ToArray extends Sink<A> {
            /**
             * When the size is unknown, elements are gathered in chunks kept in a spine list and
             * joined at end. The first two chunks hold 16 elements and later ones double, capped
             * at 2^30.
             */
            private static final int MIN_CHUNK_POWER = 4;
            private static final int MIN_CHUNK_SIZE = 1 << MIN_CHUNK_POWER;
            private static final int MAX_CHUNK_POWER = 30;
            private static final int MIN_SPINE_SIZE = 8;
            private List<A[]> mSpine;
            private A[] mChunk;
            private int mIndex;
            private int mTotal;

            /**
             * n is the number of chunks already on the spine. Example: n 0 or 1 gives 16, n 2
             * gives 1 << 5 = 32, n 3 gives 64, and from n 27 on the size stays 1 << 30.
             */
            private int chunkSize(int n) {
                switch (n) {
                    case 0:
                    case 1:
                        return MIN_CHUNK_SIZE;
                    default:
                        return 1 << Math.min(n + 3, MAX_CHUNK_POWER);
                }
            }

            @Override
            void begin(long size) {
                if (size >= MAX_ARRAY_SIZE) {
                    throw new IllegalArgumentException(BAD_SIZE);
                } else if (size >= 0) {
                    // With a known size, the generator's array is sized to the reported count and
                    // becomes the result. mSpine stays null, so end leaves it untouched.
                    mChunk = generator.apply((int) size);
                } else {
                    mChunk = (A[]) new Object[MIN_CHUNK_SIZE];
                    // The shared empty list marks chunked mode without allocating anything.
                    // process swaps it for a real list on the first full chunk, detected by
                    // comparing identity.
                    mSpine = Collections.emptyList();
                }
            }

            @Override
            void process(A obj) {
                // On a full chunk, its length is added to mTotal and the chunk moves to the spine.
                // Example: the 17th element finds the first 16-slot chunk full, so mTotal becomes
                // 16, the spine holds one chunk, and a new chunk of chunkSize(1) = 16 slots
                // starts.
                if (mIndex == mChunk.length) {
                    mTotal += mIndex;
                    mIndex = 0;
                    if (mSpine == Collections.EMPTY_LIST) {
                        mSpine = new ArrayList<>(MIN_SPINE_SIZE);
                    }
                    mSpine.add(mChunk);
                    mChunk = (A[]) new Object[chunkSize(mSpine.size())];
                }
                mChunk[mIndex++] = obj;
            }

            @Override
            void end() {
                if (mSpine != null) {
                    mTotal += mIndex;
                    // Every spine chunk is full, so whole chunks are copied, then only the first
                    // mIndex slots of the current chunk. mTotal now equals the element count.
                    A[] result = generator.apply(mTotal);
                    int index = 0;
                    for (A[] chunk : mSpine) {
                        System.arraycopy(chunk, 0, result, index, chunk.length);
                        index += chunk.length;
                    }
                    System.arraycopy(mChunk, 0, result, index, mIndex);
                    mChunk = result;
                }
            }
        }
        return addSink(new ToArray()).mChunk;
    }

    @Override
    public StreamX<T> filter(Predicate<? super T> predicate) {
        final class Filter extends Step<T> {
            @Override
            void begin(long size) {
                // The predicate may drop elements, so the count downstream is unknown; FLAG_SIZED
                // is cleared for the same reason.
                mNextStep.begin(-1);
            }

            @Override
            void process(T obj) {
                if (predicate.test(obj)) {
                    mNextStep.process(obj);
                }
            }
        }
        addStep(new Filter());
        clearFlag(FLAG_SIZED);
        return this;
    }

    @Override
    public OptionalX<T> findAny() {
        // The pipeline is sequential, so any element is simply the first one.
        return findFirst();
    }

    @Override
    public OptionalX<T> findFirst() {
        final class FindFirst extends Sink<T> {
            private boolean mFound;
            private OptionalX<T> mResult = OptionalX.empty();

            @Override
            void process(T obj) {
                // canceled turns true after the first element, so the pass can stop before a
                // second one. An empty source leaves the empty result.
                mFound = true;
                mResult = OptionalX.of(obj);
            }

            @Override
            boolean cancelable() {
                return true;
            }

            @Override
            boolean canceled() {
                return mFound;
            }
        }
        return addSink(new FindFirst()).mResult;
    }

    @Override
    public void forEachOrdered(Consumer<? super T> action) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        final class ForEach extends Sink<T> {
            @Override
            void process(T obj) {
                action.accept(obj);
            }
        }
        addSink(new ForEach());
    }

    @Override
    public <R> StreamX<R> map(Function<? super T, ? extends R> mapper) {
        final class Map extends Step<T> {
            @Override
            void process(T obj) {
                // Elements change type past this step. The chain is loosely typed, so the same
                // object is returned cast to StreamX<R>.
                mNextStep.process(mapper.apply(obj));
            }
        }
        addStep(new Map());
        // One output per input keeps FLAG_SIZED valid. Mapped values may repeat or be out of
        // order, so the distinct and sorted flags are dropped.
        clearFlag(FLAG_DISTINCT);
        clearFlag(FLAG_SORTED);
        return (StreamX<R>) FindBugs.cast(this);
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public IntStream mapToInt(ToIntFunction<? super T> mapper) {
        return (IntStream) FindBugs.nullRef();
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public LongStream mapToLong(ToLongFunction<? super T> mapper) {
        return (LongStream) FindBugs.nullRef();
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public DoubleStream mapToDouble(ToDoubleFunction<? super T> mapper) {
        return (DoubleStream) FindBugs.nullRef();
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public <R> StreamX<R> flatMap(Function<? super T, ? extends StreamX<? extends R>> mapper) {
        return null;
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public IntStream flatMapToInt(Function<? super T, ? extends IntStream> mapper) {
        return (IntStream) FindBugs.nullRef();
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public LongStream flatMapToLong(Function<? super T, ? extends LongStream> mapper) {
        return (LongStream) FindBugs.nullRef();
    }

    /**
     * 当前函数不支持
     * @return null
     */
    @Override
    public DoubleStream flatMapToDouble(Function<? super T, ? extends DoubleStream> mapper) {
        return (DoubleStream) FindBugs.nullRef();
    }

    @Override
    public boolean noneMatch(Predicate<? super T> predicate) {
        // True when no element matches, including for an empty source.
        return !anyMatch(predicate);
    }

    @Override
    public OptionalX<T> max(Comparator<? super T> comparator) {
        final class Max extends Sink<T> {
            private T mValue;
            private boolean mFound;

            @Override
            void process(T obj) {
                if (!mFound) {
                    mFound = true;
                    mValue = obj;
                } else if (comparator.compare(mValue, obj) < 0) {
                    mValue = obj;
                }
            }

            OptionalX<T> get() {
                return mFound ? OptionalX.of(mValue) : OptionalX.empty();
            }
        }
        return addSink(new Max()).get();
    }

    @Override
    public OptionalX<T> min(Comparator<? super T> comparator) {
        final class Min extends Sink<T> {
            private T mValue;
            private boolean mFound;

            @Override
            void process(T obj) {
                if (!mFound) {
                    mFound = true;
                    mValue = obj;
                } else if (comparator.compare(mValue, obj) > 0) {
                    mValue = obj;
                }
            }

            OptionalX<T> get() {
                return mFound ? OptionalX.of(mValue) : OptionalX.empty();
            }
        }
        return addSink(new Min()).get();
    }

    @Override
    public StreamX<T> peek(Consumer<? super T> action) {
        final class Peek extends Step<T> {
            @Override
            void process(T obj) {
                // The action runs before the element moves on, for each element that reaches this
                // step.
                action.accept(obj);
                mNextStep.process(obj);
            }
        }
        addStep(new Peek());
        return this;
    }

    private <S extends Sink> S addSink(S sink) {
        // The sink becomes the tail, then one full pass runs: begin with the source size, process
        // for each element, then end. The sink is returned so the caller can read its fields.
        addStep(sink);
        mStepList.begin(mGetSize.getAsLong());
        // Cancelability is asked once up front, so chains that cannot stop early skip the
        // per-element canceled test.
        if (mStepList.cancelable()) {
            for (T value : mIterable) {
                if (mStepList.canceled()) {
                    break;
                }
                mStepList.process(value);
            }
        } else {
            for (T value : mIterable) {
                mStepList.process(value);
            }
        }
        mStepList.end();
        return sink;
    }

    private <S extends Step> S addStep(S step) {
        // Links the new step after the current tail and makes it the tail, so steps run in the
        // order they were added.
        mLastStep.mNextStep = step;
        mLastStep = step;
        return step;
    }

    private static Object[] newObjectArray(int size) {
        return new Object[size];
    }

    private static long unknownSize() {
        return UNKNOWN_SIZE;
    }

    private boolean isFlagSet(int flag) {
        return (mFlags & flag) != 0;
    }

    private void setFlag(int flag) {
        mFlags |= flag;
    }

    private void clearFlag(int flag) {
        mFlags &= ~flag;
    }

    /**
     * Raw IntFunction used by toArray() to build Object arrays through newObjectArray.
     */
    private final static class ObjectArrayFactory implements IntFunction {
        @Override
        public final Object apply(int value) {
            return newObjectArray(value);
        }
    }

    /**
     * Size supplier for sources of unknown length; it answers UNKNOWN_SIZE.
     */
    private final static class CannotGetSizeSupplier implements LongSupplier {
        @Override
        public final long getAsLong() {
            return unknownSize();
        }
    }
}
