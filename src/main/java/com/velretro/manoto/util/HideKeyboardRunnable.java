/*
 * Wraps UiUtils.hideKeyboard for one activity so it can be posted to a Handler with a delay.
 */
package com.velretro.manoto.util;

import android.app.Activity;

final class HideKeyboardRunnable implements Runnable {
    final Activity activity;

    HideKeyboardRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.hideKeyboard(activity);
    }
}
