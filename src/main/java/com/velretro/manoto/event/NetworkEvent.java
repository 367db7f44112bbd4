/*
 * Holds one network state code; two events with the same code are equal, and the code is also the
 * hash.
 */
package com.velretro.manoto.event;

/**
 * Sticky network state: 2 = wifi, 1 = another network, 0 = offline.
 */
public class NetworkEvent {
    private final int state;

    public NetworkEvent(int state) {
        this.state = state;
    }

    public boolean isConnected() {
        // Both 2 and 1 count as connected.
        return state != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetworkEvent && ((NetworkEvent) o).state == state;
    }

    @Override
    public int hashCode() {
        return state;
    }

    @Override
    public String toString() {
        return "NetworkEvent{state=" + state + '}';
    }
}
