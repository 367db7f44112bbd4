/*
 * Carries one flag, fixed at construction and read through isEnabled, telling subscribers whether
 * cast support came up; CastHelper posts it as a sticky EventBus event.
 */
package com.velretro.manoto.util.cast;

public class CastEnabledEvent {

    private boolean enabled;

    public CastEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "CastEnabledEvent{" +
                "enabled=" + enabled +
                '}';
    }
}
