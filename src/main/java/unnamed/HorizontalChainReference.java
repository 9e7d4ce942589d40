/*
 * Builds a horizontal chain from the references held by ChainReference. apply walks them in list
 * order: it anchors the first element, links each neighbouring pair by key, anchors the last, then
 * applies bias and style to the first element only.
 */
package unnamed;

import androidx.constraintlayout.core.state.ConstraintReference;
import androidx.constraintlayout.core.state.State;

/**
 * This a horizontal chain
 */
public class HorizontalChainReference extends ChainReference {

    public HorizontalChainReference(State state) {
        super(state, State.Helper.HORIZONTAL_CHAIN);
    }

    @Override
    public void apply() {
        for (Object ref : references) {
            ConstraintReference helper = state.e(ref);
            helper.v();
        }
        ConstraintReference first = null;
        ConstraintReference previous = null;
        for (Object ref : references) {
            ConstraintReference current = state.e(ref);
            // Only the first element takes a start anchor, tried in this order: firstLeft,
            // firstRight, firstLeftFallback, firstRightFallback. The fallbacks use their own
            // margin pair, and with none set the element is tied to State.j.
            if (first == null) {
                if (firstLeft != null) {
                    current.B0(firstLeft).c0(firstMargin).e0(firstGoneMargin);
                } else if (firstRight != null) {
                    current.A0(firstRight).c0(firstMargin).e0(firstGoneMargin);
                } else if (firstLeftFallback != null) {
                    current.B0(firstLeftFallback).c0(firstFallbackMargin).e0(firstFallbackGoneMargin);
                } else if (firstRightFallback != null) {
                    current.A0(firstRightFallback).c0(firstFallbackMargin).e0(firstFallbackGoneMargin);
                } else {
                    current.B0(State.j);
                }
                first = current;
            }
            // Each later element is joined with its predecessor both ways by key, so references
            // [a, b, c] join (a, b) and (b, c).
            if (previous != null) {
                previous.B(current.getKey());
                current.A0(previous.getKey());
            }
            previous = current;
        }
        // After the loop previous is the last element, so a one-element chain gets both anchors on
        // the same element.
        if (previous != null) {
            if (lastLeft != null) {
                previous.B(lastLeft).c0(lastMargin).e0(lastGoneMargin);
            } else if (lastRight != null) {
                previous.A(lastRight).c0(lastMargin).e0(lastGoneMargin);
            } else if (lastLeftFallback != null) {
                previous.B(lastLeftFallback).c0(lastFallbackMargin).e0(lastFallbackGoneMargin);
            } else if (lastRightFallback != null) {
                previous.A(lastRightFallback).c0(lastFallbackMargin).e0(lastFallbackGoneMargin);
            } else {
                previous.A(State.j);
            }
        }
        // An empty reference list leaves first null, so no bias or style is applied.
        if (first == null) {
            return; // no chained views
        }
        // A bias of exactly 0.5 makes no call.
        if (bias != 0.5f) {
            first.Y(bias);
        }
        // SPREAD maps to 0, SPREAD_INSIDE to 1 and PACKED to 2; any other style makes no call.
        switch (style) {
            case SPREAD:
                first.s0(0);
                break;
            case SPREAD_INSIDE:
                first.s0(1);
                break;
            case PACKED:
                first.s0(2);
                break;
        }
    }
}
