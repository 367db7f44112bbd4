/*
 * Dialog button listener that closes the dialog it belongs to; MyProgrammesActivity uses it for
 * the neutral OK button of the not-downloaded dialog.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MyProgrammesActivity activity;

    DismissClickListener(MyProgrammesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
