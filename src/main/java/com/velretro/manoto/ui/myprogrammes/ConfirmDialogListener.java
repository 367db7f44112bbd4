/*
 * Closes a confirm dialog on a button press, then asks the activity to play the stored download
 * with the stored holder and image URL.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.content.DialogInterface;

import com.velretro.manoto.data.local.entity.Download;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final Download download;
    final String imageUrl;
    final MyProgrammesActivity activity;
    final MyDownloadsAdapter.ViewHolder holder;

    ConfirmDialogListener(MyProgrammesActivity activity, MyDownloadsAdapter.ViewHolder holder,
                          Download download, String imageUrl) {
        this.activity = activity;
        this.holder = holder;
        this.download = download;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button bound to this listener starts playback.
        dialog.dismiss();
        activity.playDownloadedEpisode(holder, download, imageUrl);
    }
}
