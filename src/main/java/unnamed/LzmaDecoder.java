/*
 * Decodes an LZMA stream into an output window. decode() loops while the window has space and
 * reads one range-coded flag per step. That flag chooses between writing a literal byte through
 * LiteralDecoder and copying an earlier run through OutWindow.repeat. The inherited repDistances
 * array holds the distance history, which the match, repeat and matched-literal paths all share.
 * rangeCoder.state selects the probability model for each flag. Both LenDecoder instances and the
 * literal coders are inner classes that read from the same rangeDecoder.
 */
package unnamed;

import java.io.IOException;

public final class LzmaDecoder extends LzmaCodecBase {

    public final OutWindow outWindow;

    public final RangeDecoder rangeDecoder;

    public final LiteralDecoder literalDecoder;

    public final LenDecoder lenDecoder = new LenDecoder();

    public final LenDecoder repLenDecoder = new LenDecoder();

    public LzmaDecoder(OutWindow outWindow, RangeDecoder rangeDecoder, int lc, int lp, int pb) {
        super(pb);

        this.outWindow = outWindow;
        this.rangeDecoder = rangeDecoder;
        this.literalDecoder = new LiteralDecoder(lc, lp);
        // reset() clears the inherited state, every literal coder and both length decoders, so the
        // first symbol decodes from fresh models.
        reset();
    }

    @Override
    public void reset() {
        super.reset();

        literalDecoder.reset();
        lenDecoder.clear();
        repLenDecoder.clear();
    }

    public void decode() throws IOException {
        outWindow.repeatPending();

        while (outWindow.hasSpace()) {
            // posState is the output position masked by dictMask. For example, dictMask 3 and pos
            // 10 give 2. It selects per-position models in the flag and length trees.
            int posState = outWindow.pos & dictMask;
            if (rangeDecoder.decodeBit(posSlotModels[rangeCoder.state], posState) == 0) {
                literalDecoder.decode();
            } else {
                int len;
                // A 0 here decodes a new distance. A 1 takes the distance from the repDistances
                // history or signals a one-byte short repeat.
                if (rangeDecoder.decodeBit(isMatch, rangeCoder.state) == 0) {
                    len = decodeDistance(posState);
                } else {
                    len = decodeRepMatch(posState);
                }

                // Both branches leave the distance to copy in repDistances[0], so one repeat call
                // serves them.
                outWindow.repeat(repDistances[0], len);
            }
        }

        rangeDecoder.normalize();
    }

    public final int decodeDistance(int posState) throws IOException {
        // The history shifts down one slot before slot 0 is overwritten, and the value that was in
        // slot 3 is dropped.
        rangeCoder.updateMatch();

        repDistances[3] = repDistances[2];
        repDistances[2] = repDistances[1];
        repDistances[1] = repDistances[0];

        int len = lenDecoder.decode(posState);
        // The decoded length picks, through literalStateOffset, which tree decodes posSlot.
        int posSlot = rangeDecoder.decodeBitTree(alignModels[literalStateOffset(len)]);
        // Slots 0 to 3 are the distance itself. Higher slots give two leading bits and a bit
        // count. For example, posSlot 9 gives numDirectBits 4 and base (2|1)<<3 = 24, with low
        // bits still to add.
        if (posSlot < 4) {
            repDistances[0] = posSlot;
        } else {
            int numDirectBits = (posSlot >> 1);
            repDistances[0] = (2 | (posSlot & 1)) << (numDirectBits - 1);
            if (posSlot < 14) {
                // Slots 4 to 13 read their low bits from a reverse bit tree chosen by slot.
                repDistances[0] |= rangeDecoder.decodeReverseBitTree(lenModelsCoders[posSlot - 4]);
            } else {
                // direct bits above the four low aligned bits
                repDistances[0] |= rangeDecoder.decodeDirectBits(numDirectBits - 5) << 4;
                // The lowest four bits come from the shared reverse tree literalModels.
                repDistances[0] |= rangeDecoder.decodeReverseBitTree(literalModels);
            }
        }
        return len;
    }

    public final int decodeRepMatch(int posState) throws IOException {
        int dist;
        // A 0 selects the most recent distance. A further 0 on the posState model means a
        // single-byte repeat, which returns 1 without touching the history or repLenDecoder.
        if (rangeDecoder.decodeBit(isRep, rangeCoder.state) == 0) {
            if (rangeDecoder.decodeBit(posModels[rangeCoder.state], posState) == 0) {
                rangeCoder.updateShortRep();
                return 1;
            }

            dist = repDistances[0];
        } else {
            // Here slot 1, 2 or 3 is moved to the front and the slots ahead of it shift down, so
            // the history stays most-recent-first. For example, picking slot 2 turns [a,b,c,d]
            // into [c,a,b,d].
            if (rangeDecoder.decodeBit(isRepG0, rangeCoder.state) == 0) {
                dist = repDistances[1];
            } else {
                if (rangeDecoder.decodeBit(isRep0Long, rangeCoder.state) == 0) {
                    dist = repDistances[2];
                } else {
                    dist = repDistances[3];
                    repDistances[3] = repDistances[2];
                }
                repDistances[2] = repDistances[1];
            }
            repDistances[1] = repDistances[0];
            repDistances[0] = dist;
        }

        rangeCoder.updateRep();
        // Rep lengths use their own models, kept apart from lenDecoder.
        return repLenDecoder.decode(posState);
    }

    public boolean isEndMarker() {
        // Slot 0 holding -1 is read as the end marker.
        return repDistances[0] == -1;
    }

    public class LenDecoder extends LenCoder {

        /**
         * Two choice bits pick a base: the low tree plus 2, the mid tree plus 10, or the high tree
         * plus 18. Low and mid trees are indexed by posState, while the high tree is shared. For
         * example, a low-tree value of 3 gives length 5.
         */
        public int decode(int posState) throws IOException {
            if (rangeDecoder.decodeBit(choice, 0) == 0) {
                return rangeDecoder.decodeBitTree(lowCoder[posState]) + 2;
            } else {
                if (rangeDecoder.decodeBit(choice, 1) == 0) {
                    return rangeDecoder.decodeBitTree(midCoder[posState]) + 10;
                } else {
                    return rangeDecoder.decodeBitTree(highCoder) + 18;
                }
            }
        }
    }

    public class LiteralDecoder extends PosSlotCoder {

        public final LiteralCoder[] coders;

        public LiteralDecoder(int lc, int lp) {
            super(lc, lp);
            // There is one coder per combination of lc and lp bits, so lc 3 and lp 0 make 8
            // coders.
            coders = new LiteralCoder[1 << (lc + lp)];
            for (int i = 0; i < coders.length; i++) {
                coders[i] = new LiteralCoder();
            }
        }

        public void decode() throws IOException {
            // getIndex combines outWindow.getByte(0) with the output position to choose the coder.
            int index = getIndex(outWindow.getByte(0), outWindow.pos);
            coders[index].decodeLiteral();
        }

        public void reset() {
            for (int i = 0; i < coders.length; i++) {
                coders[i].clear();
            }
        }

        public class LiteralCoder extends BitTree {

            public void decodeLiteral() throws IOException {
                int symbol = 1;

                // symbol starts at 1 and gains one bit per step. The loop stops once symbol
                // reaches 256, leaving the byte in its low 8 bits.
                if (!rangeCoder.isMatchedLiteral()) {
                    do {
                        symbol = (symbol << 1) | rangeDecoder.decodeBit(probs, symbol);
                    } while (symbol < 256);
                } else {
                    // The byte at distance repDistances[0] adds context here. offset stays 0x100
                    // while decoded bits agree with the match byte, which indexes a separate range
                    // of probs. At the first mismatch offset becomes 0, and the remaining bits
                    // decode as a plain literal.
                    int matchByte = outWindow.getByte(repDistances[0]);
                    int offset = 0x100;
                    int matchBit;
                    int bit;
                    do {
                        matchByte = matchByte << 1;
                        matchBit = matchByte & offset;
                        bit = rangeDecoder.decodeBit(probs, offset + matchBit + symbol);
                        symbol = (symbol << 1) | bit;
                        offset &= ~matchBit ^ (-bit);
                    } while (symbol < 256);
                }

                // The byte cast keeps the low 8 bits and drops the tree's leading 1.
                outWindow.putByte((byte) symbol);
                rangeCoder.updateLiteral();
            }
        }
    }
}
