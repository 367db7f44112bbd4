/*
 * Immutable event carrying a single count fixed at construction.
 */
package com.velretro.manoto.event;

public class CountEvent {
    private int count;

    public CountEvent(int initCount) {
        count = initCount;
    }

    public int getCount() {
        return count;
    }
}
