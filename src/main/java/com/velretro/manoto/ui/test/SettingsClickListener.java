/*
 * Click listener that opens the system app details screen through its TestActivity.
 */
package com.velretro.manoto.ui.test;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final TestActivity activity;

    SettingsClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSettings();
    }
}
