package com.velretro.manoto.event;

/**
 * The VPN was switched on or off; needsRestart asks open screens to rebuild.
 */
public class LanternEvent {
    /**
     * Both flags are set independently. needsRestart may be true whether the VPN was switched on
     * or off.
     */
    private final boolean vpnOn;
    private final boolean needsRestart;

    public LanternEvent(boolean vpnOn, boolean needsRestart) {
        this.vpnOn = vpnOn;
        this.needsRestart = needsRestart;
    }

    public boolean isVpnOn() {
        return vpnOn;
    }

    public boolean needsRestart() {
        return needsRestart;
    }
}
