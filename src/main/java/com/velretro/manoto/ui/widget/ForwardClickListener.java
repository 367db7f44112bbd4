/*
 * Click handler for the fast-forward button: it seeks the controller's player FORWARD_INTERVAL (15
 * s) ahead, refreshes the progress display, and restarts the auto-hide timeout.
 */
package com.velretro.manoto.ui.widget;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	final MediaControllerView controller;

	ForwardClickListener(MediaControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		if (controller.mediaPlayer == null) return;

		int pos = controller.mediaPlayer.getCurrentPosition();
		pos += MediaControllerView.FORWARD_INTERVAL;
		controller.mediaPlayer.seekTo(pos);
		controller.updateProgress();

		controller.showWithTimeout(controller.timeoutMs);

	}
}
