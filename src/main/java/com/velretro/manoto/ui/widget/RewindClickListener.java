/*
 * Click handler for the rewind button: it seeks the controller's player BACKWARD_INTERVAL (5 s)
 * back, refreshes the progress display, and restarts the auto-hide timeout.
 */
package com.velretro.manoto.ui.widget;

import android.view.View;

class RewindClickListener implements View.OnClickListener {

	final MediaControllerView controller;

	RewindClickListener(MediaControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		if (controller.mediaPlayer == null) return;

		int pos = controller.mediaPlayer.getCurrentPosition();
		pos -= MediaControllerView.BACKWARD_INTERVAL;
		controller.mediaPlayer.seekTo(pos);
		controller.updateProgress();

		controller.showWithTimeout(controller.timeoutMs);
	}
}
