/*
 * Writes a range-coded LZ stream in which each step emits a literal, a repeat of one of four
 * remembered distances, or a new distance plus a length. encodeStep and encodeRemaining loop over
 * encodeOptimum, which asks the subclass's findMatches for a length and a currentDist and then
 * writes the matching bit sequence. The get...Price methods mirror those bit sequences so
 * subclasses can compare costs; they read tables that fillPrices rebuilds once their countdowns
 * run out. readAhead, nowPos, repDistances and rangeCoder.state are shared by every path, and
 * create picks the subclass from mode.
 */
package unnamed;

import java.io.IOException;

public abstract class LzmaEncoder extends LzmaCodecBase {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    /**
     * encodeStep keeps looping only while nowPos is at or below this.
     */
    public static final int MAX_NOW_POS = 2096879;
    /**
     * encodeStep stops once rangeEncoder.notImplemented() returns more than this.
     */
    public static final int MAX_RANGE_CHECK = 65510;

    /**
     * Distances below this are priced straight from distPrices; larger ones combine slot and align
     * prices in getPureRepPrice.
     */
    public static final int MAX_SMALL_DIST = 128;

    /**
     * Slots 14 and up code their lowest four bits through literalModels, which gives 16 possible
     * values.
     */
    public static final int ALIGN_TABLE_SIZE = 16;

    /**
     * Drops by one per encoded new distance; at zero or below, fillPrices rebuilds distPrices and
     * posSlotPrices.
     */
    public int distPriceCount = 0;
    /**
     * Drops each time a slot-14-or-higher distance codes its low four bits; at zero or below,
     * fillPrices rebuilds alignPrices.
     */
    public int alignPriceCount = 0;
    /**
     * Full price for each distance 0 to 127, with one row per state 0 to 3, filled by
     * fillDistPrices.
     */
    public final int[][] distPrices = new int[4][MAX_SMALL_DIST];
    public final int[] alignPrices = new int[ALIGN_TABLE_SIZE];
    /**
     * Set by findMatches: -1 means literal, 0 to 3 means a repeat of that history index, and 4 or
     * more means a new distance of currentDist - 4.
     */
    public int currentDist = 0;
    public final int niceLength;
    /**
     * Rests at -1 after reset. advance and getNextByte raise it, and encodeOptimum lowers it by
     * each coded length.
     */
    public int readAhead = -1;
    /**
     * Count of coded input bytes; reset also adds readAhead + 1 to it.
     */
    public int nowPos = 0;
    public final RangeEncoderBase rangeEncoder;
    public final LiteralEncoder literalEncoder;
    public final LenEncoder matchLenEncoder;
    public final LenEncoder repLenEncoder;
    public final int distTableSize;
    /**
     * Slot price per state row; for slots 14 and up it includes the direct-bit cost.
     */
    public final int[][] posSlotPrices;
    public final MatchWindow window;

    /**
     * Builds the literal coder and two length coders, both sized from niceLength, and sizes the
     * slot tables from the largest distance, dictSize - 1. For dictSize 65536, getPosSlot(65535)
     * is 31, so distTableSize is 32. The closing reset() leaves nowPos at 0 because readAhead
     * still holds -1.
     */
    public LzmaEncoder(RangeEncoderBase rangeEncoder, MatchWindow window, int lc, int lp, int pb, int dictSize, int niceLength) {
        super(pb);
        this.rangeEncoder = rangeEncoder;
        this.window = window;
        this.niceLength = niceLength;
        literalEncoder = new LiteralEncoder(lc, lp);
        matchLenEncoder = new LenEncoder(pb, niceLength);
        repLenEncoder = new LenEncoder(pb, niceLength);
        distTableSize = getPosSlot(dictSize - 1) + 1;
        posSlotPrices = new int[4][distTableSize];
        reset();
    }

    /**
     * Lets the inner LenEncoder reach the outer range encoder.
     */
    public static RangeEncoderBase rangeEncoderOf(LzmaEncoder encoder) {
        return encoder.rangeEncoder;
    }

    /**
     * Maps a distance to its slot. Values 0 to 4 map to themselves; otherwise the slot is twice
     * the index of the highest set bit plus the bit just below it. The shifts are a binary search
     * for that highest bit, with j tracking its index. Example: 100 is 1100100, top bit 6 and next
     * bit 1, giving 13; 8 gives 6. A negative r has bit 31 set and yields 62 or 63.
     */
    public static int getPosSlot(int r) {
        if (r <= 4 && r >= 0)
            return r;

        int n;
        int j;
        if ((r & 0xffff0000) == 0) {
            n = r << 16;
            j = 15;
        } else {
            n = r;
            j = 31;
        }
        if ((n & 0xff000000) == 0) {
            n = n << 8;
            j = j - 8;
        }
        if ((n & 0xf0000000) == 0) {
            n = n << 4;
            j = j - 4;
        }
        if ((n & 0xc0000000) == 0) {
            n = n << 2;
            j = j - 2;
        }
        if ((n & 0x80000000) == 0) {
            j = j - 1;
        }
        return (j << 1) + (r >>> (j - 1) & 0x01);
    }

    /**
     * Picks the subclass by mode (1 or 2) and forwards every other argument; any other mode throws
     * IllegalArgumentException.
     */
    public static LzmaEncoder create(RangeEncoderBase rangeEncoder, int lc, int lp, int pb, int mode, int dictSize, int niceLength, int dictBufSize, int fastBytes, int matchCycles, BufferAllocator listener) {
        switch (mode) {
            case MODE_1:
                return new LzmaEncoderMode1(rangeEncoder, lc, lp, pb, dictSize, niceLength, dictBufSize, fastBytes, matchCycles, listener);
            case MODE_2:
                return new LzmaOptimizer(rangeEncoder, lc, lp, pb, dictSize, niceLength, dictBufSize, fastBytes, matchCycles, listener);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Returns 80 plus the figure that the chosen mode's static getTableSize computes from the same
     * three arguments; unknown modes throw, as in create.
     */
    public static int estimatePrice(int mode, int avgMatchLen, int lastLiteral, int bitPrice) {
        int moreLiterals;
        switch (mode) {
            case MODE_1:
                moreLiterals = LzmaEncoderMode1.getTableSize(avgMatchLen, lastLiteral, bitPrice);
                break;
            case MODE_2:
                moreLiterals = LzmaOptimizer.getTableSize(avgMatchLen, lastLiteral, bitPrice);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return 80 + moreLiterals;
    }

    /**
     * Moves the window and readAhead by the same count, so window.getPos() - readAhead is
     * unchanged as long as skip moves getPos by that count.
     */
    public void advance(int readAhead) {
        this.readAhead += readAhead;
        window.skip(readAhead);
    }

    /**
     * Refills all 16 align prices from literalModels and restarts the countdown at 16 low-bit
     * codings.
     */
    public final void fillAlignPrices() {
        alignPriceCount = ALIGN_TABLE_SIZE;
        for (int i = 0; i < ALIGN_TABLE_SIZE; i++)
            alignPrices[i] = RangeEncoderBase.getReverseTreePrice(literalModels, i);
    }

    /**
     * Rebuilds slot prices for each of the four state rows, then the full prices of distances 0 to
     * 127.
     */
    public final void fillDistPrices() {
        int d;
        distPriceCount = MAX_SMALL_DIST;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < distTableSize; j++)
                posSlotPrices[i][j] = RangeEncoderBase.getTreePrice(alignModels[i], j);
            // Slots 14 and up also write footerBits - 4 = (j >>> 1) - 5 direct bits in
            // encodeDistance; slot 14, for example, adds scaleBySixteen(2).
            for (int j = 14; j < distTableSize; j++) {
                posSlotPrices[i][j] += RangeEncoderBase.scaleBySixteen((j >>> 1) - 5);
            }
            // Distances 0 to 3 are their own slot with no footer, so their price is just the slot
            // price.
            for (int j = 0; j < 4; j++)
                distPrices[i][j] = posSlotPrices[i][j];
        }
        d = 4;
        // Slots 4 to 13 add a reverse-tree footer. The base n = (i & 1 | 2) << ((i >>> 1) - 1)
        // gives 4 for slot 4, 6 for slot 5 and 96 for slot 13. d walks the distances in order, so
        // d - n is the offset inside the slot. d ends at 4 plus the summed lenModelsCoders
        // lengths, which must stay within the 128 columns.
        for (int i = 4; i < 14; i++) {
            int n = (i & 1 | 2) << (i >>> 1) - 1;
            int length = lenModelsCoders[i - 4].length;
            for (int k = 0; k < length; k++) {
                int dist = RangeEncoderBase.getReverseTreePrice(lenModelsCoders[i - 4], d - n);
                // One footer price serves all four rows; only the slot part differs between rows.
                for (int j = 0; j < 4; j++)
                    distPrices[j][d] = dist + posSlotPrices[j][i];
                d++;
            }
        }
    }

    /**
     * Rebuilds the distance and align tables only when their countdowns have run out; length rows
     * refresh per posState inside updatePrices.
     */
    public void fillPrices() {
        if (distPriceCount <= 0)
            fillDistPrices();
        if (alignPriceCount <= 0)
            fillAlignPrices();
        matchLenEncoder.updatePrices();
        repLenEncoder.updatePrices();
    }

    @Override
    public void reset() {
        super.reset();
        literalEncoder.resetCoders();
        matchLenEncoder.clear();
        repLenEncoder.clear();
        distPriceCount = 0;
        alignPriceCount = 0;
        // Folds pending look-ahead into nowPos: with readAhead at 2, nowPos grows by 3. readAhead
        // then returns to -1.
        nowPos += readAhead + 1;
        readAhead = -1;
    }

    /**
     * When the window is not empty, one literal goes out first through encodeLiteralOne, and a
     * false result ends the call. After that, encodeOptimum repeats until it finds too few bytes
     * available.
     */
    public void encodeRemaining() throws IOException {
        if (!window.isEmpty() && !encodeLiteralOne())
            return;
        while (encodeOptimum()) ;
    }

    /**
     * Starts like encodeRemaining, but the loop also ends once nowPos passes MAX_NOW_POS or
     * notImplemented() passes MAX_RANGE_CHECK. Returns false only when encodeLiteralOne or
     * encodeOptimum could not run, and true when a limit ended the loop.
     */
    public boolean encodeStep() {
        try {
            if (!window.isEmpty() && !encodeLiteralOne())
                return false;
            while (nowPos <= MAX_NOW_POS && rangeEncoder.notImplemented() <= MAX_RANGE_CHECK) {
                if (!encodeOptimum())
                    return false;
            }
        } catch (IOException e) {
            // The IOException becomes an unchecked Error, so this method declares no checked
            // exception.
            throw new Error();
        }
        return true;
    }

    /**
     * Codes the next byte as a literal with posState fixed at 0 and coder 0. advance(1) brings the
     * byte to offset readAhead for LiteralCoder.encode, and the decrement afterwards restores
     * readAhead, so only nowPos changes net. Writes nothing and returns false when hasAvailable(0)
     * is false.
     */
    public final boolean encodeLiteralOne() throws IOException {
        if (window.hasAvailable(0)) {
            advance(1);
            rangeEncoder.encodeBit(posSlotModels[rangeCoder.state], 0, 0);
            literalEncoder.encodeFirst();
            readAhead--;
            nowPos++;
            return true;
        }
        return false;
    }

    /**
     * Writes flag 1 and isMatch 0, then a new-distance packet of length 2 and distance -1, which
     * getPosSlot puts in slot 63. In posState the subtraction binds before the & with dictMask.
     */
    public void encodeShortRep() throws IOException {
        int posState = window.getPos() - readAhead & dictMask;
        rangeEncoder.encodeBit(posSlotModels[rangeCoder.state], posState, 1);
        rangeEncoder.encodeBit(isMatch, rangeCoder.state, 0);
        encodeDistance(-1, 2, posState);
    }

    /**
     * Writes the length first, then the slot through the alignModels tree chosen by
     * literalStateOffset(len), then the footer. Example: dist 100 is slot 13 with footerBits 5 and
     * base 96, so idx 4 goes through lenModelsCoders[9]. From slot 14 on, idx >>> 4 goes out as
     * footerBits - 4 direct bits and the low four bits through literalModels, which is why
     * alignPriceCount drops.
     */
    public final void encodeDistance(int dist, int len, int posState) throws IOException {
        rangeCoder.updateMatch();
        matchLenEncoder.encodeLen(len, posState);
        int distState = getPosSlot(dist);
        rangeEncoder.encodeBitTree(alignModels[literalStateOffset(len)], distState);
        if (distState >= 4) {
            int footerBits = (distState >>> 1) - 1;
            int idx = dist - ((distState & 1 | 2) << footerBits);
            if (distState < 14) {
                rangeEncoder.encodeReverseBitTree(lenModelsCoders[distState - 4], idx);
            } else {
                rangeEncoder.encodeDirectBits(idx >>> 4, footerBits - 4);
                rangeEncoder.encodeReverseBitTree(literalModels, idx & 0xf);
                alignPriceCount--;
            }
        }
        // Pushes dist onto the front of the four-entry history and drops the oldest, so later
        // repeats can refer to it by index.
        repDistances[3] = repDistances[2];
        repDistances[2] = repDistances[1];
        repDistances[1] = repDistances[0];
        repDistances[0] = dist;
        distPriceCount--;
    }

    /**
     * Rep 0 writes isRep 0 and then posModels 0 for length 1 or 1 otherwise, leaving the history
     * alone. Rep 1 writes isRep 1 and isRepG0 0. Reps 2 and 3 write isRep 1, isRepG0 1 and
     * isRep0Long rep - 2.
     */
    public final void encodeRepMatch(int rep, int len, int posState) throws IOException {
        int dist;
        if (rep == 0) {
            rangeEncoder.encodeBit(isRep, rangeCoder.state, 0);
            rangeEncoder.encodeBit(posModels[rangeCoder.state], posState, len == 1 ? 0 : 1);
        } else {
            dist = repDistances[rep];
            rangeEncoder.encodeBit(isRep, rangeCoder.state, 1);
            if (rep == 1) {
                rangeEncoder.encodeBit(isRepG0, rangeCoder.state, 0);
            } else {
                rangeEncoder.encodeBit(isRepG0, rangeCoder.state, 1);
                rangeEncoder.encodeBit(isRep0Long, rangeCoder.state, rep - 2);
                // Moves the chosen entry to the front and shifts the entries ahead of it back by
                // one: rep 2 turns [a, b, c, d] into [c, a, b, d].
                if (rep == 3)
                    repDistances[3] = repDistances[2];
                repDistances[2] = repDistances[1];
            }
            repDistances[1] = repDistances[0];
            repDistances[0] = dist;
        }
        // Length 1 writes no length symbol and takes the short-rep state update; longer repeats
        // code len through repLenEncoder.
        if (len == 1)
            rangeCoder.updateShortRep();
        else {
            repLenEncoder.encodeLen(len, posState);
            rangeCoder.updateRep();
        }
    }

    /**
     * Needs readAhead + 1 bytes available; otherwise it writes nothing and returns false. posState
     * is computed after findMatches, so it reflects any readAhead change that findMatches makes.
     */
    public final boolean encodeOptimum() throws IOException {
        if (!window.hasAvailable(readAhead + 1))
            return false;
        int matchLen = findMatches();
        int posState = window.getPos() - readAhead & dictMask;
        // Flag 0 on posSlotModels marks a literal. Flag 1 followed by isMatch 1 marks a repeat,
        // and by isMatch 0 a new distance.
        if (currentDist == -1) {
            rangeEncoder.encodeBit(posSlotModels[rangeCoder.state], posState, 0);
            literalEncoder.encodeMatched();
        } else {
            rangeEncoder.encodeBit(posSlotModels[rangeCoder.state], posState, 1);
            if (currentDist < 4) {
                rangeEncoder.encodeBit(isMatch, rangeCoder.state, 1);
                encodeRepMatch(currentDist, matchLen, posState);
            } else {
                rangeEncoder.encodeBit(isMatch, rangeCoder.state, 0);
                encodeDistance(currentDist - 4, matchLen, posState);
            }
        }
        // Retires the coded bytes from the look-ahead and counts them in nowPos.
        readAhead -= matchLen;
        nowPos += matchLen;
        return true;
    }

    /**
     * Price of flag 1 on posSlotModels, the first bit encodeOptimum writes for any match.
     */
    public int getLiteralPrice(CoderState rc, int posState) {
        return RangeEncoderBase.getPrice(posSlotModels[rc.state][posState], 1);
    }

    /**
     * Adds the price of isMatch bit 1, the repeat branch.
     */
    public int getShortRepPrice(int literalPrice, CoderState coder) {
        return literalPrice + RangeEncoderBase.getPrice(isMatch[coder.state], 1);
    }

    public MatchWindow getWindow() {
        return window;
    }

    /**
     * Sums the match flag, the repeat branch, the selection bits for history index dist, and
     * repLenEncoder's price for len.
     */
    public int getRepPrice(int dist, int len, CoderState coder, int posState) {
        int shortRepPrice = getShortRepPrice(getLiteralPrice(coder, posState), coder);
        int matchPrice = getMatchPrice(shortRepPrice, dist, coder, posState);
        return matchPrice + repLenEncoder.getPrice(len, posState);
    }

    /**
     * Mirrors encodeRepMatch's selection bits. Index 0 adds isRep 0 and posModels 1, the
     * longer-than-1 case; 1 adds isRep 1 and isRepG0 0; 2 and 3 add isRep 1, isRepG0 1 and
     * isRep0Long dist - 2.
     */
    public int getMatchPrice(int rep0, int dist, CoderState coder, int posState) {
        if (dist == 0)
            return rep0 + RangeEncoderBase.getPrice(isRep[coder.state], 0) + RangeEncoderBase.getPrice(posModels[coder.state][posState], 1);
        return rep0 + RangeEncoderBase.getPrice(isRep[coder.state], 1) + (
                dist == 1
                        ? RangeEncoderBase.getPrice(isRepG0[coder.state], 0)
                        : RangeEncoderBase.getPrice(isRepG0[coder.state], 1) + RangeEncoderBase.getPrice(isRep0Long[coder.state], dist - 2));
    }

    /**
     * Adds the cost of a new distance and its length. Distances under 128 read distPrices
     * directly. Larger ones add the slot price, which already includes the direct bits, plus the
     * align price of the low four bits. All of these are tables that fillPrices builds.
     */
    public int getPureRepPrice(int price, int dist, int len, int posState) {
        price += matchLenEncoder.getPrice(len, posState);
        int literalState = literalStateOffset(len);
        if (dist < MAX_SMALL_DIST)
            price += distPrices[literalState][dist];
        else {
            int distSlot = getPosSlot(dist);
            price += posSlotPrices[literalState][distSlot] + alignPrices[dist & 0xf];
        }
        return price;
    }

    /**
     * Extends the look-ahead by one byte before returning the window's hash buckets.
     */
    public HashBuckets getNextByte() {
        readAhead++;
        return window.getHashBuckets();
    }

    /**
     * Returns the length to code at the current position and must set currentDist to match.
     */
    public abstract int findMatches();

    /**
     * Adds the price of isMatch bit 0, the new-distance branch.
     */
    public int getRep0Price(int distPriceResult, CoderState coder) {
        return distPriceResult + RangeEncoderBase.getPrice(isMatch[coder.state], 0);
    }

    /**
     * Adds isRep 0 and posModels 0, the bits encodeRepMatch writes for a length-1 repeat of entry
     * 0.
     */
    public int getRepLenPrice(int priceResult, CoderState state, int posState) {
        priceResult += RangeEncoderBase.getPrice(isRep[state.state], 0);
        priceResult += RangeEncoderBase.getPrice(posModels[state.state][posState], 0);
        return priceResult;
    }

    public int getNowPos() {
        return nowPos;
    }

    public void setListener(BufferAllocator listener) {
        window.setAllocator(listener);
    }

    public void resetNowPos() {
        nowPos = 0;
    }

    /**
     * Keeps one LiteralCoder per context. 1 << lc + lp parses as 1 << (lc + lp), so lc 3 with lp 0
     * gives 8 coders.
     */
    public class LiteralEncoder extends PosSlotCoder {
        public final LiteralCoder[] coders;

        public LiteralEncoder(int lc, int lp) {
            super(lc, lp);
            coders = new LiteralCoder[1 << lc + lp];
            for (int i = 0; i < coders.length; i++)
                coders[i] = new LiteralCoder();
        }

        /**
         * The coder is chosen from window.getByte(readAhead + 1) and the coded position getPos() -
         * readAhead.
         */
        public void encodeMatched() throws IOException {
            int index = getIndex(window.getByte(readAhead + 1), window.getPos() - readAhead);
            LiteralCoder coder = coders[index];
            coder.encode();
        }

        /**
         * Always uses coder 0, with no context selection.
         */
        public void encodeFirst() throws IOException {
            coders[0].encode();
        }

        /**
         * Price of flag 0 at posState dictMask & pos, plus the symbol price. That price is plain
         * when the state reports a literal and matched against byte1 otherwise; byte2 and pos pick
         * the coder.
         */
        public int getPrice(int symbol, int byte1, int byte2, int pos, CoderState state) {
            int price = RangeEncoderBase.getPrice(posSlotModels[state.state][dictMask & pos], 0);
            int index = getIndex(byte2, pos);
            int subCoderIndex = state.isLiteral()
                    ? coders[index].getPlainPrice(symbol)
                    : coders[index].getMatchedPrice(symbol, byte1);
            return price + subCoderIndex;
        }

        public void resetCoders() {
            for (LiteralCoder coder : coders)
                coder.clear();
        }

        public class LiteralCoder extends BitTree {
            /**
             * Codes the eight bits from the top. The 0x100 sentinel ends the loop when it reaches
             * 0x10000 after eight shifts, and symbol >>> 8 is the path walked so far, used as the
             * tree index. For 0x41, the first bit 0 uses index 1 and the next bit uses index 2.
             */
            public void encode() throws IOException {
                int symbol = window.getByte(readAhead);
                int bit, i;
                symbol |= 0x100;
                // Bits are coded against the byte repDistances[0] + 1 beyond readAhead. offset
                // stays 0x100 while the coded bits agree with that byte and drops to 0 at the
                // first difference, after which indexing is plain; indices reach up to 0x2FF.
                if (!rangeCoder.isLiteral()) {
                    int offset = 0x100;
                    int matchByte = window.getByte(repDistances[0] + 1 + readAhead);
                    do {
                        matchByte <<= 1;
                        bit = matchByte & offset;
                        i = offset + bit + (symbol >>> 8);
                        bit = (symbol >>> 7) & 1;
                        rangeEncoder.encodeBit(probs, i, bit);
                        symbol <<= 1;
                        offset &= ~(matchByte ^ symbol);
                    } while (symbol < 0x10000);
                } else {
                    do {
                        i = symbol >>> 8;
                        bit = (symbol >>> 7) & 1;
                        rangeEncoder.encodeBit(probs, i, bit);
                        symbol <<= 1;
                    } while (symbol < 0x10000);
                }
                // The state is updated after all eight bits, so isLiteral above saw the state from
                // before this byte.
                rangeCoder.updateLiteral();
            }

            /**
             * Same walk as the matched branch of encode, summing prices instead of writing bits.
             */
            public int getMatchedPrice(int symbol, int matchByte) {
                int offset = 0x100;
                int bit, i, price = 0;
                symbol |= 0x100;
                do {
                    matchByte <<= 1;
                    bit = matchByte & offset;
                    i = offset + bit + (symbol >>> 8);
                    bit = (symbol >>> 7) & 1;
                    price += RangeEncoderBase.getPrice(probs[i], bit);
                    symbol <<= 1;
                    offset &= ~(matchByte ^ symbol);
                } while (symbol < 0x10000);
                return price;
            }

            /**
             * Same walk as the plain branch of encode, summing prices.
             */
            public int getPlainPrice(int symbol) {
                int bit, i, price = 0;
                symbol |= 0x100;
                do {
                    i = symbol >>> 8;
                    bit = (symbol >>> 7) & 1;
                    price += RangeEncoderBase.getPrice(probs[i], bit);
                    symbol <<= 1;
                } while (symbol < 0x10000);
                return price;
            }
        }
    }

    /**
     * Codes lengths from 2 upward in three ranges and caches their prices per posState.
     */
    public class LenEncoder extends LenCoder {
        public static final int COUNTER_RESET = 32;

        /**
         * Per-posState countdown of lengths coded since that row was last priced.
         */
        public final int[] counters;
        /**
         * One price row per posState, indexed by len - 2 and max(fastBytes - 1, 16) wide, so a
         * fastBytes of 273 gives 272 columns.
         */
        public final int[][] prices;

        public LenEncoder(int pb, int fastBytes) {
            counters = new int[1 << pb];
            prices = new int[1 << pb][Math.max(fastBytes - 1, 16)];
        }

        @Override
        public void clear() {
            super.clear();
            for (int i = 0; i < counters.length; i++)
                counters[i] = 0;
        }

        /**
         * Symbols 0 to 7 use the low tree of posState, 8 to 15 the mid tree after choice bit 1,
         * and 16 upward the shared high tree. Example: len 20 gives symbol 18, choice bits 1 and
         * 1, and high-tree symbol 2.
         */
        public void encodeLen(int len, int posState) throws IOException {
            int lenSymbol = len - 2;
            if (lenSymbol < 8) {
                rangeEncoderOf(LzmaEncoder.this).encodeBit(choice, 0, 0);
                rangeEncoder.encodeBitTree(lowCoder[posState], lenSymbol);
            } else {
                rangeEncoderOf(LzmaEncoder.this).encodeBit(choice, 0, 1);
                lenSymbol -= 8;
                if (lenSymbol < 8) {
                    rangeEncoder.encodeBit(choice, 1, 0);
                    rangeEncoder.encodeBitTree(midCoder[posState], lenSymbol);
                } else {
                    rangeEncoder.encodeBit(choice, 1, 1);
                    rangeEncoder.encodeBitTree(highCoder, lenSymbol - 8);
                }
            }
            counters[posState]--;
        }

        /**
         * Cached value, meaningful for len from 2 to the row width plus 1 once updatePrices has
         * filled that posState row.
         */
        public int getPrice(int len, int pos) {
            return prices[pos][len - 2];
        }

        /**
         * Rebuilds only the rows whose countdown has run out and restarts them at 32 lengths.
         */
        public void updatePrices() {
            for (int posState = 0; posState < counters.length; posState++) {
                if (counters[posState] <= 0) {
                    counters[posState] = COUNTER_RESET;
                    updatePricesFor(posState);
                }
            }
        }

        /**
         * Fills columns 0 to 7 with the low path, 8 to 15 with the mid path and the rest with the
         * high path, adding the choice-bit prices that each path writes in encodeLen.
         */
        public final void updatePricesFor(int posState) {
            int i;
            int choice0Price = RangeEncoderBase.getPrice(choice[0], 0);
            for (i = 0; i < 8; i++)
                prices[posState][i] = choice0Price + RangeEncoderBase.getTreePrice(lowCoder[posState], i);
            choice0Price = RangeEncoderBase.getPrice(choice[0], 1);
            int choice1Price = RangeEncoderBase.getPrice(choice[1], 0);
            for (; i < 16; i++)
                prices[posState][i] = choice0Price + choice1Price + RangeEncoderBase.getTreePrice(midCoder[posState], i - 8);
            choice1Price = RangeEncoderBase.getPrice(choice[1], 1);
            for (; i < prices[posState].length; i++)
                prices[posState][i] = choice0Price + choice1Price + RangeEncoderBase.getTreePrice(highCoder, i - 16);
        }
    }
}
