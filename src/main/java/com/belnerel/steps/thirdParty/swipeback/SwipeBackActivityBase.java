package com.belnerel.steps.thirdParty.swipeback;

/**
 * Marks an activity that closes on a swipe from its left edge (see SwipeBackActivityHelper).
 */
public interface SwipeBackActivityBase {
}
