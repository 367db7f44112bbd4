/*
 * Keeps the download length in the fragment arguments so the message can be rebuilt after the
 * fragment is recreated; the skip flag goes to the download-start setting.
 */
package com.velretro.manoto.confirm;

import android.os.Bundle;
import android.text.format.Formatter;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;

/**
 * Asks before a download starts, showing its size when it is known (a length of 0 means unknown).
 */
public class DownloadConfirmDialog extends ConfirmDialog {

    public static ConfirmDialog newInstance(long contentLength) {
        DownloadConfirmDialog dialog = new DownloadConfirmDialog();
        Bundle args = new Bundle();
        args.putLong("ContentLength", contentLength);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getMessage() {
        long len = getArguments().getLong("ContentLength");
        // Zero or a negative length gives the plain message without a size.
        if (len <= 0) {
            return getString(R.string.download_confirm);
        }
        // Formats the byte count as a short, localized size text, such as a few digits of
        // megabytes, inserted into the sized message.
        return getString(R.string.download_confirm_size, Formatter.formatShortFileSize(getActivity(), len));
    }

    @Override
    protected void setSkipped(AppPreferences preferences, boolean skipped) {
        preferences.setDownloadDialogSkipped(skipped);
    }
}
