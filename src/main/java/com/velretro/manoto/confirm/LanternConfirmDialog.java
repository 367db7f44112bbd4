/*
 * Fixed-message confirmation needing no arguments; a confirmed tick sets its own skip flag, kept
 * separate from the flags of both download dialogs.
 */
package com.velretro.manoto.confirm;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;

/**
 * Asks before the VPN is switched on.
 */
public class LanternConfirmDialog extends ConfirmDialog {

    public static ConfirmDialog newInstance() {
        return new LanternConfirmDialog();
    }

    @Override
    protected String getMessage() {
        return getString(R.string.lantern_confirm);
    }

    @Override
    protected void setSkipped(AppPreferences preferences, boolean skipped) {
        preferences.setLanternDialogSkipped(skipped);
    }
}
