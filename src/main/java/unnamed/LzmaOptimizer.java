/*
 * Chooses how to encode the next stretch of input by pricing paths through up to 4096 positions
 * ahead. On a fresh call, findMatches prices every way to reach each position: a literal, a short
 * rep, one of four rep distances, or a new match, plus combined steps such as a match followed by
 * a literal and a rep0. It then walks forward through each position, using moveState and the
 * encode helpers, and backtrack turns the cheapest chain into a forward path. Later calls replay
 * that path one step at a time. Unreached nodes hold price 0x40000000, and end marks the farthest
 * node initialised so far.
 */
package unnamed;

public final class LzmaOptimizer extends LzmaEncoder {
    public static final int NUM_OPT_STATES = 4096;
    public static final int OPT_ARRAY_SIZE = 4096;
    /**
     * One node per position relative to the parse start, with node 0 being the current byte. All
     * nodes are created once in the constructor and reused for every parse.
     */
    public final OptimumNode[] optimum = new OptimumNode[4096];
    /**
     * Match list for the current position from getNextByte. hashes holds match lengths, read here
     * with the longest last, and arrayData holds the distance at the same index.
     */
    public HashBuckets matches;
    /**
     * Node being expanded while parsing; during replay, the node whose outgoing step is returned
     * next.
     */
    public int cur = 0;
    /**
     * Farthest node whose price is valid for this parse. Every helper extends it, marking new
     * nodes unreached, before writing past it.
     */
    public int end = 0;
    /**
     * Match length at each of the four rep distances for the starting position, or 0 when shorter
     * than 2.
     */
    public final int[] reps = new int[4];
    /**
     * Scratch coder state used to price follow-on steps; each helper overwrites it from the node
     * at cur.
     */
    public final CoderState state;
    public static final int MATCH_BUFFER_SIZE = 4096;

    /**
     * Raises niceLength to at least 4096 and uses the window arguments the constructor uses, so
     * the estimate matches what the constructor allocates, plus 256.
     */
    public static int getTableSize(int dictSize, int niceLength, int depthLimit) {
        niceLength = Math.max(niceLength, 4096);
        return MatchWindow.getMemoryUsage(dictSize, niceLength, 4096, 273, depthLimit) + 256;
    }

    /**
     * Prices the four rep distances of the node at cur for every length from the full match down
     * to 2. It also tries a rep match, then one literal, then a rep0. Returns rep0's match length
     * plus one, or 2 when rep0 matches fewer than 2 bytes. findMatches passes this on as the first
     * length encodeLongMatches prices, so new matches no longer than rep0 are skipped. For
     * example, a 5-byte rep0 returns 6.
     */
    public final int encodeRepMatches(int position, int posState, int max, int price) {
        int patchedMax = Math.min(max, this.niceLength);
        int currentRep = 2;
        for (int rep = 0; rep < 4; rep++) {
            // Lengths are capped at the smaller of max and niceLength.
            int length = this.window.getMatchLen(this.optimum[this.cur].repDistances[rep], patchedMax);
            if (length < 2) continue;
            // 0x40000000 marks a position that has not been reached yet
            while (this.end < this.cur + length) {
                this.optimum[++this.end].price = 0x40000000;
            }
            int repMatchPrice = this.getMatchPrice(price, rep, this.optimum[this.cur].state, posState);
            for (int len = length; len >= 2; --len) {
                int curAndLenPrice = repMatchPrice + this.repLenEncoder.getPrice(len, posState);
                // Only a strictly cheaper path replaces the one already stored, so on a tie the
                // earlier candidate stays.
                if (curAndLenPrice >= this.optimum[this.cur + len].price) continue;
                this.optimum[this.cur + len].setPrice(curAndLenPrice, this.cur, rep);
            }
            if (rep == 0) {
                currentRep = length + 1;
            }
            // The rep0 after the literal may cover at most the bytes left after the rep match and
            // the literal byte.
            int limit = Math.min(this.niceLength, max - length - 1);
            int len = this.window.getMatchLenFrom(length + 1, this.optimum[this.cur].repDistances[rep], limit);
            if (len < 2) continue;
            // The combined step starts from the price of the full-length rep match.
            int curAndLenPrice = repMatchPrice + this.repLenEncoder.getPrice(length, posState);
            // State is copied from the node, then advanced as a long rep and then as a literal.
            // This way the literal and the following rep0 are priced in the states they would
            // actually be coded in.
            this.state.value = this.optimum[this.cur].state.value;
            this.state.updateLongRep();
            curAndLenPrice += this.literalEncoder.getPrice(this.window.getByteForward(length, 0), this.window.getByte(0), this.window.getByteForward(length, 1), position + length, this.state);
            this.state.updateLiteral();
            // Position right after the literal, masked with dictMask, used to price the rep0.
            int nextPos = position + length + 1 & this.dictMask;
            int nextPrice = curAndLenPrice + this.getRepAndLenPrice(0, len, this.state, nextPos);
            int newEnd = IndexMath.add(this.cur, length, 1, len);
            while (this.end < newEnd) {
                this.optimum[++this.end].price = 0x40000000;
            }
            if (nextPrice >= this.optimum[newEnd].price) continue;
            this.optimum[newEnd].setMatchLiteralRep0(nextPrice, this.cur, rep, length, 0);
        }
        return currentRep;
    }

    /**
     * Prices new matches from the node at cur for every length from repMaxIndex up to the longest
     * match. prevBack is recorded as distance plus 4 so that values 0 to 3 still mean rep indices.
     * At the last length of each match entry, it also tries match, literal, rep0.
     */
    public final void encodeLongMatches(int position, int posState, int max, int price, int repMaxIndex) {
        int smallRepLimit;
        // If the longest match exceeds max, the list is cut at the first entry that reaches max
        // and that entry's length is set to max. For example, lengths [3,7,12] with max 8 become
        // [3,7,8], keeping the third entry's distance.
        if (this.matches.hashes[this.matches.size - 1] > max) {
            this.matches.size = 0;
            while (this.matches.hashes[this.matches.size] < max) {
                this.matches.size = this.matches.size + 1;
            }
            this.matches.size = this.matches.size + 1;
            this.matches.hashes[this.matches.size - 1] = max;
        }
        // When even the longest match is shorter than the starting length, there is nothing new to
        // price.
        if (this.matches.hashes[this.matches.size - 1] < repMaxIndex) {
            return;
        }
        while (this.end < this.cur + this.matches.hashes[this.matches.size - 1]) {
            this.optimum[++this.end].price = 0x40000000;
        }
        int curAndLenPrice = this.getRep0Price(price, this.optimum[this.cur].state);
        int i = 0;
        // Skips entries shorter than the starting length. A match of length L also covers every
        // shorter length, so lengths up to hashes[i] use distance arrayData[i].
        while (repMaxIndex > this.matches.hashes[i]) {
            ++i;
        }
        while (true) {
            int dist = this.matches.arrayData[i];
            smallRepLimit = this.getPureRepPrice(curAndLenPrice, dist, repMaxIndex, posState);
            if (smallRepLimit < this.optimum[this.cur + repMaxIndex].price) {
                this.optimum[this.cur + repMaxIndex].setPrice(smallRepLimit, this.cur, dist + 4);
            }
            if (repMaxIndex == this.matches.hashes[i]) {
                int j = Math.min(this.niceLength, max - repMaxIndex - 1);
                j = this.window.getMatchLenFrom(repMaxIndex + 1, dist, j);
                if (j >= 2) {
                    this.state.value = this.optimum[this.cur].state.value;
                    this.state.updateMatch();
                    int pureRepPrice = smallRepLimit + this.literalEncoder.getPrice(this.window.getByteForward(repMaxIndex, 0), this.window.getByte(0), this.window.getByteForward(repMaxIndex, 1), position + repMaxIndex, this.state);
                    this.state.updateLiteral();
                    int smallRepPrice = this.getRepAndLenPrice(0, j, this.state, this.dictMask & (position + repMaxIndex) + 1) + pureRepPrice;
                    int newEnd = IndexMath.add(this.cur, repMaxIndex, 1, j);
                    while (this.end < newEnd) {
                        this.optimum[++this.end].price = 0x40000000;
                    }
                    if (smallRepPrice < this.optimum[newEnd].price) {
                        this.optimum[newEnd].setMatchLiteralRep0(smallRepPrice, this.cur, dist + 4, repMaxIndex, 0);
                    }
                }
                // Stops after the last entry's own length; until then the length grows by one each
                // pass.
                if (++i == this.matches.size) break;
            }
            ++repMaxIndex;
        }
    }

    /**
     * Handles one-byte steps from the node at cur. It prices a literal into cur+1 (prevBack -1)
     * and a short rep when the current byte equals the byte at rep0's distance. When neither
     * applies and the literal was not cheaper than what cur+1 already held, it tries a literal
     * followed by a rep0 that starts one byte ahead.
     */
    public final void encodeOptimal(int position, int posState, int max, int price) {
        int repBit = this.window.getByte(0);
        int prevByte = this.window.getByte(this.optimum[this.cur].repDistances[0] + 1);
        int literalPrice = this.optimum[this.cur].price + this.literalEncoder.getPrice(repBit, prevByte, this.window.getByte(1), position, this.optimum[this.cur].state);
        boolean nextIsChar = false;
        if (literalPrice < this.optimum[this.cur + 1].price) {
            this.optimum[this.cur + 1].setPrice(literalPrice, this.cur, -1);
            nextIsChar = true;
        }
        // The short rep is skipped when cur+1 already holds a rep0 step (prevBack 0) from a
        // different node.
        if (prevByte == repBit && (this.optimum[this.cur + 1].prevIndex == this.cur || this.optimum[this.cur + 1].prevBack != 0)) {
            int shortRepPrice = this.getRepLenPrice(price, this.optimum[this.cur].state, posState);
            // Uses <=, so on a tie the short rep replaces the literal; nothing further is tried
            // after that.
            if (shortRepPrice <= this.optimum[this.cur + 1].price) {
                this.optimum[this.cur + 1].setPrice(shortRepPrice, this.cur, 0);
                return;
            }
        }
        // The literal plus rep0 is only tried when the literal did not improve cur+1, the bytes
        // differ, and more than 2 bytes are available.
        if (nextIsChar || prevByte == repBit || max <= 2) {
            return;
        }
        int smallMax = Math.min(this.niceLength, max - 1);
        int len = this.window.getMatchLenFrom(1, this.optimum[this.cur].repDistances[0], smallMax);
        if (len < 2) {
            return;
        }
        this.state.value = this.optimum[this.cur].state.value;
        this.state.updateLiteral();
        int nextPos = position + 1 & this.dictMask;
        int nextPrice = this.getRepAndLenPrice(0, len, this.state, nextPos) + literalPrice;
        // The path covers one literal byte and then len rep0 bytes.
        int newEnd = this.cur + 1 + len;
        while (this.end < newEnd) {
            this.optimum[++this.end].price = 0x40000000;
        }
        if (nextPrice < this.optimum[newEnd].price) {
            this.optimum[newEnd].setLiteralAndRep0(nextPrice, this.cur, 0);
        }
    }

    // Walks the chain of previous positions back to the start and links it forward.
    public final int backtrack() {
        // Setting end to the final node makes later findMatches calls replay the path until cur
        // reaches it.
        this.end = this.cur;
        int next = this.optimum[this.cur].prevIndex;
        while (true) {
            OptimumNode node = this.optimum[this.cur];
            // A step that begins with a literal inserts the literal node (prevBack -1) into the
            // chain. If the step also has a second part, its node is inserted too, with prevBack2,
            // and the walk continues from prevIndex2.
            if (node.prevIsLiteral) {
                this.optimum[next].prevIndex = this.cur;
                this.optimum[next].prevBack = -1;
                int back = next - 1;
                this.cur = next;
                if (node.hasPrev2) {
                    this.optimum[back].prevIndex = next;
                    this.optimum[back].prevBack = node.prevBack2;
                    this.cur = back;
                    next = node.prevIndex2;
                } else {
                    next = back;
                }
            }
            int curPrev = this.optimum[next].prevIndex;
            this.optimum[next].prevIndex = this.cur;
            this.cur = next;
            // Once node 0 is linked, optimum[0].prevIndex is the end of the first step. Because
            // the path starts at 0, that index is also the first step's length, and its prevBack
            // becomes currentDist.
            if (next <= 0) {
                int first = this.optimum[0].prevIndex;
                this.cur = first;
                this.currentDist = this.optimum[first].prevBack;
                return first;
            }
            next = curPrev;
        }
    }

    /**
     * Sets the coder state and rep distances of the node at cur from the node it was reached from.
     * These later price every step leaving cur.
     */
    public final void moveState() {
        int len;
        int next = this.optimum[this.cur].prevIndex;
        // When the step into cur ends a literal-first sequence, the state is based on the node
        // just before that literal.
        int curPrev = this.optimum[this.cur].prevIsLiteral ? next - 1 : next;
        if (this.optimum[this.cur].prevIsLiteral) {
            if (this.optimum[this.cur].hasPrev2) {
                CoderState target = this.optimum[this.cur].state;
                CoderState source = this.optimum[this.optimum[this.cur].prevIndex2].state;
                target.value = source.value;
                if (this.optimum[this.cur].prevBack2 < 4) {
                    this.optimum[this.cur].state.updateLongRep();
                } else {
                    this.optimum[this.cur].state.updateMatch();
                }
            } else {
                CoderState target = this.optimum[this.cur].state;
                CoderState source = this.optimum[curPrev].state;
                target.value = source.value;
            }
            this.optimum[this.cur].state.updateLiteral();
        } else {
            CoderState target = this.optimum[this.cur].state;
            CoderState source = this.optimum[curPrev].state;
            target.value = source.value;
        }
        // A one-byte step leaves the rep distances unchanged. Its state is that of a short rep
        // when prevBack is 0, otherwise that of a literal.
        if (curPrev == this.cur - 1) {
            if (this.optimum[this.cur].prevBack == 0) {
                this.optimum[this.cur].state.updateShortRep();
            } else {
                this.optimum[this.cur].state.updateLiteral();
            }
            System.arraycopy(this.optimum[curPrev].repDistances, 0, this.optimum[this.cur].repDistances, 0, 4);
            return;
        }
        // In a two-part step, the part after the literal is priced as rep0. Its state is advanced
        // as a long rep, and its distances come from prevIndex2's node using prevBack2.
        if (this.optimum[this.cur].prevIsLiteral && this.optimum[this.cur].hasPrev2) {
            curPrev = this.optimum[this.cur].prevIndex2;
            len = this.optimum[this.cur].prevBack2;
            this.optimum[this.cur].state.updateLongRep();
        } else {
            len = this.optimum[this.cur].prevBack;
            if (len < 4) {
                this.optimum[this.cur].state.updateLongRep();
            } else {
                this.optimum[this.cur].state.updateMatch();
            }
        }
        // A rep index moves that distance to the front and shifts the earlier ones down. Choosing
        // rep 2 from [a,b,c,d] gives [c,a,b,d].
        if (len < 4) {
            this.optimum[this.cur].repDistances[0] = this.optimum[curPrev].repDistances[len];
            int back2;
            for (back2 = 1; back2 <= len; ++back2) {
                this.optimum[this.cur].repDistances[back2] = this.optimum[curPrev].repDistances[back2 - 1];
            }
            while (back2 < 4) {
                this.optimum[this.cur].repDistances[back2] = this.optimum[curPrev].repDistances[back2];
                ++back2;
            }
        } else {
            // A new match pushes distance prevBack minus 4 to the front and drops the oldest:
            // [a,b,c,d] becomes [n,a,b,c].
            this.optimum[this.cur].repDistances[0] = len - 4;
            System.arraycopy(this.optimum[curPrev].repDistances, 0, this.optimum[this.cur].repDistances, 1, 3);
        }
    }

    @Override
    public void reset() {
        // Clearing cur and end makes the next findMatches start a fresh parse instead of replaying
        // stored nodes.
        this.cur = this.end = 0;
        super.reset();
    }

    @Override
    public int findMatches() {
        // While a stored path remains, each call returns one step. The length is the gap to the
        // next linked node, and currentDist is that node's prevBack: -1 for a literal, 0 to 3 for
        // a rep index, otherwise distance plus 4.
        if (this.cur < this.end) {
            int len = this.optimum[this.cur].prevIndex - this.cur;
            this.cur = this.optimum[this.cur].prevIndex;
            this.currentDist = this.optimum[this.cur].prevBack;
            return len;
        }
        this.cur = 0;
        this.end = 0;
        this.currentDist = -1;
        // Matches are fetched only when readAhead is -1; otherwise the list already held in
        // matches is used.
        if (this.readAhead == -1) {
            this.matches = this.getNextByte();
        }
        // Rep lengths are capped at the available bytes and at 273. With fewer than 2 bytes left
        // only a literal is possible, and currentDist stays -1.
        int niceLen = Math.min(this.window.getAvail(), 273);
        if (niceLen < 2) {
            return 1;
        }
        int repBest = 0;
        for (int i = 0; i < 4; ++i) {
            this.reps[i] = this.window.getMatchLen(this.repDistances[i], niceLen);
            if (this.reps[i] < 2) {
                this.reps[i] = 0;
                continue;
            }
            // Strict comparison, so on equal lengths the lower rep index stays best.
            if (this.reps[i] <= this.reps[repBest]) continue;
            repBest = i;
        }
        // A rep or match reaching niceLength is taken at once without parsing. advance skips its
        // remaining bytes, since the first byte is the current one.
        if (this.reps[repBest] >= this.niceLength) {
            this.currentDist = repBest;
            this.advance(this.reps[repBest] - 1);
            return this.reps[repBest];
        }
        int len = 0;
        int pos = 0;
        if (this.matches.size > 0) {
            len = this.matches.hashes[this.matches.size - 1];
            pos = this.matches.arrayData[this.matches.size - 1];
            if (len >= this.niceLength) {
                this.currentDist = pos + 4;
                this.advance(len - 1);
                return len;
            }
        }
        int repMin = this.window.getByte(0);
        int repLast = this.window.getByte(this.repDistances[0] + 1);
        // With no match of at least 2 bytes and no short-rep opportunity, a literal is returned.
        if (len < 2 && repMin != repLast && this.reps[repBest] < 2) {
            return 1;
        }
        int absolutePosition = this.window.getPos();
        int posState = absolutePosition & this.dictMask;
        int price = this.literalEncoder.getPrice(repMin, repLast, this.window.getByte(1), absolutePosition, this.rangeCoder);
        this.optimum[1].setPrice(price, 0, -1);
        int matchPrice = this.getLiteralPrice(this.rangeCoder, posState);
        int anyRepPrice = this.getAnyRepPrice(matchPrice, this.rangeCoder);
        if (repLast == repMin) {
            int shortRepPrice = this.getRepLenPrice(anyRepPrice, this.rangeCoder, posState);
            if (shortRepPrice < this.optimum[1].price) {
                this.optimum[1].setPrice(shortRepPrice, 0, 0);
            }
        }
        // With no candidate of 2 or more bytes, the cheaper of literal and short rep at node 1 is
        // the only choice.
        this.end = Math.max(len, this.reps[repBest]);
        if (this.end < 2) {
            this.currentDist = this.optimum[1].prevBack;
            return 1;
        }
        this.fillPrices();
        // Node 0 receives the coder's current state and rep distances; moveState derives every
        // later node from this base.
        this.optimum[0].state.value = this.rangeCoder.value;
        System.arraycopy(this.repDistances, 0, this.optimum[0].repDistances, 0, 4);
        int i = this.end;
        while (i >= 2) {
            this.optimum[i].price = 0x40000000;
            --i;
        }
        for (i = 0; i < 4; ++i) {
            int matchLen = this.reps[i];
            if (matchLen < 2) continue;
            int longRepPrice = this.getMatchPrice(anyRepPrice, i, this.rangeCoder, posState);
            do {
                int curAndLenPrice = longRepPrice + this.repLenEncoder.getPrice(matchLen, posState);
                if (curAndLenPrice < this.optimum[matchLen].price) {
                    this.optimum[matchLen].setPrice(curAndLenPrice, 0, i);
                }
            } while (--matchLen >= 2);
        }
        // New matches are priced only for lengths beyond what rep0 already covers: rep0 of 4
        // starts them at 5, and no rep0 starts them at 2.
        int startLen = Math.max(this.reps[0] + 1, 2);
        int matchesNow = 0;
        if (startLen <= len) {
            int normalMatchPrice = this.getRep0Price(matchPrice, this.rangeCoder);
            while (startLen > this.matches.hashes[matchesNow]) {
                ++matchesNow;
            }
            while (true) {
                int matchDist = this.matches.arrayData[matchesNow];
                int curAndLenPrice = this.getPureRepPrice(normalMatchPrice, matchDist, startLen, posState);
                if (curAndLenPrice < this.optimum[startLen].price) {
                    this.optimum[startLen].setPrice(curAndLenPrice, 0, matchDist + 4);
                }
                if (startLen == this.matches.hashes[matchesNow] && ++matchesNow == this.matches.size) {
                    break;
                }
                ++startLen;
            }
        }
        niceLen = this.window.getAvail();
        // backoff is the byte budget passed as max to the helpers. It starts at the smaller of the
        // available bytes and 4095 and drops by one per position.
        int backoff = Math.min(niceLen, 4095);
        while (++this.cur < this.end) {
            this.matches = this.getNextByte();
            // A match reaching niceLength at a later position ends the parse there, leaving the
            // path to be closed by backtrack.
            if (this.matches.size > 0 && this.matches.hashes[this.matches.size - 1] >= this.niceLength) break;
            --backoff;
            ++absolutePosition;
            posState = absolutePosition & this.dictMask;
            this.moveState();
            i = this.optimum[this.cur].price + this.getLiteralPrice(this.optimum[this.cur].state, posState);
            int nextRepPrice = this.getAnyRepPrice(i, this.optimum[this.cur].state);
            this.encodeOptimal(absolutePosition, posState, backoff, nextRepPrice);
            // With fewer than 2 bytes left, only the one-byte options from encodeOptimal apply.
            if (backoff < 2) continue;
            int maxRep = this.encodeRepMatches(absolutePosition, posState, backoff, nextRepPrice);
            if (this.matches.size <= 0) continue;
            this.encodeLongMatches(absolutePosition, posState, backoff, i, maxRep);
        }
        return this.backtrack();
    }

    public LzmaOptimizer(RangeEncoderBase rc, int literalContextBits, int literalPosBits, int posBits, int dictSize, int fb, int mf, int depthLimit, int dictSizeMax, BufferAllocator bufferAllocator) {
        // The window gets fb raised to at least 4096, the same adjustment getTableSize makes when
        // estimating memory.
        super(rc, MatchWindow.create(dictSize, Math.max(fb, 4096), 4096, mf, 273, depthLimit, dictSizeMax, bufferAllocator), literalContextBits, literalPosBits, posBits, dictSize, mf);
        this.state = new CoderState(0);
        for (int i = 0; i < 4096; ++i) {
            this.optimum[i] = new OptimumNode();
        }
    }
}
