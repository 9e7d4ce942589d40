/*
 * Builds Collector objects that join stream elements into one String through a StringJoiner.
 * joiningWithMapper is the core path: each container is a fresh StringJoiner, each element is
 * turned into text by the mapper and added, and the merger and finisher objects complete the
 * collector. joining supplies ToStringFunction as the mapper, and CollectorImpl stores the five
 * collector parts and returns them unchanged.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

public final class JoiningCollectors {

    /**
     * An empty characteristics set means no IDENTITY_FINISH, so streams always call the finisher;
     * it also keeps collection ordered and non-concurrent.
     */
    public static final Set<Collector.Characteristics> CH_NOID = Collections.emptySet();

    public static Collector<Object,?,String> toStringCollector() {
        return new CollectorImpl(
            new JoiningSupplier(0),
            new JoiningAccumulator(0),
            new JoiningCombiner(0),
            new JoiningFinisher(0),
            CH_NOID
        );
    }

    public static Collector<Object,?,String> joining(CharSequence delimiter) {
        // Empty prefix and suffix mean only the delimiter appears in the text, and an empty stream
        // joins to the empty string.
        return joining(delimiter, "", "");
    }

    public static Collector<Object,?,String> joining(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        return joiningWithMapper(delimiter, prefix, suffix, new ToStringFunction(0));
    }

    public static Collector<Object,?,String> joiningWithMapper(CharSequence delimiter, CharSequence prefix, CharSequence suffix, Function<Object,String> mapper) {
        // The supplier builds a new StringJoiner on each call, so parallel streams get one joiner
        // per segment; a joiner made with ", ", "[" and "]" and fed "a" and "b" holds "[a, b]",
        // and with no elements it holds "[]".
        return new CollectorImpl<Object, StringJoiner, String>(
            () -> new StringJoiner(delimiter, prefix, suffix),
            (joiner, value) -> accumulate(mapper, joiner, value),
            new JoinerMerger(0),
            new JoinerFinisher(0),
            CH_NOID
        );
    }

    public static StringJoiner newJoiner(CharSequence sep, CharSequence prefix, CharSequence suffix) {
        return new StringJoiner(sep, prefix, suffix);
    }

    public static void accumulate(Function mapper, StringJoiner joiner, Object value) {
        // The mapper result is cast to CharSequence, so a mapper returning another type throws
        // ClassCastException; a null result is added by StringJoiner as the text "null".
        joiner.add((CharSequence) mapper.apply(value));
    }

    /**
     * A plain Collector that returns each stored part as given; it does no checks, so null parts
     * surface only when a stream calls them.
     */
    public static final class CollectorImpl<T,A,R> implements Collector<T,A,R> {

        public final Supplier<A> supplier;
        public final BiConsumer<A,T> accumulator;
        public final BinaryOperator<A> combiner;
        public final Function<A,R> finisher;
        public final Set<Collector.Characteristics> characteristicSet;

        public CollectorImpl(
            Supplier<A> supplier,
            BiConsumer<A,T> accumulator,
            BinaryOperator<A> combiner,
            Function<A,R> finisher,
            Set<Collector.Characteristics> characteristicSet) {
            this.supplier = supplier;
            this.accumulator = accumulator;
            this.combiner = combiner;
            this.finisher = finisher;
            this.characteristicSet = characteristicSet;
        }

        // java.util.stream.Collector<T, A, R>
        @Override
        public BiConsumer<A,T> accumulator() {
            return this.accumulator;
        }

        // java.util.stream.Collector<T, A, R>
        @Override
        public Set<Collector.Characteristics> characteristics() {
            return this.characteristicSet;
        }

        // java.util.stream.Collector<T, A, R>
        @Override
        public BinaryOperator<A> combiner() {
            return this.combiner;
        }

        // java.util.stream.Collector<T, A, R>
        @Override
        public Function<A,R> finisher() {
            return this.finisher;
        }

        // java.util.stream.Collector<T, A, R>
        @Override
        public Supplier<A> supplier() {
            return this.supplier;
        }
    }
}
