/*
 * Immutable event carrying one boolean fixed at construction.
 */
package com.velretro.manoto.event;

public class FlagEvent {
    private boolean flag;

    public FlagEvent(boolean initFlag) {
        flag = initFlag;
    }

    public boolean getFlag() {
        return flag;
    }
}
