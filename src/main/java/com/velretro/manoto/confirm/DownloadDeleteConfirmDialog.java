/*
 * Fixed-message confirmation with no arguments; ticking the box and confirming sets the
 * delete-download skip flag.
 */
package com.velretro.manoto.confirm;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;

/**
 * Asks before a downloaded episode is deleted.
 */
public class DownloadDeleteConfirmDialog extends ConfirmDialog {

    public static ConfirmDialog newInstance() {
        return new DownloadDeleteConfirmDialog();
    }

    @Override
    protected String getMessage() {
        return getString(R.string.download_delete_confirm);
    }

    @Override
    protected void setSkipped(AppPreferences preferences, boolean skipped) {
        // Stored apart from the download-start flag, so skipping one dialog never skips the other.
        preferences.setDownloadDeleteDialogSkipped(skipped);
    }
}
