/*
 * End action for fade-outs: makes the view invisible, then restores full alpha so it is opaque
 * when shown again.
 */
package com.velretro.manoto.util;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final View view;

    HideViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1f);
    }
}
